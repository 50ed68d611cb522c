package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Request body with the phone number, the current password and the replacement password. Every
 * field is final and set once.
 */
public final class RequestChangePassword {
    @c_2("phoneNumber")
    private final String phoneNumber;
    @c_2("oldPassword")
    private final String oldPassword;
    @c_2("newPassword")
    private final String newPassword;

    public RequestChangePassword(String phoneNumber, String oldPassword, String newPassword) {
        r_2.f(phoneNumber, "phoneNumber");
        r_2.f(oldPassword, "oldPassword");
        r_2.f(newPassword, "newPassword");
        this.phoneNumber = phoneNumber;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
