/*
 * Immutable request body of five strings written by Gson under its @SerializedName keys. It
 * matches RequestUpdateFirebaseToken field for field, but instances of the two never compare equal
 * because each equals checks its own class. Non-null strings are enforced at construction, and
 * hashCode depends on that.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestUpdatedProfilePic {
    @SerializedName("profilePic")
    private final String profilePic;
    @SerializedName("about")
    private final String about;
    @SerializedName("pushNotificationToken")
    private final String pushNotificationToken;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("loginLocation")
    private final String loginLocation;

    /**
     * Intrinsics.f runs on each argument in parameter order before assignment.
     */
    public RequestUpdatedProfilePic(String profilePic, String about, String pushNotificationToken, String deviceType, String loginLocation) {
        // A null argument throws with its parameter name. Later arguments are not checked and no
        // field is set.
        Intrinsics.checkNotNullParameter(profilePic, "profilePic");
        Intrinsics.checkNotNullParameter(about, "about");
        Intrinsics.checkNotNullParameter(pushNotificationToken, "pushNotificationToken");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(loginLocation, "loginLocation");
        this.profilePic = profilePic;
        this.about = about;
        this.pushNotificationToken = pushNotificationToken;
        this.deviceType = deviceType;
        this.loginLocation = loginLocation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestUpdatedProfilePic)) {
            return false;
        }
        RequestUpdatedProfilePic requestUpdatedProfilePic = (RequestUpdatedProfilePic) obj;
        // Fields are compared by content in declaration order, and false is returned at the first
        // mismatch.
        if (!Intrinsics.areEqual(this.profilePic, requestUpdatedProfilePic.profilePic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.about, requestUpdatedProfilePic.about)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestUpdatedProfilePic.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestUpdatedProfilePic.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginLocation, requestUpdatedProfilePic.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier-31 hash over the five strings. Example: hashes 0,1,0,0,0 give 31^3 = 29791.
        // Overflow wraps without error.
        return (((((((this.profilePic.hashCode() * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        // The text names every field in declaration order.
        return "RequestUpdatedProfilePic(profilePic=" + this.profilePic + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
