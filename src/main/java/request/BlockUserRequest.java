/*
 * Gson request body sent to block or unblock a user in a thread. Each field is written under its
 * @SerializedName key, so renaming a Java field leaves the JSON unchanged. @Keep stops shrinking
 * from removing or renaming the class. Callers fill it through the setters before it is sent.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** BLOCK_USER: userId blocks receiverId in threadId, or unblocks them when isUnblock is true. */
@Keep
public final class BlockUserRequest {

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("receiver_id")
    private String receiverId;

    /**
     * The JSON key sender_id fills userId, the user who blocks.
     */
    @SerializedName("sender_id")
    private String userId;

    /**
     * The list of receivers is sent alongside the single receiver_id.
     */
    @SerializedName("receivers")
    private List<String> receiverIds;

    /**
     * Boxed, so it can be left null; Gson's default settings leave null fields out of the JSON.
     */
    @SerializedName("isUnblock")
    private Boolean isUnblock;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }

    public Boolean getIsUnblock() {
        return isUnblock;
    }

    public void setIsUnblock(Boolean isUnblock) {
        this.isUnblock = isUnblock;
    }
}
