/*
 * Gson-mapped body for answering or rejecting a call. Each field goes out under its
 * @SerializedName key, with callMode and isBusy in camelCase beside the snake_case ids.
 */
package request;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * CALL with type ANSWER_CALL or REJECT_CALL: userId answers or rejects (isBusy when already in a
 * call) the call callerId placed in threadId.
 */
@Keep
public final class AnswerCallRequest {

    @SerializedName("type")
    private String type;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("caller_id")
    private String callerId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("callMode")
    private String callMode;

    /**
     * A boxed Boolean, so it can stay unset; Gson omits null fields by default, so an unset isBusy
     * is not sent at all.
     */
    @SerializedName("isBusy")
    private Boolean isBusy;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public Boolean getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(Boolean isBusy) {
        this.isBusy = isBusy;
    }
}
