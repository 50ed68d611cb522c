/*
 * Declares thread-keyed access to a store of group records: bulk insert, four single-value lookups
 * and one update of the SSK.
 */
package keys.dao;

import entity.GroupEdEntity;

public interface GroupEdDao {
  String findThreadId(final String threadId);

  void insertAll(final GroupEdEntity... infos);

  String getGrCurrentPrivateKey(final String threadId);

  String getGrSSK(final String threadId);

  void setGrSSK(final String key, final String threadId);

  String getGrReceiverPublicKey(final String threadId);
}
