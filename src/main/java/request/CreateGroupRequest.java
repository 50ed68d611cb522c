/*
 * Carries the request that creates a group, which Gson writes as JSON under the SerializedName
 * keys. Unset fields stay null, and Gson by default omits them. @Keep keeps the fields that Gson
 * reaches by reflection through code shrinking.
 */
package request;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** CREATE_GROUP: userId creates groupName with groupImage and participants. */
@Keep
public final class CreateGroupRequest {

    /**
     * Sent under the key "message_id", although the Java name is requestId.
     */
    @SerializedName("message_id")
    private String requestId;

    @SerializedName("sender_id")
    private String userId;

    /**
     * The member ids go out under "users". An empty list is written as [], while a null list is
     * left out by Gson's default.
     */
    @SerializedName("users")
    private List<String> participants;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("group_profile_pic")
    private String groupImage;

    @SerializedName("phone")
    private String phone;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
