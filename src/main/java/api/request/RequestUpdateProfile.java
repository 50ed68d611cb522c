/*
 * Immutable profile update request body of six strings, written by Gson under its @SerializedName
 * keys. It has the fields of RequestUpdatedProfilePic plus a name. The constructor refuses null
 * for every field, which lets hashCode use each string's hash with no guard. equals and hashCode
 * cover all six fields in the same order.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestUpdateProfile {
    @SerializedName("profilePic")
    private final String profilePic;
    @SerializedName("name")
    private final String name;
    @SerializedName("about")
    private final String about;
    @SerializedName("pushNotificationToken")
    private final String pushNotificationToken;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("loginLocation")
    private final String loginLocation;

    /**
     * Each of the six arguments passes through Intrinsics.f under its own field name before any field is
     * set.
     */
    public RequestUpdateProfile(String profilePic, String name, String about, String pushNotificationToken, String deviceType, String loginLocation) {
        // The first null argument throws an exception naming it. Construction stops there and
        // later arguments are never checked.
        Intrinsics.checkNotNullParameter(profilePic, "profilePic");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(about, "about");
        Intrinsics.checkNotNullParameter(pushNotificationToken, "pushNotificationToken");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(loginLocation, "loginLocation");
        this.profilePic = profilePic;
        this.name = name;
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
        if (!(obj instanceof RequestUpdateProfile)) {
            return false;
        }
        RequestUpdateProfile requestUpdateProfile = (RequestUpdateProfile) obj;
        // Comparison stops at the first field that differs, going from profilePic to
        // loginLocation. Strings match by content.
        if (!Intrinsics.areEqual(this.profilePic, requestUpdateProfile.profilePic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, requestUpdateProfile.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.about, requestUpdateProfile.about)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestUpdateProfile.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestUpdateProfile.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginLocation, requestUpdateProfile.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier-31 hash over six strings, so profilePic carries weight 31^5 = 28629151. For
        // example, profilePic hash 1 and all others 0 gives 28629151, while only loginLocation
        // hash 1 gives 1. Int overflow wraps silently.
        return (((((((((this.profilePic.hashCode() * 31) + this.name.hashCode()) * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        // Fields are printed with their names in declaration order.
        return "RequestUpdateProfile(profilePic=" + this.profilePic + ", name=" + this.name + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
