package api.request;

import bg.r_2;
import sc.c_2;

/**
 * OTP verification body. Unlike the login body, it carries an otp and has no password,
 * loginIPAddress, deviceDetails or loginLocation.
 */
public final class RequestOTPVerify {
    @c_2("otp")
    private final String otp;
    @c_2("phoneNumber")
    private final String phoneNumber;
    @c_2("deviceId")
    private final String deviceId;
    @c_2("deviceType")
    private final String deviceType;
    @c_2("publicKey")
    private final String publicKey;
    @c_2("pushNotificationToken")
    private final String pushNotificationToken;
    @c_2("groupPublicKey")
    private final String groupPublicKey;
    @c_2("isDeleted")
    private final boolean isDeleted;

    /**
     * r_2.f is called on each String argument, in parameter order, before any field is set.
     */
    public RequestOTPVerify(String otp, String phoneNumber, String deviceId, String deviceType, String publicKey, String pushNotificationToken, String groupPublicKey, boolean isDeleted) {
        r_2.f(otp, "otp");
        r_2.f(phoneNumber, "phoneNumber");
        r_2.f(deviceId, "deviceId");
        r_2.f(deviceType, "deviceType");
        r_2.f(publicKey, "publicKey");
        r_2.f(pushNotificationToken, "pushNotificationToken");
        r_2.f(groupPublicKey, "groupPublicKey");
        this.otp = otp;
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.publicKey = publicKey;
        this.pushNotificationToken = pushNotificationToken;
        this.groupPublicKey = groupPublicKey;
        this.isDeleted = isDeleted;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestOTPVerify)) {
            return false;
        }
        RequestOTPVerify requestOTPVerify = (RequestOTPVerify) obj;
        if (!r_2.a(this.otp, requestOTPVerify.otp)) {
            return false;
        }
        if (!r_2.a(this.phoneNumber, requestOTPVerify.phoneNumber)) {
            return false;
        }
        if (!r_2.a(this.deviceId, requestOTPVerify.deviceId)) {
            return false;
        }
        if (!r_2.a(this.deviceType, requestOTPVerify.deviceType)) {
            return false;
        }
        if (!r_2.a(this.publicKey, requestOTPVerify.publicKey)) {
            return false;
        }
        if (!r_2.a(this.pushNotificationToken, requestOTPVerify.pushNotificationToken)) {
            return false;
        }
        if (!r_2.a(this.groupPublicKey, requestOTPVerify.groupPublicKey)) {
            return false;
        }
        if (this.isDeleted != requestOTPVerify.isDeleted) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fold over the seven String fields. The trailing * 31 leaves room for isDeleted, and
        // every field must be non-null for these hashCode() calls.
        int hashCode = ((((((((((((this.otp.hashCode() * 31) + this.phoneNumber.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31;
        // isDeleted is the last term and adds 1 or 0 with no further multiply. Two requests
        // differing only in isDeleted therefore hash exactly one apart.
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RequestOTPVerify(otp=" + this.otp + ", phoneNumber=" + this.phoneNumber + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", publicKey=" + this.publicKey + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", isDeleted=" + this.isDeleted + ")";
    }
}
