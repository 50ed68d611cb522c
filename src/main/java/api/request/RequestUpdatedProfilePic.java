package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Same five fields, in the same order, as RequestUpdateFirebaseToken. The instanceof check in
 * equals still keeps instances of the two classes from comparing equal.
 */
public final class RequestUpdatedProfilePic {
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
     * r_2.f runs on each argument in parameter order before assignment.
     */
    public RequestUpdatedProfilePic(String profilePic, String about, String pushNotificationToken, String deviceType, String loginLocation) {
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
        if (!(obj instanceof RequestUpdatedProfilePic)) {
            return false;
        }
        RequestUpdatedProfilePic requestUpdatedProfilePic = (RequestUpdatedProfilePic) obj;
        if (!r_2.a(this.profilePic, requestUpdatedProfilePic.profilePic)) {
            return false;
        }
        if (!r_2.a(this.about, requestUpdatedProfilePic.about)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestUpdatedProfilePic.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestUpdatedProfilePic.deviceType)) {
            return false;
        }
        if (!r_2.a(this.loginLocation, requestUpdatedProfilePic.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With profilePic hash h1 and about hash h2, the fold starts as h1 * 31 + h2. Each later
        // field multiplies the running total by 31 before its own hash is added.
        return (((((((this.profilePic.hashCode() * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        return "RequestUpdatedProfilePic(profilePic=" + this.profilePic + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
