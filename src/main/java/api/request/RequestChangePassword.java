/*
 * Immutable request body holding a phone number with the old and new password, written by Gson
 * under the keys in each @SerializedName. The class overrides none of equals, hashCode or
 * toString, so two instances with the same values still compare unequal.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestChangePassword {
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("oldPassword")
    private final String oldPassword;
    @SerializedName("newPassword")
    private final String newPassword;

    public RequestChangePassword(String phoneNumber, String oldPassword, String newPassword) {
        // The first null argument throws an exception naming that parameter. Construction then
        // stops, so later arguments go unchecked and no field is set.
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(oldPassword, "oldPassword");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        this.phoneNumber = phoneNumber;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
