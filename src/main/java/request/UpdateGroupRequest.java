/*
 * Carries a group-change request that Gson writes as JSON under the SerializedName keys. A sender
 * fills only what changes and leaves the rest null, and Gson's default omits the null fields. The
 * keys match those of CreateGroupRequest, so both requests describe a group the same way. @Keep
 * keeps the reflected fields through code shrinking.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** UPDATE_GROUP: userId changes the subject or the icon (profilePic) of threadId. */
@Keep
public final class UpdateGroupRequest {

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("sender_id")
    private String userId;

    /**
     * The subject travels under "group_name", the key that CreateGroupRequest uses for groupName.
     */
    @SerializedName("group_name")
    private String subject;

    /**
     * Sent under "group_profile_pic", as groupImage is in CreateGroupRequest.
     */
    @SerializedName("group_profile_pic")
    private String profilePic;

    /**
     * The members go out under "users", the key that CreateGroupRequest uses for participants.
     */
    @SerializedName("users")
    private List<String> members;

    @SerializedName("phone")
    private String phone;

    @SerializedName("token")
    private String token;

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
