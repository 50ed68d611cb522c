/*
 * Gson turns this object into the JSON of one outgoing chat message, and back, by its
 * @SerializedName keys, several of which differ from the Java names. A sender fills it through the
 * setters: who sends, the thread or the receivers, the enciphered text and key, the media fields
 * and the flags. Nothing here enforces which combination of fields is valid. The flags are boxed
 * Booleans, so a flag left unset stays null rather than false.
 */
package app.socket.payload;

import java.util.List;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * SEND_MESSAGE: a message for a thread (receiverId, empty for a chat that has no thread yet) or,
 * one-to-one, for the users in receivers. text is the enciphered body, key the enciphered message
 * key; callMode is the message type (text, media, audioCall, videoCall).
 */
@Keep
public final class SocketMessage {

    @SerializedName("sender_id")
    private String senderId;

    /**
     * A separate user_id key beside sender_id; the two are set independently, and neither is
     * derived from the other.
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("isGroup")
    private Boolean isGroup;

    @SerializedName("receivers")
    private List<String> receivers;

    /**
     * Named receiverId but serialized as thread_id, so JSON readers find this value under the
     * thread key.
     */
    @SerializedName("thread_id")
    private String receiverId;

    /**
     * Serialized under the key message, not text.
     */
    @SerializedName("message")
    private String text;

    @SerializedName("mediaUrl")
    private String mediaUrl;

    @SerializedName("key")
    private String key;

    @SerializedName("senderName")
    private String senderName;

    @SerializedName("secretKey")
    private String secretKey;

    @SerializedName("delivered")
    private Boolean delivered;

    /**
     * Serialized as reply_of.
     */
    @SerializedName("reply_of")
    private String replyMsgId;

    /**
     * The message type lives in callMode but is serialized as type, so a value such as text or
     * videoCall appears under the key type in the JSON.
     */
    @SerializedName("type")
    private String callMode;

    /**
     * extra is serialized as caption.
     */
    @SerializedName("caption")
    private String extra;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("isDeleted")
    private Boolean isDeleted;

    @SerializedName("isSent")
    private Boolean isSent;

    /** The message's own id: a new one, or for an edit the id of the message edited. */
    @SerializedName("_id")
    private String messageId;

    @SerializedName("isEdited")
    private Boolean isEdited;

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

    public Boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Boolean getDelivered() {
        return delivered;
    }

    public void setDelivered(Boolean delivered) {
        this.delivered = delivered;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(Boolean isSent) {
        this.isSent = isSent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Boolean getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(Boolean isEdited) {
        this.isEdited = isEdited;
    }
}
