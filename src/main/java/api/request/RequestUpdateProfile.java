package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Profile update body. It matches RequestUpdatedProfilePic except that name sits between
 * profilePic and about.
 */
public final class RequestUpdateProfile {
    @c_2("profilePic")
    private final String profilePic;
    @c_2("name")
    private final String name;
    @c_2("about")
    private final String about;
    @c_2("pushNotificationToken")
    private final String pushNotificationToken;
    @c_2("deviceType")
    private final String deviceType;
    @c_2("loginLocation")
    private final String loginLocation;

    /**
     * Each of the six arguments passes through r_2.f under its own field name before any field is
     * set.
     */
    public RequestUpdateProfile(String profilePic, String name, String about, String pushNotificationToken, String deviceType, String loginLocation) {
        r_2.f(profilePic, "profilePic");
        r_2.f(name, "name");
        r_2.f(about, "about");
        r_2.f(pushNotificationToken, "pushNotificationToken");
        r_2.f(deviceType, "deviceType");
        r_2.f(loginLocation, "loginLocation");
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
        // Fields are compared in the same order as the hash fold, and the first mismatch returns
        // false.
        RequestUpdateProfile requestUpdateProfile = (RequestUpdateProfile) obj;
        if (!r_2.a(this.profilePic, requestUpdateProfile.profilePic)) {
            return false;
        }
        if (!r_2.a(this.name, requestUpdateProfile.name)) {
            return false;
        }
        if (!r_2.a(this.about, requestUpdateProfile.about)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestUpdateProfile.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestUpdateProfile.deviceType)) {
            return false;
        }
        if (!r_2.a(this.loginLocation, requestUpdateProfile.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This is a six-term 31-multiplier fold in declaration order. Calling hashCode() on each
        // field means none may be null.
        return (((((((((this.profilePic.hashCode() * 31) + this.name.hashCode()) * 31) + this.about.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        return "RequestUpdateProfile(profilePic=" + this.profilePic + ", name=" + this.name + ", about=" + this.about + ", pushNotificationToken=" + this.pushNotificationToken + ", deviceType=" + this.deviceType + ", loginLocation=" + this.loginLocation + ")";
    }
}
