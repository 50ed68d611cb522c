/*
 * Holds a join-room payload of the joined user, a type string and a nullable mute flag, which Gson
 * maps from joined_user, type and isMute. The fields are set once by the three-argument
 * constructor. equals and hashCode compare all three, and joinedUser is otherwise read only by
 * toString.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResponseJoinRoom {

    @SerializedName("isMute")
    private final Boolean isMute;

    @SerializedName("joined_user")
    private final String joinedUser;

    @SerializedName("type")
    private final String type;

    public ResponseJoinRoom() {
        // 7 is binary 111, so all three arguments become null.
        this(null, null, null, 7, null);
    }

    public ResponseJoinRoom(String str, String str2, Boolean bool) {
        this.joinedUser = str;
        this.type = str2;
        this.isMute = bool;
    }

    public ResponseJoinRoom(String str, String str2, Boolean bool, int i, DefaultConstructorMarker marker) {
        // Bit 1 nulls str, bit 2 nulls str2 and bit 4 nulls bool.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : bool);
    }

    public final String getType() {
        return this.type;
    }

    public final Boolean isMute() {
        return this.isMute;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseJoinRoom)) {
            return false;
        }
        ResponseJoinRoom responseJoinRoom = (ResponseJoinRoom) obj;
        if (!Intrinsics.areEqual(this.joinedUser, responseJoinRoom.joinedUser) || !Intrinsics.areEqual(this.type, responseJoinRoom.type) || !Intrinsics.areEqual(this.isMute, responseJoinRoom.isMute)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.joinedUser;
        int i = 0;
        // Folds joinedUser, then type, then isMute, multiplying by 31 between them. With only
        // isMute set to TRUE, the result is Boolean.TRUE.hashCode(), which is 1231.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.type;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        Boolean bool = this.isMute;
        if (bool != null) {
            i = bool.hashCode();
        }
        return hashCode2 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseJoinRoom(joinedUser=");
        sb.append(this.joinedUser);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", isMute=");
        sb.append(this.isMute);
        sb.append(')');
        return sb.toString();
    }
}
