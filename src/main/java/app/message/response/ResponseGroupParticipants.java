/*
 * Describes one group member as Gson reads it from camelCase keys: user id, admin flag, name,
 * about text, phone number, profile picture and public key. isAdmin is a boxed Boolean, so it can
 * be true, false or null. The no-argument path sets isAdmin to FALSE and every other field to
 * null, while the seven-argument constructor stores exactly what it is given. equals, hashCode and
 * toString use all seven fields.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResponseGroupParticipants {

    @SerializedName("about")
    private final String about;

    @SerializedName("isAdmin")
    private final Boolean isAdmin;

    @SerializedName("name")
    private final String name;

    @SerializedName("phoneNumber")
    private final String phoneNumber;

    @SerializedName("profilePicture")
    private final String profilePicture;

    @SerializedName("publicKey")
    private final String publicKey;

    @SerializedName("userId")
    private final String userId;

    public ResponseGroupParticipants() {
        // 127 sets all seven bits. Six of them null their arguments, but bit 2 turns isAdmin into
        // Boolean.FALSE, so a default instance reports non-admin rather than an absent flag.
        this(null, null, null, null, null, null, null, 127, null);
    }

    /**
     * Arguments are stored as given, so passing null for bool here yields a null flag, unlike the
     * default path.
     */
    public ResponseGroupParticipants(String str, Boolean bool, String str2, String str3, String str4, String str5, String str6) {
        this.userId = str;
        this.isAdmin = bool;
        this.name = str2;
        this.about = str3;
        this.phoneNumber = str4;
        this.profilePicture = str5;
        this.publicKey = str6;
    }

    public ResponseGroupParticipants(String str, Boolean bool, String str2, String str3, String str4, String str5, String str6, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? Boolean.FALSE : bool, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : str4, (i & 32) != 0 ? null : str5, (i & 64) != 0 ? null : str6);
    }

    public final String getAbout() {
        return this.about;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getProfilePicture() {
        return this.profilePicture;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Returns the boxed value; unboxing it straight into a boolean throws NullPointerException
     * when an instance was built with a null flag.
     */
    public final Boolean isAdmin() {
        return this.isAdmin;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseGroupParticipants)) {
            return false;
        }
        ResponseGroupParticipants responseGroupParticipants = (ResponseGroupParticipants) obj;
        // A null flag and a FALSE flag are unequal here, so a default instance differs from one
        // built with bool set to null.
        if (!Intrinsics.areEqual(this.userId, responseGroupParticipants.userId) || !Intrinsics.areEqual(this.isAdmin, responseGroupParticipants.isAdmin) || !Intrinsics.areEqual(this.name, responseGroupParticipants.name) || !Intrinsics.areEqual(this.about, responseGroupParticipants.about) || !Intrinsics.areEqual(this.phoneNumber, responseGroupParticipants.phoneNumber) || !Intrinsics.areEqual(this.profilePicture, responseGroupParticipants.profilePicture) || !Intrinsics.areEqual(this.publicKey, responseGroupParticipants.publicKey)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.userId;
        int i = 0;
        // Folds from userId through publicKey, multiplying by 31 between fields and counting null
        // as 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        Boolean bool = this.isAdmin;
        int hashCode2 = (hashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.name;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.about;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.phoneNumber;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.profilePicture;
        int hashCode6 = (hashCode5 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.publicKey;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseGroupParticipants(userId=");
        sb.append(this.userId);
        sb.append(", isAdmin=");
        sb.append(this.isAdmin);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", about=");
        sb.append(this.about);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", profilePicture=");
        sb.append(this.profilePicture);
        sb.append(", publicKey=");
        sb.append(this.publicKey);
        sb.append(')');
        return sb.toString();
    }
}
