/*
 * Carries a call-control request that Gson writes as JSON under the SerializedName keys. One class
 * serves several call types, so each sender fills only the fields its type uses and leaves the
 * rest null. Gson by default leaves those null fields out of the JSON. @Keep keeps the reflected
 * fields through code shrinking.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * CALL with type END_CALL, MISSED_CALL or MUTE_CALL: userId ends the call in threadId for
 * receiverIds, or tells them whether the microphone is muted (isMute).
 */
@Keep
public final class EndCallRequest {

    /**
     * Nothing here checks the value: whatever string is set is sent as it is.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("receivers")
    private List<String> receiverIds;

    @SerializedName("thread_id")
    private String threadId;

    /**
     * The sender goes out as "user_id" here, where BlockUserRequest and CreateGroupRequest use
     * "sender_id".
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("callMode")
    private String callMode;

    /**
     * Boxed rather than primitive, so a request that never sets it, such as an end-call one, sends
     * no isMute key under Gson's default instead of sending false.
     */
    @SerializedName("isMute")
    private Boolean isMute;

    @SerializedName("phone")
    private String phone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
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

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public Boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(Boolean isMute) {
        this.isMute = isMute;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
