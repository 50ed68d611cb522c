package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Body carrying a phone number and the password to set for it.
 */
public final class RequestSetPassword {
    @c_2("phoneNumber")
    private final String phoneNumber;
    @c_2("password")
    private final String password;

    public RequestSetPassword(String phoneNumber, String password) {
        r_2.f(phoneNumber, "phoneNumber");
        r_2.f(password, "password");
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSetPassword)) {
            return false;
        }
        RequestSetPassword requestSetPassword = (RequestSetPassword) obj;
        if (!r_2.a(this.phoneNumber, requestSetPassword.phoneNumber)) {
            return false;
        }
        if (!r_2.a(this.password, requestSetPassword.password)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: phoneNumber "a" (hash 97) and password "b" (hash 98) give 97 * 31 + 98 = 3105.
        return (this.phoneNumber.hashCode() * 31) + this.password.hashCode();
    }

    @Override
    public String toString() {
        return "RequestSetPassword(phoneNumber=" + this.phoneNumber + ", password=" + this.password + ")";
    }
}
