/*
 * Immutable registration request body of ten strings and one boolean, written by Gson under the
 * @SerializedName keys. Its layout matches the login request except that name takes the place of
 * phoneNumber. The constructor refuses null strings so that hashCode can call each string's
 * hashCode directly. equals and hashCode walk all eleven fields in declaration order, and toString
 * prints them all.
 */
package api.request;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RequestRegister {
    @SerializedName("name")
    private final String name;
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
     * Every String argument is passed to Intrinsics.f with its field name before assignment. isDeleted is
     * a primitive and skips that call.
     */
    public RequestRegister(String name, String password, String deviceId, String deviceType, String pushNotificationToken, String groupPublicKey, String publicKey, String loginIPAddress, String deviceDetails, boolean isDeleted, String loginLocation) {
        // The first null argument throws an exception that names it. Any arguments after it go
        // unchecked and the object is never built.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(pushNotificationToken, "pushNotificationToken");
        Intrinsics.checkNotNullParameter(groupPublicKey, "groupPublicKey");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(loginIPAddress, "loginIPAddress");
        Intrinsics.checkNotNullParameter(deviceDetails, "deviceDetails");
        Intrinsics.checkNotNullParameter(loginLocation, "loginLocation");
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
        RequestRegister requestRegister = (RequestRegister) obj;
        // The comparison returns false at the first differing field, in declaration order,
        // starting with name. Strings match by content through areEqual.
        if (!Intrinsics.areEqual(this.name, requestRegister.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, requestRegister.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, requestRegister.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, requestRegister.deviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pushNotificationToken, requestRegister.pushNotificationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupPublicKey, requestRegister.groupPublicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publicKey, requestRegister.publicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginIPAddress, requestRegister.loginIPAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceDetails, requestRegister.deviceDetails)) {
            return false;
        }
        // A primitive comparison, since isDeleted can't be null.
        if (this.isDeleted != requestRegister.isDeleted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginLocation, requestRegister.loginLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier-31 polynomial over the first nine strings, with a trailing *31 before the
        // flag is added. Int overflow wraps, which only changes the hash value. For example, name
        // hash 1 and all other hashes 0 leave 31^9 wrapped to int at this point.
        int hashCode = ((((((((((((((((this.name.hashCode() * 31) + this.password.hashCode()) * 31) + this.deviceId.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.pushNotificationToken.hashCode()) * 31) + this.groupPublicKey.hashCode()) * 31) + this.publicKey.hashCode()) * 31) + this.loginIPAddress.hashCode()) * 31) + this.deviceDetails.hashCode()) * 31;
        boolean z = this.isDeleted;
        if (z) {
            z = true;
        }
        // True adds 1 before the last *31 and loginLocation's hash. So flipping only isDeleted
        // moves the hash by 31.
        return ((hashCode + (z ? 1 : 0)) * 31) + this.loginLocation.hashCode();
    }

    @Override
    public String toString() {
        // Every field is printed with its name, password included, in declaration order.
        return "RequestRegister(name=" + this.name + ", password=" + this.password + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", pushNotificationToken=" + this.pushNotificationToken + ", groupPublicKey=" + this.groupPublicKey + ", publicKey=" + this.publicKey + ", loginIPAddress=" + this.loginIPAddress + ", deviceDetails=" + this.deviceDetails + ", isDeleted=" + this.isDeleted + ", loginLocation=" + this.loginLocation + ")";
    }
}
