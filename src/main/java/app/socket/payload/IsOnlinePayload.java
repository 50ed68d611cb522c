/*
 * Gson writes this query under @SerializedName keys. The field userId goes out as receiver_id: the
 * user being asked about is the receiver of the request, and senderId is the asker.
 */
package app.socket.payload;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** IS_ONLINE: senderId asks whether userId is online. */
@Keep
public final class IsOnlinePayload {

    @SerializedName("receiver_id")
    private String userId;

    @SerializedName("sender_id")
    private String senderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
