/*
 * Gson-mapped body of an acknowledgement. Each field is written under its @SerializedName key. Two
 * of the fields can each be set under two names, and both names reach the same storage.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * ACKNOWLEDGEMENT: userId reports status (DELIVER, READ) of messageId in threadId to
 * receiverIds. Its keys are those of the relayed ResponseAcknowledgementMessage.
 */
@Keep
public final class AckRequest {

    @SerializedName("thread_id")
    private String threadId;

    /**
     * Held as one String, though written under the plural key message_ids.
     */
    @SerializedName("message_ids")
    private String messageId;

    @SerializedName("status")
    private String status;

    @SerializedName("sender_id")
    private String userId;

    @SerializedName("receivers")
    private List<String> receiverIds;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /** Callers also set the thread under this name. */
    public void setGroupId(String threadId) {
        this.threadId = threadId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /** Callers also read and write the receivers under this name. */
    public List<String> getReceivers() {
        return receiverIds;
    }

    /**
     * Delegates to setReceiverIds, which keeps the given list reference itself, so getReceivers
     * and getReceiverIds return that same list.
     */
    public void setReceivers(List<String> receivers) {
        setReceiverIds(receivers);
    }

    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }
}
