/*
 * Holds an acknowledgement payload that Gson fills from the JSON keys thread_id, receivers,
 * message_ids, sender_id and status. It keeps one thread id, a list of receivers, a message-id
 * string, a sender id and a status. All five fields are final and are set only by the
 * five-argument constructor; the no-argument and masked constructors reach it with nulls. equals
 * and hashCode both cover all five fields, so two instances built from identical payloads compare
 * equal and hash alike.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ResponseAcknowledgementMessage {

    /**
     * messageIds is kept as the single String received under a plural key; nothing in this class
     * splits it into separate ids.
     */
    @SerializedName("message_ids")
    private final String messageIds;

    @SerializedName("receivers")
    private final List<String> receivers;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("status")
    private final String status;

    @SerializedName("thread_id")
    private final String threadId;

    public ResponseAcknowledgementMessage() {
        // The mask 31 is binary 11111, so all five bits are set and every argument becomes null;
        // the trailing null fills the marker slot.
        this(null, null, null, null, null, 31, null);
    }

    public ResponseAcknowledgementMessage(String str, List<String> list, String str2, String str3, String str4) {
        this.threadId = str;
        this.receivers = list;
        this.messageIds = str2;
        this.senderId = str3;
        this.status = str4;
    }

    /**
     * Each bit of i stands for one parameter in order, from 1 for str up to 16 for str4. A set bit
     * replaces that argument with null and a clear bit passes it through; the marker is never
     * read.
     */
    public ResponseAcknowledgementMessage(String str, List list, String str2, String str3, String str4, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : list, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : str4);
    }

    public final String getMessageIds() {
        return this.messageIds;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseAcknowledgementMessage)) {
            return false;
        }
        ResponseAcknowledgementMessage responseAcknowledgementMessage = (ResponseAcknowledgementMessage) obj;
        // Intrinsics.areEqual treats two nulls as equal, so fields missing on both sides do not
        // break equality, while null against a value does.
        if (!Intrinsics.areEqual(this.threadId, responseAcknowledgementMessage.threadId) || !Intrinsics.areEqual(this.receivers, responseAcknowledgementMessage.receivers) || !Intrinsics.areEqual(this.messageIds, responseAcknowledgementMessage.messageIds) || !Intrinsics.areEqual(this.senderId, responseAcknowledgementMessage.senderId) || !Intrinsics.areEqual(this.status, responseAcknowledgementMessage.status)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.threadId;
        int i2 = 0;
        // Folds the fields in constructor order, multiplying by 31 between them and counting null
        // as 0. For example, with only status set to "x", the result is just "x".hashCode().
        int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + 0;
        List<String> list = this.receivers;
        int hashCode2 = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
        String str2 = this.messageIds;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.senderId;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.status;
        if (str4 != null) {
            i2 = str4.hashCode();
        }
        return hashCode4 + i2;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseAcknowledgementMessage(threadId=");
        sb.append(this.threadId);
        sb.append(", receivers=");
        sb.append(this.receivers);
        sb.append(", messageIds=");
        sb.append(this.messageIds);
        sb.append(", senderId=");
        sb.append(this.senderId);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(')');
        return sb.toString();
    }
}
