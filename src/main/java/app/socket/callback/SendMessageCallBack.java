/*
 * Holds one socket event: a type, an id, a ReceiverUser, a Thread and a Message, two public-key
 * strings, SSK, messageValue and a thumbnail, each tied to a JSON key through SerializedName. The
 * ten-argument constructor sets every field, and the no-argument and masked constructors call it
 * with defaults. equals, hashCode and toString all walk the ten fields in declaration order, so a
 * new field has to be added to all three to keep them in agreement.
 */
package app.socket.callback;

import com.torvino.socket.callBack.Message;
import com.torvino.socket.callBack.ReceiverUser;
import com.torvino.socket.callBack.Thread;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class SendMessageCallBack {
    @SerializedName("type")
    private final String type;
    @SerializedName("receiverUser")
    private final ReceiverUser receiverUser;
    @SerializedName("id")
    private final String id;
    /**
     * Thread here is the imported com.torvino.socket.callBack.Thread, not java.lang.Thread,
     * because a single-type import shadows the java.lang name throughout this file.
     */
    @SerializedName("thread")
    private final Thread thread;
    @SerializedName("message")
    private final Message message;
    @SerializedName("currentPublicKey")
    private String currentPublicKey;
    @SerializedName("nextPublicKey")
    private String nextPublicKey;
    @SerializedName("SSK")
    private String SSK;
    @SerializedName("messageValue")
    private String messageValue;
    @SerializedName("thumbnail")
    private final String thumbnail;

    public SendMessageCallBack() {
        // Mask 1023 is 2^10 − 1, which sets all ten bits. SSK and messageValue therefore start as
        // empty strings, while the other eight fields start as null.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    public SendMessageCallBack(String type, ReceiverUser receiverUser, String id, Thread thread, Message message, String currentPublicKey, String nextPublicKey, String SSK, String messageValue, String thumbnail) {
        this.type = type;
        this.receiverUser = receiverUser;
        this.id = id;
        this.thread = thread;
        this.message = message;
        this.currentPublicKey = currentPublicKey;
        this.nextPublicKey = nextPublicKey;
        this.SSK = SSK;
        this.messageValue = messageValue;
        this.thumbnail = thumbnail;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public SendMessageCallBack(String type, ReceiverUser receiverUser, String id, Thread thread, Message message, String currentPublicKey, String nextPublicKey, String SSK, String messageValue, String thumbnail, int mask, DefaultConstructorMarker marker) {
        // The bits run 1, 2, 4 up to 512 in parameter order, from type to thumbnail. Only bit 128
        // (SSK) and bit 256 (messageValue) default to an empty string rather than null. Example:
        // mask 384 (128 + 256) keeps every other argument and sets those two to empty strings.
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : receiverUser, (mask & 4) != 0 ? null : id, (mask & 8) != 0 ? null : thread, (mask & 16) != 0 ? null : message, (mask & 32) != 0 ? null : currentPublicKey, (mask & 64) != 0 ? null : nextPublicKey, (mask & 128) != 0 ? "" : SSK, (mask & 256) != 0 ? "" : messageValue, (mask & 512) != 0 ? null : thumbnail);
    }

    public final Message getMessage() {
        return this.message;
    }

    public final String getMessageValue() {
        return this.messageValue;
    }

    public final ReceiverUser getReceiverUser() {
        return this.receiverUser;
    }

    /**
     * Returns the SSK field; the getter name differs from both the field name and its JSON key.
     */
    public final String getSharedSecretKey() {
        return this.SSK;
    }

    public final Thread getThread() {
        return this.thread;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendMessageCallBack)) {
            return false;
        }
        SendMessageCallBack sendMessageCallBack = (SendMessageCallBack) obj;
        if (!Intrinsics.areEqual(this.type, sendMessageCallBack.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.receiverUser, sendMessageCallBack.receiverUser)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, sendMessageCallBack.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thread, sendMessageCallBack.thread)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, sendMessageCallBack.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentPublicKey, sendMessageCallBack.currentPublicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextPublicKey, sendMessageCallBack.nextPublicKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.SSK, sendMessageCallBack.SSK)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageValue, sendMessageCallBack.messageValue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnail, sendMessageCallBack.thumbnail)) {
            return false;
        }
        return true;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        String type = this.type;
        int thumbnailHash = 0;
        int typeHash = (type == null ? 0 : type.hashCode()) * 31;
        ReceiverUser receiverUser = this.receiverUser;
        int receiverUserHash = (typeHash + (receiverUser == null ? 0 : receiverUser.hashCode())) * 31;
        String id = this.id;
        int idHash = (receiverUserHash + (id == null ? 0 : id.hashCode())) * 31;
        Thread thread = this.thread;
        int threadHash = (idHash + (thread == null ? 0 : thread.hashCode())) * 31;
        Message message = this.message;
        int messageHash = (threadHash + (message == null ? 0 : message.hashCode())) * 31;
        String currentPublicKey = this.currentPublicKey;
        int currentPublicKeyHash = (messageHash + (currentPublicKey == null ? 0 : currentPublicKey.hashCode())) * 31;
        String nextPublicKey = this.nextPublicKey;
        int nextPublicKeyHash = (currentPublicKeyHash + (nextPublicKey == null ? 0 : nextPublicKey.hashCode())) * 31;
        String sharedSecretKey = this.SSK;
        int sharedSecretKeyHash = (nextPublicKeyHash + (sharedSecretKey == null ? 0 : sharedSecretKey.hashCode())) * 31;
        String messageValue = this.messageValue;
        int messageValueHash = (sharedSecretKeyHash + (messageValue == null ? 0 : messageValue.hashCode())) * 31;
        String thumbnail = this.thumbnail;
        if (thumbnail != null) {
            thumbnailHash = thumbnail.hashCode();
        }
        return messageValueHash + thumbnailHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SendMessageCallBack(type=");
        builder.append(this.type);
        builder.append(", receiverUser=");
        builder.append(this.receiverUser);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", thread=");
        builder.append(this.thread);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", currentPublicKey=");
        builder.append(this.currentPublicKey);
        builder.append(", nextPublicKey=");
        builder.append(this.nextPublicKey);
        builder.append(", SSK=");
        builder.append(this.SSK);
        builder.append(", messageValue=");
        builder.append(this.messageValue);
        builder.append(", thumbnail=");
        builder.append(this.thumbnail);
        builder.append(')');
        return builder.toString();
    }
}
