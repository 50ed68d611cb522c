/*
 * Declares adding contact rows, listing the recent ones, and clearing them all.
 */
package keys.dao;

import entity.ContactEntity;

import java.util.List;

public interface OnlineUserDao {
  void insertAll(final ContactEntity... contacts);

  List<ContactEntity> getRecentUsers();

  void deleteAll();
}
