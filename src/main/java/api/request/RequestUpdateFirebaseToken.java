/*
 * Immutable request body of five strings (profile picture, about text, push token, device type and
 * login location) written by Gson under its @SerializedName keys. It has the same five fields and
 * keys as RequestUpdatedProfilePic. Yet equals between the two types always returns false, because
 * each checks instanceof its own class. Null strings are refused at construction, so hashCode
 * needs no null checks.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestUpdateFirebaseToken {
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
     * All five arguments go through Intrinsics.f, in parameter order, before any field is assigned.
     */
    public RequestUpdateFirebaseToken(String profilePic, String about, String pushNotificationToken, String deviceType, String loginLocation) {
        // The first null throws an exception naming its parameter. Arguments after it are not
        // checked and no field is assigned.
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
        if (!(obj instanceof RequestUpdateFirebaseToken)) {
            return false;
        }
        RequestUpdateFirebaseToken requestUpdateFirebaseToken = (RequestUpdateFirebaseToken) obj;
        // Fields are compared by content in declaration order, and the first difference returns
        // false.
        if (!Intrinsics.areEqual(this.profilePic, requestUpdateFirebaseToken.profilePic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.about, requestUpdateFirebaseToken.about)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestUpdateFirebaseToken.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestUpdateFirebaseToken.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginLocation, requestUpdateFirebaseToken.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Horner-style multiplier-31 hash over the five strings in declaration order. profilePic
        // is multiplied by 31 four times and loginLocation not at all. For example, hashes
        // 1,0,0,0,0 give 31^4 = 923521, while 0,0,0,0,1 give 1.
        return (((((((this.profilePic.hashCode() * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        // Every field is printed with its name in declaration order.
        return "RequestUpdateFirebaseToken(profilePic=" + this.profilePic + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
