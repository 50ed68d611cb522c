/*
 * Gson maps this payload to JSON through @SerializedName, and three Java names differ from their
 * keys. id travels as message_id, userId as sender_id and participants as users. A caller fills
 * the fields through the setters and sends the object. token is carried under its own key.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * One shape for the group events that name users: ADD_GROUP_USER, REMOVE_GROUP_USER, MAKE_ADMIN,
 * REMOVE_ADMIN and LEAVE_USER. userId acts on participants of threadId; id is the new notice
 * message's id. Its keys are those of the acknowledgements (MakeAdminCallBack, ...).
 */
@Keep
public final class GroupUsersPayload {

    @SerializedName("message_id")
    private String id;

    @SerializedName("sender_id")
    private String userId;

    @SerializedName("users")
    private List<String> participants;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("token")
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy, so editing it changes this payload.
     */
    public List<String> getParticipants() {
        return participants;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
