/*
 * Holds a delete-message payload of a message id and a thread id, which Gson reads from message_id
 * and thread_id. Both fields are final and may be null, and equals and hashCode compare them by
 * value.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResponseDeleteMessage {

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("thread_id")
    private final String threadId;

    public ResponseDeleteMessage() {
        // Mask 3 is binary 11, which nulls both arguments.
        this(null, null, 3, null);
    }

    public ResponseDeleteMessage(String str, String str2) {
        this.messageId = str;
        this.threadId = str2;
    }

    /**
     * Bit 1 controls str and bit 2 controls str2; the marker is never read.
     */
    public ResponseDeleteMessage(String str, String str2, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2);
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseDeleteMessage)) {
            return false;
        }
        ResponseDeleteMessage responseDeleteMessage = (ResponseDeleteMessage) obj;
        if (!Intrinsics.areEqual(this.messageId, responseDeleteMessage.messageId) || !Intrinsics.areEqual(this.threadId, responseDeleteMessage.threadId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.messageId;
        int i = 0;
        // The result is 31 times the messageId hash plus the threadId hash, with null counting as
        // 0. With both fields null the hash is 0, and with only threadId "t" it is "t".hashCode().
        int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + 0;
        String str2 = this.threadId;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseDeleteMessage(messageId=");
        sb.append(this.messageId);
        sb.append(", threadId=");
        sb.append(this.threadId);
        sb.append(')');
        return sb.toString();
    }
}
