/*
 * Gson maps this call-signalling payload to and from JSON by its @SerializedName keys, so field
 * names differ from wire names: threadId is sent as thread_id and profilePic as profile_pic. @Keep
 * stops code shrinking from removing or renaming a class that Gson reaches only by reflection.
 * Callers fill the payload through the setters before sending and read it through the getters
 * after parsing.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * CALL with type INITIATE_CALL or IS_RINGING: senderId calls the users of threadId in callMode
 * (audio or video), showing profilePic and phone.
 */
@Keep
public final class CallPayload {

    @SerializedName("type")
    private String type;

    /**
     * The list reference is stored and returned as is, so a later change made through either
     * reference shows up in this payload.
     */
    @SerializedName("users")
    private List<String> users;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("sender_id")
    private String senderId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("callMode")
    private String callMode;

    @SerializedName("profile_pic")
    private String profilePic;

    /**
     * A boxed Boolean, so a JSON without isActive leaves it null, which is distinct from false.
     */
    @SerializedName("isActive")
    private Boolean isActive;

    @SerializedName("phone")
    private String phone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Callers also read and write the event under this name. */
    public String getEvent() {
        return getType();
    }

    public void setEvent(String event) {
        setType(event);
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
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

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
