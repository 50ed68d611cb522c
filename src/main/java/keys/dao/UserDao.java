package keys.dao;

import entity.MessageRecord;
import pojo.Attachment;

import java.util.List;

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

        List<MessageRecord> getAllUsers();

        List<MessageRecord> getRecentPage();

        void insertUsers(final MessageRecord... records);

        /**
         * limit comes before offset, and the same order applies to getPage and getUsersPage.
         */
        List<Attachment> getOnlineUsers(int limit, int offset);

        String getSelectedStatus(String phone);

        List<Attachment> getByName(String name);

        List<MessageRecord> getSelectedUsers();

        void setLastSeen(String status, String userId);

        void setPicture(String seen, String picture);

        void setStatus(boolean deviceId, String userId);

        List<Attachment> getPage(int limit, int offset);

        List<MessageRecord> getUsersPage(int limit, int offset);

        void updateAbout(String key, String userId);

        String getStatusFor(String activeDeviceId);

        String getLastSeen(String status);

        String getDisplayName(String userId);

        String getPhone(final String phone);

        String getAbout(final String deviceName);

        void clearSelection();

        /**
         * from and to come after status, so keep this order when calling.
         */
        List<MessageRecord> getUsersInRange(String status, int from, int to);

        void updatePhone(final String deviceId, final String userId);

        void updateSelectedUserstatus(final boolean b);

        List<MessageRecord> getUsersByKey(String deviceId);

        List<MessageRecord> getUsersByPair(String deviceId, String key);
    }
