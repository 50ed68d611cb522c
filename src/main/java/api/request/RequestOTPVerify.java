/*
 * Immutable OTP check request body of seven strings and one boolean, each written by Gson under
 * its @SerializedName key. Non-null strings are enforced at construction, and hashCode relies on
 * that. equals and hashCode cover all eight fields, and toString lists each one in declaration
 * order.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestOTPVerify {
    @SerializedName("otp")
    private final String otp;
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("publicKey")
    private final String publicKey;
    @SerializedName("pushNotificationToken")
    private final String pushNotificationToken;
    @SerializedName("groupPublicKey")
    private final String groupPublicKey;
    @SerializedName("isDeleted")
    private final boolean isDeleted;

    /**
     * Intrinsics.f is called on each String argument, in parameter order, before any field is set.
     */
    public RequestOTPVerify(String otp, String phoneNumber, String deviceId, String deviceType, String publicKey, String pushNotificationToken, String groupPublicKey, boolean isDeleted) {
        // A null argument throws here with its parameter name in the message. Checking stops at
        // the first failure, so no field is ever left partly set.
        Intrinsics.checkNotNullParameter(otp, "otp");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(pushNotificationToken, "pushNotificationToken");
        Intrinsics.checkNotNullParameter(groupPublicKey, "groupPublicKey");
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
        // Checks run in field order and return false at the first unequal pair. The otp is
        // compared first, so requests with different codes are rejected without looking further.
        if (!Intrinsics.areEqual(this.otp, requestOTPVerify.otp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneNumber, requestOTPVerify.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, requestOTPVerify.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestOTPVerify.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publicKey, requestOTPVerify.publicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestOTPVerify.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupPublicKey, requestOTPVerify.groupPublicKey)) {
            return false;
        }
        // Compared with != because the flag is a primitive.
        if (this.isDeleted != requestOTPVerify.isDeleted) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The seven strings are folded with multiplier 31, and the result is multiplied by 31 once
        // more before the flag is added. Unlike the login request, no field follows the flag.
        int hashCode = ((((((((((((this.otp.hashCode() * 31) + this.phoneNumber.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31;
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        // The flag is added last, so a true isDeleted makes the hash exactly 1 larger than the
        // same request with false.
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        // The text includes the otp and every key string exactly as stored.
        return "RequestOTPVerify(otp=" + this.otp + ", phoneNumber=" + this.phoneNumber + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", publicKey=" + this.publicKey + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", isDeleted=" + this.isDeleted + ")";
    }
}
