package api.request;

import bg.r_2;
import sc.c_2;

/**
 * This body sends profilePic, about and loginLocation alongside the push token and device type. It
 * has the same five fields, in the same order, as RequestUpdatedProfilePic.
 */
public final class RequestUpdateFirebaseToken {
    @c_2("profilePic")
    private final String profilePic;
    @c_2("about")
    private final String about;
    @c_2("pushNotificationToken")
    private final String pushNotificationToken;
    @c_2("deviceType")
    private final String deviceType;
    @c_2("loginLocation")
    private final String loginLocation;

    /**
     * All five arguments go through r_2.f, in parameter order, before any field is assigned.
     */
    public RequestUpdateFirebaseToken(String profilePic, String about, String pushNotificationToken, String deviceType, String loginLocation) {
        r_2.f(profilePic, "profilePic");
        r_2.f(about, "about");
        r_2.f(pushNotificationToken, "pushNotificationToken");
        r_2.f(deviceType, "deviceType");
        r_2.f(loginLocation, "loginLocation");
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
        // The instanceof check means a RequestUpdatedProfilePic with identical values is never
        // equal to this.
        if (!(obj instanceof RequestUpdateFirebaseToken)) {
            return false;
        }
        RequestUpdateFirebaseToken requestUpdateFirebaseToken = (RequestUpdateFirebaseToken) obj;
        if (!r_2.a(this.profilePic, requestUpdateFirebaseToken.profilePic)) {
            return false;
        }
        if (!r_2.a(this.about, requestUpdateFirebaseToken.about)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestUpdateFirebaseToken.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestUpdateFirebaseToken.deviceType)) {
            return false;
        }
        if (!r_2.a(this.loginLocation, requestUpdateFirebaseToken.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fold order is profilePic, about, pushNotificationToken, deviceType, loginLocation,
        // matching equals. Every field must be non-null here.
        return (((((((this.profilePic.hashCode() * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        return "RequestUpdateFirebaseToken(profilePic=" + this.profilePic + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
