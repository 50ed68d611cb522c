/*
 * Gson writes this status broadcast under its @SerializedName keys, with userIds sent as users. A
 * caller sets the sender, the recipient ids and the status text, then sends it. status is plain
 * text, and nothing here limits it to particular values.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** ONLINE_BROADCASTER: senderId tells its contacts (userIds) its status, e.g. "online". */
@Keep
public final class OnlineBroadcastPayload {

    @SerializedName("users")
    private List<String> userIds;

    @SerializedName("status")
    private String status;

    @SerializedName("sender_id")
    private String senderId;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
