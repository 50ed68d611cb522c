package api.request;

import bg.r_2;
import sc.c_2;

/**
 * Login request body. equals, hashCode and toString cover all eleven fields in declaration order,
 * so keep the three in step when a field is added or reordered.
 */
public final class RequestLogin {
    @c_2("phoneNumber")
    private final String phoneNumber;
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
     * Every String argument passes through r_2.f under its own field name before any field is
     * assigned. The boolean isDeleted has no such call.
     */
    public RequestLogin(String phoneNumber, String password, String deviceId, String deviceType, String pushNotificationToken, String groupPublicKey, String publicKey, String loginIPAddress, String deviceDetails, boolean isDeleted, String loginLocation) {
        r_2.f(phoneNumber, "phoneNumber");
        r_2.f(password, "password");
        r_2.f(deviceId, "deviceId");
        r_2.f(deviceType, "deviceType");
        r_2.f(pushNotificationToken, "pushNotificationToken");
        r_2.f(groupPublicKey, "groupPublicKey");
        r_2.f(publicKey, "publicKey");
        r_2.f(loginIPAddress, "loginIPAddress");
        r_2.f(deviceDetails, "deviceDetails");
        r_2.f(loginLocation, "loginLocation");
        this.phoneNumber = phoneNumber;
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
        if (!(obj instanceof RequestLogin)) {
            return false;
        }
        // Fields are compared in declaration order, and the first mismatch returns false.
        // isDeleted is compared with != because it is a primitive.
        RequestLogin requestLogin = (RequestLogin) obj;
        if (!r_2.a(this.phoneNumber, requestLogin.phoneNumber)) {
            return false;
        }
        if (!r_2.a(this.password, requestLogin.password)) {
            return false;
        }
        if (!r_2.a(this.deviceId, requestLogin.deviceId)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestLogin.deviceType)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestLogin.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.groupPublicKey, requestLogin.groupPublicKey)) {
            return false;
        }
        if (!r_2.a(this.publicKey, requestLogin.publicKey)) {
            return false;
        }
        if (!r_2.a(this.loginIPAddress, requestLogin.loginIPAddress)) {
            return false;
        }
        if (!r_2.a(this.deviceDetails, requestLogin.deviceDetails)) {
            return false;
        }
        if (this.isDeleted != requestLogin.isDeleted) {
            return false;
        }
        if (!r_2.a(this.loginLocation, requestLogin.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This is a 31-multiplier fold over the first nine String fields. Each field's hashCode()
        // is called directly, so a null field here would throw NullPointerException.
        int hashCode = ((((((((((((((((this.phoneNumber.hashCode() * 31) + this.password.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.loginIPAddress.hashCode()) * 31) + this.deviceDetails.hashCode()) * 31;
        // isDeleted adds 1 when true and 0 when false. The sum is then multiplied by 31 once more
        // before loginLocation is added last.
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        return ((hashCode + (z ? 1 : 0)) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        return "RequestLogin(phoneNumber=" + this.phoneNumber + ", password=" + this.password + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", publicKey=" + this.publicKey + ", loginIPAddress=" + this.loginIPAddress + ", deviceDetails=" + this.deviceDetails + ", isDeleted=" + this.isDeleted + ", loginLocation=" + this.loginLocation + ")";
    }
}
