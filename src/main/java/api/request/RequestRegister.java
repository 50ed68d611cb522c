package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Registration body. It has the same fields as RequestLogin, except that name takes the place of
 * phoneNumber. equals, hashCode and toString must list the same fields in the same order.
 */
public final class RequestRegister {
    @c_2("name")
    private final String name;
    @c_2("password")
    private final String password;
    @c_2("deviceId")
    private final String deviceId;
    @c_2("deviceType")
    private final String deviceType;
    @c_2("pushNotificationToken")
    private final String pushNotificationToken;
    @c_2("groupPublicKey")
    private final String groupPublicKey;
    @c_2("publicKey")
    private final String publicKey;
    @c_2("loginIPAddress")
    private final String loginIPAddress;
    @c_2("deviceDetails")
    private final String deviceDetails;
    @c_2("isDeleted")
    private final boolean isDeleted;
    @c_2("loginLocation")
    private final String loginLocation;

    /**
     * Every String argument is passed to r_2.f with its field name before assignment. isDeleted is
     * a primitive and skips that call.
     */
    public RequestRegister(String name, String password, String deviceId, String deviceType, String pushNotificationToken, String groupPublicKey, String publicKey, String loginIPAddress, String deviceDetails, boolean isDeleted, String loginLocation) {
        r_2.f(name, "name");
        r_2.f(password, "password");
        r_2.f(deviceId, "deviceId");
        r_2.f(deviceType, "deviceType");
        r_2.f(pushNotificationToken, "pushNotificationToken");
        r_2.f(groupPublicKey, "groupPublicKey");
        r_2.f(publicKey, "publicKey");
        r_2.f(loginIPAddress, "loginIPAddress");
        r_2.f(deviceDetails, "deviceDetails");
        r_2.f(loginLocation, "loginLocation");
        this.name = name;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.pushNotificationToken = pushNotificationToken;
        this.groupPublicKey = groupPublicKey;
        this.publicKey = publicKey;
        this.loginIPAddress = loginIPAddress;
        this.deviceDetails = deviceDetails;
        this.isDeleted = isDeleted;
        this.loginLocation = loginLocation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestRegister)) {
            return false;
        }
        // Fields are checked in declaration order, and the first difference returns false.
        // isDeleted is compared with != as a primitive.
        RequestRegister requestRegister = (RequestRegister) obj;
        if (!r_2.a(this.name, requestRegister.name)) {
            return false;
        }
        if (!r_2.a(this.password, requestRegister.password)) {
            return false;
        }
        if (!r_2.a(this.deviceId, requestRegister.deviceId)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestRegister.deviceType)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestRegister.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.groupPublicKey, requestRegister.groupPublicKey)) {
            return false;
        }
        if (!r_2.a(this.publicKey, requestRegister.publicKey)) {
            return false;
        }
        if (!r_2.a(this.loginIPAddress, requestRegister.loginIPAddress)) {
            return false;
        }
        if (!r_2.a(this.deviceDetails, requestRegister.deviceDetails)) {
            return false;
        }
        if (this.isDeleted != requestRegister.isDeleted) {
            return false;
        }
        if (!r_2.a(this.loginLocation, requestRegister.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each String field's hashCode() is called without a null check, so all ten must be
        // non-null when this runs.
        int hashCode = ((((((((((((((((this.name.hashCode() * 31) + this.password.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.loginIPAddress.hashCode()) * 31) + this.deviceDetails.hashCode()) * 31;
        // true adds 1 and false adds 0, before the final * 31 and the loginLocation term.
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        return ((hashCode + (z ? 1 : 0)) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        return "RequestRegister(name=" + this.name + ", password=" + this.password + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", publicKey=" + this.publicKey + ", loginIPAddress=" + this.loginIPAddress + ", deviceDetails=" + this.deviceDetails + ", isDeleted=" + this.isDeleted + ", loginLocation=" + this.loginLocation + ")";
    }
}
