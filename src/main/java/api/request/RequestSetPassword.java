/*
 * Immutable request body pairing a phone number with a password, written by Gson under its two
 * @SerializedName keys. The constructor rejects null for both, which lets hashCode call hashCode
 * on each without checks. equals compares both fields by content.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestSetPassword {
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("password")
    private final String password;

    public RequestSetPassword(String phoneNumber, String password) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        // If phoneNumber is null, password is never checked. Either null throws before assignment.
        Intrinsics.checkNotNullParameter(password, "password");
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
        // The phone number is compared first, and a mismatch returns false without looking at the
        // password.
        if (!Intrinsics.areEqual(this.phoneNumber, requestSetPassword.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, requestSetPassword.password)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Two-field hash: the phone number's hash times 31 plus the password's hash. For example,
        // hashes 2 and 5 give 2*31+5 = 67.
        return (this.phoneNumber.hashCode() * 31) + this.password.hashCode();
    }

    @Override
    public String toString() {
        // The password is included in the text as stored.
        return "RequestSetPassword(phoneNumber=" + this.phoneNumber + ", password=" + this.password + ")";
    }
}
