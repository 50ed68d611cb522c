package keys.dao;

import entity.BlockedUserEntry;
import entity.MessageRecord;

import java.util.List;

/**
 * Phone contacts synced with the server (syncNumber_table) and the users this user blocked
 * (blockUser_table).
 */
public interface UserDao {
        // Applies the default value false for the flag when bit 0 of the mask is set.
        static void updateSelectedUserstatus$default(UserDao dao, boolean b, int mask, Object handler) {
            // Any non-null handler throws. Only a null handler reaches the call below.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateSelectedUserstatus");
            }
            // For example, mask 1 or mask 3 always passes false, and mask 0 or mask 2 passes b
            // unchanged, because only bit 0 is tested.
            dao.updateSelectedUserstatus((mask & 1) != 0 ? false : b);
        }

        List<String> getAllIds();

        /** Every synced contact, by name. */
        List<MessageRecord> getAllUsers();

        /** The synced contacts whose account is not deleted, by name. */
        List<MessageRecord> getActiveUsers();

        /**
         * limit comes before offset, and the same order applies to getUsersInRange.
         */
        List<MessageRecord> getUsersPage(int limit, int offset);

        /** Contacts whose name matches namePattern, a LIKE pattern such as "ann%". */
        List<MessageRecord> searchUsers(String namePattern);

        /** Null when userId is no synced contact. */
        MessageRecord getUser(String userId);

        boolean isContact(String userId);

        void insertUsers(final MessageRecord... records);

        void deleteAll();

        String getNameByPhone(String phone);

        /** Callers also read the name under this name. */
        default String getLastSeen(String phone) { return getNameByPhone(phone); }

        String getNameByUserId(String userId);

        String getAboutByPhone(String phone);

        String getPictureByPhone(String phone);

        String getPictureByUserId(String userId);

        String getUserIdByPhone(String phone);

        /** "Yes" while the contact's account is deleted. */
        String getStatusByPhone(String phone);

        String getStatusByUserId(String userId);

        void setStatus(String status, String userId);

        void setBlockBy(String blockBy, String userId);

        String getBlockBy(String userId);

        void setChecked(boolean isChecked, String userId);

        /** Sets or clears the picker tick of every contact. */
        void updateSelectedUserstatus(final boolean b);

        List<MessageRecord> getSelectedUsers();

        /** One page of the contacts that are not members of threadId, by name. */
        List<MessageRecord> getUsersInRange(String threadId, int limit, int offset);

        /** The contacts that are not members of threadId and whose name matches namePattern. */
        List<MessageRecord> getUsersByPair(String threadId, String namePattern);

        /** Replaces a stored entry for the same user. */
        void insertBlockedUser(BlockedUserEntry entry);

        void deleteBlockedUser(String userId);

        List<BlockedUserEntry> getBlockedUsers();

        boolean isBlocked(String userId);

        /** userId itself while that user is blocked, else null. */
        String getBlockedId(String userId);

        String getBlockedPhoneNumber(String userId);

        /** phoneNumber itself while that number is blocked, else null. */
        String getBlockedNumber(String phoneNumber);
    }
