/*
 * Gson writes this query under @SerializedName keys, with userIds sent as users. A caller sets its
 * own id as senderId and the ids to check. Nothing here rejects a null or empty list.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** ONLINE_USERS: senderId asks which of userIds are online. */
@Keep
public final class OnlineUsersPayload {

    @SerializedName("users")
    private List<String> userIds;

    @SerializedName("sender_id")
    private String senderId;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
