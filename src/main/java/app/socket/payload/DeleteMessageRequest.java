/*
 * Gson writes this delete-for-everyone request to JSON under its @SerializedName keys. Callers set
 * the ids and the recipients, then serialize the object. The field users goes out as "receivers",
 * so any code that builds or reads the JSON by hand must use that key.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** DELETE_MESSAGE: userId deletes messageId of threadId for everyone in users. */
@Keep
public final class DeleteMessageRequest {

    @SerializedName("message_id")
    private String messageId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("receivers")
    private List<String> users;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
