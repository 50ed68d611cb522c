/*
 * Carries a participants-added payload that Gson maps from JSON: message, thread and sender ids, a
 * creation time, a group name and picture, plus two lists, users and participants. getPhoneNumbers
 * joins those two lists: it keeps the users whose id appears among the participants' ids and
 * returns those users' phone numbers. getAllParticipants and getGroupId return the same values as
 * getParticipants and getThreadId. equals, hashCode and toString cover all eight fields.
 */
package app.message.response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.socket.response.AllParticipantsItem;
import com.torvino.socket.response.UsersItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import com.google.gson.annotations.SerializedName;

public final class ResponseAddParticipants {

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("group_name")
    private final String groupName;

    @SerializedName("group_profile_pic")
    private final String groupProfilePic;

    @SerializedName("message_id")
    private final String messageId;

    @SerializedName("participants")
    private final List<AllParticipantsItem> participants;

    @SerializedName("sender_id")
    private final String senderId;

    @SerializedName("thread_id")
    private final String threadId;

    @SerializedName("users")
    private final List<UsersItem> users;

    public ResponseAddParticipants() {
        // 255 is binary 11111111, one set bit for each of the eight parameters, so every field
        // starts as null.
        this(null, null, null, null, null, null, null, null, 255, null);
    }

    public ResponseAddParticipants(String str, String str2, String str3, String str4, String str5, String str6, List<UsersItem> list, List<AllParticipantsItem> list2) {
        this.messageId = str;
        this.threadId = str2;
        this.senderId = str3;
        this.createdAt = str4;
        this.groupName = str5;
        this.groupProfilePic = str6;
        this.users = list;
        this.participants = list2;
    }

    /**
     * Bit 1 maps to str and bit 128 to list2. A set bit swaps that argument for null, and the
     * marker goes unused.
     */
    public ResponseAddParticipants(String str, String str2, String str3, String str4, String str5, String str6, List list, List list2, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5, (i & 32) != 0 ? null : str6, (i & 64) != 0 ? null : list, (i & 128) != 0 ? null : list2);
    }

    // Phone numbers of the users who are also listed as participants.
    public final List<String> getPhoneNumbers() {
        // The result is a new mutable list on every path. It stays empty when users or
        // participants is null, so this method never returns null.
        ArrayList arrayList = new ArrayList();
        List<UsersItem> list = this.users;
        if (list != null) {
            List<AllParticipantsItem> participants2 = getParticipants();
            if (participants2 != null) {
                Iterable<AllParticipantsItem> iterable = participants2;
                // The first pass collects participant ids and skips null participants and null
                // ids, so the id collection never holds a null.
                Collection arrayList2 = new ArrayList();
                for (AllParticipantsItem participant : iterable) {
                    String id2 = participant == null ? null : participant.getId();
                    if (id2 != null) {
                        arrayList2.add(id2);
                    }
                }
                // The second pass keeps users in their own order. Each check scans the id list
                // linearly, so the cost grows with users times participants, and duplicate users
                // are kept once per occurrence.
                ArrayList arrayList3 = new ArrayList();
                for (Object next : list) {
                    UsersItem user = (UsersItem) next;
                    // A user is kept when CollectionsKt.contains accepts the collected ids and that user's id. A
                    // null user passes a null id.
                    if (CollectionsKt.contains(arrayList2, user == null ? null : user.getId())) {
                        arrayList3.add(next);
                    }
                }
                Iterable<UsersItem> iterable2 = (List) arrayList3;
                // The third pass maps the kept users to phone numbers and drops nulls. For
                // example, users A (id "1", phone "555") and B (id "2", no phone) with participant
                // ids ["1", "2"] give ["555"]; a user with id "3" would already have been filtered
                // out.
                Collection arrayList4 = new ArrayList();
                for (UsersItem user : iterable2) {
                    String phoneNumber = user == null ? null : user.getPhoneNumber();
                    if (phoneNumber != null) {
                        arrayList4.add(phoneNumber);
                    }
                }
                arrayList.addAll(arrayList4);
            }
        }
        return arrayList;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final String getGroupProfilePic() {
        return this.groupProfilePic;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseAddParticipants)) {
            return false;
        }
        ResponseAddParticipants responseAddParticipants = (ResponseAddParticipants) obj;
        // Both lists compare through List.equals, which depends on order, so the same members in a
        // different order make two responses unequal.
        if (!Intrinsics.areEqual(this.messageId, responseAddParticipants.messageId) || !Intrinsics.areEqual(this.threadId, responseAddParticipants.threadId) || !Intrinsics.areEqual(this.senderId, responseAddParticipants.senderId) || !Intrinsics.areEqual(this.createdAt, responseAddParticipants.createdAt) || !Intrinsics.areEqual(this.groupName, responseAddParticipants.groupName) || !Intrinsics.areEqual(this.groupProfilePic, responseAddParticipants.groupProfilePic) || !Intrinsics.areEqual(this.users, responseAddParticipants.users) || !Intrinsics.areEqual(this.participants, responseAddParticipants.participants)) {
            return false;
        }
        return true;
    }

    /** Callers also read the participants under this name. */
    public final List<AllParticipantsItem> getAllParticipants() {
        return getParticipants();
    }

    public final List<AllParticipantsItem> getParticipants() {
        return this.participants;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    /** Callers also read the group's thread id under this name. */
    public final String getGroupId() {
        return getThreadId();
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public int hashCode() {
        String str = this.messageId;
        int i = 0;
        // Folds the fields from messageId through participants, multiplying by 31 between them and
        // counting null as 0. It covers the same eight fields as equals, so equal instances hash
        // alike.
        int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + 0;
        String str2 = this.threadId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.senderId;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.createdAt;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.groupName;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.groupProfilePic;
        int hashCode6 = (hashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        List<UsersItem> list = this.users;
        int hashCode7 = (hashCode6 + (list == null ? 0 : list.hashCode())) * 31;
        List<AllParticipantsItem> list2 = this.participants;
        if (list2 != null) {
            i = list2.hashCode();
        }
        return hashCode7 + i;
    }

    public final List<UsersItem> getUsers() {
        return this.users;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseAddParticipants(messageId=");
        sb.append(this.messageId);
        sb.append(", threadId=");
        sb.append(this.threadId);
        sb.append(", senderId=");
        sb.append(this.senderId);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", group_name=");
        sb.append(this.groupName);
        sb.append(", group_profile_pic=");
        sb.append(this.groupProfilePic);
        sb.append(", users=");
        sb.append(this.users);
        sb.append(", participants=");
        sb.append(this.participants);
        sb.append(')');
        return sb.toString();
    }
}
