/*
 * Immutable login request body of ten strings and one boolean, each written by Gson under its
 * @SerializedName key. The constructor rejects null strings, which lets hashCode call hashCode on
 * every string field with no null checks. equals and hashCode both cover all eleven fields in
 * declaration order, and toString prints every field, password included.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestLogin {
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("password")
    private final String password;
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("pushNotificationToken")
    private final String pushNotificationToken;
    @SerializedName("groupPublicKey")
    private final String groupPublicKey;
    @SerializedName("publicKey")
    private final String publicKey;
    @SerializedName("loginIPAddress")
    private final String loginIPAddress;
    @SerializedName("deviceDetails")
    private final String deviceDetails;
    @SerializedName("isDeleted")
    private final boolean isDeleted;
    @SerializedName("loginLocation")
    private final String loginLocation;

    /**
     * Every String argument passes through Intrinsics.f under its own field name before any field is
     * assigned. The boolean isDeleted has no such call.
     */
    public RequestLogin(String phoneNumber, String password, String deviceId, String deviceType, String pushNotificationToken, String groupPublicKey, String publicKey, String loginIPAddress, String deviceDetails, boolean isDeleted, String loginLocation) {
        // The first null found stops construction with an exception naming that parameter.
        // Parameters after it are never checked and no field is assigned.
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(pushNotificationToken, "pushNotificationToken");
        Intrinsics.checkNotNullParameter(groupPublicKey, "groupPublicKey");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(loginIPAddress, "loginIPAddress");
        Intrinsics.checkNotNullParameter(deviceDetails, "deviceDetails");
        Intrinsics.checkNotNullParameter(loginLocation, "loginLocation");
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
        RequestLogin requestLogin = (RequestLogin) obj;
        // Fields are compared in declaration order and the first mismatch returns false. areEqual
        // compares strings by equals, not identity, so equal text from different sources matches.
        if (!Intrinsics.areEqual(this.phoneNumber, requestLogin.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, requestLogin.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, requestLogin.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestLogin.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestLogin.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupPublicKey, requestLogin.groupPublicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publicKey, requestLogin.publicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginIPAddress, requestLogin.loginIPAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceDetails, requestLogin.deviceDetails)) {
            return false;
        }
        // The primitive flag is compared directly, since it has no equals to call.
        if (this.isDeleted != requestLogin.isDeleted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginLocation, requestLogin.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Polynomial hash with multiplier 31 over the nine strings that come before isDeleted,
        // ending with one extra *31 to make room for the flag. Overflow wraps around silently,
        // which a hash tolerates. Example for two fields: hashes 1 and 2 give 1*31+2 = 33.
        int hashCode = ((((((((((((((((this.phoneNumber.hashCode() * 31) + this.password.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.loginIPAddress.hashCode()) * 31) + this.deviceDetails.hashCode()) * 31;
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        // The flag adds 1 for true and 0 for false, then a final *31 and loginLocation's hash
        // follow. Two requests that differ only in isDeleted therefore have hashes exactly 31
        // apart.
        return ((hashCode + (z ? 1 : 0)) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        // Fields appear in declaration order with their names, and the password appears in plain
        // text like the rest.
        return "RequestLogin(phoneNumber=" + this.phoneNumber + ", password=" + this.password + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", publicKey=" + this.publicKey + ", loginIPAddress=" + this.loginIPAddress + ", deviceDetails=" + this.deviceDetails + ", isDeleted=" + this.isDeleted + ", loginLocation=" + this.loginLocation + ")";
    }
}
