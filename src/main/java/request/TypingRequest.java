/*
 * Carries a typing-indicator request that Gson writes as JSON under the SerializedName keys.
 * Fields left null are dropped by Gson's default. @Keep keeps the reflected fields through code
 * shrinking.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** TYPING: userId starts or stops typing in threadId; one-to-one, receiverIds names the peer. */
@Keep
public final class TypingRequest {

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("user_id")
    private String userId;

    /**
     * Boxed Boolean: true while typing and false when it stops. Left null, the key is left out of
     * the JSON.
     */
    @SerializedName("typing")
    private Boolean typing;

    @SerializedName("receivers")
    private List<String> receiverIds;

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

    public Boolean getTyping() {
        return typing;
    }

    public void setTyping(Boolean typing) {
        this.typing = typing;
    }

    public List<String> getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }
}
