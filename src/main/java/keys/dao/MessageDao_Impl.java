/*
 * Maps a table of contact records and a table of blocked users to MessageRecord and
 * BlockedUserEntry objects through Room. Each read builds a RoomSQLiteQuery and binds its
 * arguments by position. It then runs the query through DBUtil.query and turns each cursor row
 * into an entity with one of the two private converters at the end of the class. Each write goes
 * either through an insertion adapter or through a reusable SharedSQLiteStatement built once in
 * the constructor, and every write runs in its own transaction. All methods block the calling
 * thread and first check that they are not inside a suspending transaction.
 */
package keys.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.BlockedUserEntry;
import entity.MessageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UserDao over syncNumber_table and blockUser_table. AppDb_Impl creates it for userDao().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements UserDao {
  // Database that every query, statement and transaction here runs against; the adapters and
  // shared statements below are all bound to it in the constructor.
  private final RoomDatabase __db;

  // Turns one MessageRecord into the 22-column upsert on syncNumber_table; insertUsers is its only
  // caller here.
  private final EntityInsertionAdapter<MessageRecord> __insertionAdapterOfMessageRecord;

  // Reused by deleteAll; every acquire is paired with a release in a finally block so the compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The three single-column updates below all match rows by _id, the string user id, not by the
  // integer id column.
  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetBlockBy;

  private final SharedSQLiteStatement __preparedStmtOfSetChecked;

  // Unlike the other updates this statement has no WHERE clause, so one execution writes ischecked
  // on every contact row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedUserstatus;

  // Upsert adapter for blockUser_table, used only by insertBlockedUser.
  private final EntityInsertionAdapter<BlockedUserEntry> __insertionAdapterOfBlockedUserEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedUser;

  // Builds every adapter and shared statement against the same database, so writes made through
  // them join that database's transactions.
  public MessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageRecord = new EntityInsertionAdapter<MessageRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an unset id of 0 as NULL, so SQLite assigns the next id and
        // a record with id 0 is added, not replaced.
        return "INSERT OR REPLACE INTO `syncNumber_table` (`id`,`_id`,`name`,`phoneNumber`,`profilePicture`,`about`,`status`,`deviceId`,`publicKey`,`ownPublicKey`,`ownPrivateKey`,`ownNextPubicKey`,`ownNextPrivateKey`,`receiverNewPublicKey`,`sharedSecretKey`,`pushNotificationToken`,`lastSeen`,`isDeleted`,`blockBy`,`ischecked`,`blockUserStatus`,`lastSyncTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds parameters 1 to 22 in exactly the order of the column list in createQuery; a new
      // column must go in the same position in both, or values land in the wrong columns. Every
      // nullable string binds NULL when its getter returns null.
      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageRecord value) {
        statement.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getPhoneNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPhoneNumber());
        }
        if (value.getProfilePicture() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getProfilePicture());
        }
        if (value.getAbout() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAbout());
        }
        if (value.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getStatus());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDeviceId());
        }
        if (value.getPublicKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getPublicKey());
        }
        if (value.getOwnPublicKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getOwnPublicKey());
        }
        if (value.getOwnPrivateKey() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getOwnPrivateKey());
        }
        if (value.getOwnNextPubicKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getOwnNextPubicKey());
        }
        if (value.getOwnNextPrivateKey() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getOwnNextPrivateKey());
        }
        if (value.getReceiverNewPublicKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getReceiverNewPublicKey());
        }
        if (value.getSharedSecretKey() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getSharedSecretKey());
        }
        if (value.getPushNotificationToken() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getPushNotificationToken());
        }
        if (value.getLastSeen() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getLastSeen());
        }
        // isDeleted is a three-state Boolean: true becomes 1, false becomes 0 and null stays NULL,
        // and the cursor converter reads it back the same way.
        final Integer _tmp18 = value.isDeleted() == null ? null : (value.isDeleted() ? 1 : 0);
        if (_tmp18 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp18);
        }
        if (value.getBlockBy() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getBlockBy());
        }
        // ischecked uses the same three-state mapping; getSelectedUsers only matches the value 1,
        // so a NULL stored here leaves the row unselected.
        final Integer _tmp20 = value.isChecked() == null ? null : (value.isChecked() ? 1 : 0);
        if (_tmp20 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp20);
        }
        // blockUserStatus is bound with no null branch, so callers must set it before inserting;
        // lastSyncTime is a primitive long and always has a value to bind.
        statement.bindString(21, value.getBlockUserStatus());
        statement.bindLong(22, value.getLastSyncTime());
      }
    };
    // Empties the contact table only; blockUser_table is not touched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM syncNumber_table";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncNumber_table SET status = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetBlockBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncNumber_table SET blockBy = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncNumber_table SET ischecked = ? WHERE _id = ?";
        return _query;
      }
    };
    // Parameter 1 is the only argument; with no WHERE clause, false clears the flag on every row
    // and true sets it on every row.
    this.__preparedStmtOfUpdateSelectedUserstatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncNumber_table SET ischecked = ?";
        return _query;
      }
    };
    // INSERT OR REPLACE means an entry that collides on a primary or unique key removes the old
    // row and writes the new one, so inserting the same blocked entry twice leaves a single row.
    this.__insertionAdapterOfBlockedUserEntry = new EntityInsertionAdapter<BlockedUserEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `blockUser_table` (`blockedUserId`,`threadId`,`phoneNumber`,`isUnblockStatus`) VALUES (?,?,?,?)";
      }

      // The three strings are bound without null checks, so userId, threadId and phoneNumber must
      // be set before inserting; isUnblockStatus maps true, false and null to 1, 0 and NULL.
      @Override
      public void bind(final SupportSQLiteStatement statement, final BlockedUserEntry value) {
        statement.bindString(1, value.getUserId());
        statement.bindString(2, value.getThreadId());
        statement.bindString(3, value.getPhoneNumber());
        final Integer _tmp4 = value.isUnblocked() == null ? null : (value.isUnblocked() ? 1 : 0);
        if (_tmp4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp4);
        }
      }
    };
    // Removes block rows by blockedUserId only; the matching contact row and its blockBy column
    // stay as they are.
    this.__preparedStmtOfDeleteBlockedUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blockUser_table WHERE blockedUserId = ?";
        return _query;
      }
    };
  }

  // Returns the _id of every contact that has one, in whatever order SQLite yields because the
  // query has no ORDER BY.
  @Override
  public List<String> getAllIds() {
    final String _sql = "SELECT _id FROM syncNumber_table WHERE _id IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called inside a suspending transaction; every read and write below makes the
    // same check before touching the database.
    __db.assertNotSuspendingTransaction();
    // The null argument means no cancellation signal is passed, so the query always runs to
    // completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presizes the list to the row count so adding the rows never has to grow it.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The WHERE clause already excludes NULL ids, so this branch does not add null items in
        // practice.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every contact sorted by name ignoring ASCII case, so "bob" sorts between "Anna" and
  // "Carl"; rows with a NULL name come first because SQLite orders NULL before any text.
  @Override
  public List<MessageRecord> getAllUsers() {
    final String _sql = "SELECT * FROM syncNumber_table ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The IS NULL test keeps rows that have no status, because status != 'Yes' alone evaluates to
  // NULL for them and would drop them. The comparison is case-sensitive, so a status of 'yes'
  // still counts as active.
  @Override
  public List<MessageRecord> getActiveUsers() {
    final String _sql = "SELECT * FROM syncNumber_table WHERE status IS NULL OR status != 'Yes' ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of contacts in name order; with limit 20 and offset 40 it returns the 41st to
  // 60th rows. Equal names have no tie-breaker, so their relative order across pages is left to
  // SQLite.
  @Override
  public List<MessageRecord> getUsersPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM syncNumber_table ORDER BY name COLLATE NOCASE LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind by position: parameter 1 is LIMIT and parameter 2 is OFFSET, matching the
    // order of the placeholders in the SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The pattern is used as given, so callers supply the wildcards, for example "%ann%" to match
  // anywhere in a name. A null pattern makes LIKE evaluate to NULL, and the result is an empty
  // list.
  @Override
  public List<MessageRecord> searchUsers(final String namePattern) {
    // LIKE ignores the case of ASCII letters, so "ann%" also finds "Anna".
    final String _sql = "SELECT * FROM syncNumber_table WHERE name LIKE ? ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first contact whose _id matches, or null when none does. A null userId binds NULL,
  // and _id = NULL is never true, so that also returns null.
  @Override
  public MessageRecord getUser(final String userId) {
    final String _sql = "SELECT * FROM syncNumber_table WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MessageRecord _result;
      // moveToFirst is false on an empty result, which is how the not-found case ends in null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_entityMessageRecord(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // EXISTS always yields exactly one row holding 1 or 0, so the answer is read from column 0; the
  // else branch only guards against an empty cursor. A null userId matches nothing and gives
  // false.
  @Override
  public boolean isContact(final String userId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM syncNumber_table WHERE _id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes all records in one transaction, so either every record is stored or, if a bind or
  // insert throws part way, none are. An empty array simply commits an empty transaction.
  @Override
  public void insertUsers(final MessageRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageRecord.insert(records);
      // Success is marked only after every insert has run; endTransaction in finally commits when
      // it is marked and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every contact row in one statement; block entries survive, so isBlocked and
  // getBlockedUsers are unaffected.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after endTransaction in
    // finally, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Matches on phoneNumber, which nothing here keeps unique, so with several matching rows LIMIT 1
  // returns whichever row SQLite reads first. The result is null both when no row matches and when
  // the matching row has a NULL name.
  @Override
  public String getNameByPhone(final String phone) {
    final String _sql = "SELECT name FROM syncNumber_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup keyed by _id; a null result cannot tell a missing contact apart from one whose
  // name is NULL.
  @Override
  public String getNameByUserId(final String userId) {
    final String _sql = "SELECT name FROM syncNumber_table WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns about for the first row with this phone number, or null when there is no such row or
  // its about is NULL.
  @Override
  public String getAboutByPhone(final String phone) {
    final String _sql = "SELECT about FROM syncNumber_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored profilePicture string as is, or null; nothing here reads or checks what the
  // string refers to.
  @Override
  public String getPictureByPhone(final String phone) {
    final String _sql = "SELECT profilePicture FROM syncNumber_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getPictureByPhone but keyed by _id; a null userId binds NULL and always yields null.
  @Override
  public String getPictureByUserId(final String userId) {
    final String _sql = "SELECT profilePicture FROM syncNumber_table WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Translates a phone number into the string _id used by the id-keyed methods; null means no
  // contact row with that number, or one whose _id is NULL.
  @Override
  public String getUserIdByPhone(final String phone) {
    final String _sql = "SELECT _id FROM syncNumber_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the status text by phone number; comparing it with 'Yes' reproduces the filter
  // getActiveUsers applies in SQL.
  @Override
  public String getStatusByPhone(final String phone) {
    final String _sql = "SELECT status FROM syncNumber_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Status by _id; the null result covers both a missing row and a NULL status, which
  // getActiveUsers treats as active.
  @Override
  public String getStatusByUserId(final String userId) {
    final String _sql = "SELECT status FROM syncNumber_table WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Updates every row with the given _id and does nothing, without error, when none matches or
  // userId is null. Writing 'Yes' removes the contact from getActiveUsers, and writing null brings
  // it back.
  @Override
  public void setStatus(final String status, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    // Parameter 2 is the WHERE value; the order must follow the placeholders, status first and
    // then _id.
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStatus.release(_stmt);
    }
  }

  // Changes blockBy in the contact table only; block entries in blockUser_table are added and
  // removed separately through insertBlockedUser and deleteBlockedUser.
  @Override
  public void setBlockBy(final String blockBy, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetBlockBy.acquire();
    int _argIndex = 1;
    if (blockBy == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, blockBy);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetBlockBy.release(_stmt);
    }
  }

  // Reads back what setBlockBy wrote for this _id, or null when there is no row or blockBy is
  // NULL.
  @Override
  public String getBlockBy(final String userId) {
    final String _sql = "SELECT blockBy FROM syncNumber_table WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Always stores 1 or 0, never NULL, so after this call the row is matched or skipped by
  // getSelectedUsers according to isChecked.
  @Override
  public void setChecked(final boolean isChecked, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChecked.acquire();
    int _argIndex = 1;
    final int _tmp_1 = isChecked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetChecked.release(_stmt);
    }
  }

  // Sets ischecked to the same value on every contact at once; for example false leaves
  // getSelectedUsers returning an empty list until setChecked marks rows again.
  @Override
  public void updateSelectedUserstatus(final boolean b) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedUserstatus.acquire();
    int _argIndex = 1;
    final int _tmp_1 = b ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelectedUserstatus.release(_stmt);
    }
  }

  // Only rows whose ischecked is exactly 1 match; both 0 and NULL count as unselected.
  @Override
  public List<MessageRecord> getSelectedUsers() {
    final String _sql = "SELECT * FROM syncNumber_table WHERE ischecked = 1 ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through contacts not yet linked to the thread: the subquery collects userId values from
  // thread_msg_table rows whose id equals threadId, and NOT IN drops those contacts. A threadId
  // with no rows excludes nobody, and if the subquery yields a NULL userId, NOT IN is NULL for
  // every row and the page is empty.
  @Override
  public List<MessageRecord> getUsersInRange(final String threadId, final int limit, final int offset) {
    final String _sql = "SELECT * FROM syncNumber_table WHERE _id NOT IN (SELECT userId FROM thread_msg_table WHERE id = ?) ORDER BY name COLLATE NOCASE LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    // Parameters 2 and 3 are LIMIT and OFFSET, after the thread id in parameter 1, matching the
    // placeholder order.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Applies the same thread exclusion as getUsersInRange, adds a name filter and returns all
  // matches unpaged. The pattern carries its own wildcards, and a null pattern returns nothing.
  @Override
  public List<MessageRecord> getUsersByPair(final String threadId, final String namePattern) {
    final String _sql = "SELECT * FROM syncNumber_table WHERE _id NOT IN (SELECT userId FROM thread_msg_table WHERE id = ?) AND name LIKE ? ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageRecord> _result = new ArrayList<MessageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageRecord _item;
        _item = __entityCursorConverter_entityMessageRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Single upsert in its own transaction; if binding throws, for example on a missing id, nothing
  // is written.
  @Override
  public void insertBlockedUser(final BlockedUserEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUserEntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every block row for this id; an id that is not blocked, or a null id, changes nothing.
  @Override
  public void deleteBlockedUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedUser.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedUser.release(_stmt);
    }
  }

  // Returns every block entry in the order SQLite yields, since the query has no ORDER BY, and
  // never reads the contact table.
  @Override
  public List<BlockedUserEntry> getBlockedUsers() {
    final String _sql = "SELECT * FROM blockUser_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BlockedUserEntry> _result = new ArrayList<BlockedUserEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockedUserEntry _item;
        _item = __entityCursorConverter_entityBlockedUserEntry(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // True when any block row has this blockedUserId. It does not read isUnblockStatus, so an entry
  // marked as unblocked still counts as blocked until deleteBlockedUser removes it.
  @Override
  public boolean isBlocked(final String userId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM blockUser_table WHERE blockedUserId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the argument itself when a block row exists and null otherwise; with no LIMIT the
  // cursor may hold several rows, but only the first is read.
  @Override
  public String getBlockedId(final String userId) {
    final String _sql = "SELECT blockedUserId FROM blockUser_table WHERE blockedUserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Phone number stored with the block entry for this id, or null; if several entries share the
  // id, only the first row read is used.
  @Override
  public String getBlockedPhoneNumber(final String userId) {
    final String _sql = "SELECT phoneNumber FROM blockUser_table WHERE blockedUserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Keyed by phone number rather than id; returns the same number when a block row holds it and
  // null otherwise.
  @Override
  public String getBlockedNumber(final String phoneNumber) {
    final String _sql = "SELECT phoneNumber FROM blockUser_table WHERE phoneNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps directly to a String, int, long or Boolean, so no type
  // converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds a BlockedUserEntry from the cursor's current row. A column absent from the result has
  // index -1 and its setter is skipped, which leaves whatever the new entity holds.
  private BlockedUserEntry __entityCursorConverter_entityBlockedUserEntry(Cursor cursor) {
    final BlockedUserEntry _entity;
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "blockedUserId");
    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "threadId");
    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "phoneNumber");
    final int _cursorIndexOfIsUnblocked = CursorUtil.getColumnIndex(cursor, "isUnblockStatus");
    _entity = new BlockedUserEntry();
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      // The three string columns are read without isNull checks, unlike isUnblockStatus below,
      // matching the insert that always binds them.
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfThreadId != -1) {
      final String _tmpThreadId;
      _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
      _entity.setThreadId(_tmpThreadId);
    }
    if (_cursorIndexOfPhoneNumber != -1) {
      final String _tmpPhoneNumber;
      _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
      _entity.setPhoneNumber(_tmpPhoneNumber);
    }
    if (_cursorIndexOfIsUnblocked != -1) {
      final Boolean _tmpIsUnblocked;
      if (cursor.isNull(_cursorIndexOfIsUnblocked)) {
        _tmpIsUnblocked = null;
      } else {
        // Any non-zero integer reads back as true, so 1 and 2 both give true, 0 gives false and
        // NULL gives null.
        _tmpIsUnblocked = cursor.getInt(_cursorIndexOfIsUnblocked) != 0;
      }
      _entity.setUnblocked(_tmpIsUnblocked);
    }
    return _entity;
  }

  // Maps the current row to a MessageRecord, finding each column by name so it also works for a
  // SELECT that returns only some columns; every caller here passes a SELECT * cursor. Because it
  // is called once per row, the 22 name lookups repeat for every row.
  private MessageRecord __entityCursorConverter_entityMessageRecord(Cursor cursor) {
    final MessageRecord _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "phoneNumber");
    final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndex(cursor, "profilePicture");
    final int _cursorIndexOfAbout = CursorUtil.getColumnIndex(cursor, "about");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndex(cursor, "deviceId");
    final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndex(cursor, "publicKey");
    final int _cursorIndexOfOwnPublicKey = CursorUtil.getColumnIndex(cursor, "ownPublicKey");
    final int _cursorIndexOfOwnPrivateKey = CursorUtil.getColumnIndex(cursor, "ownPrivateKey");
    final int _cursorIndexOfOwnNextPubicKey = CursorUtil.getColumnIndex(cursor, "ownNextPubicKey");
    final int _cursorIndexOfOwnNextPrivateKey = CursorUtil.getColumnIndex(cursor, "ownNextPrivateKey");
    final int _cursorIndexOfReceiverNewPublicKey = CursorUtil.getColumnIndex(cursor, "receiverNewPublicKey");
    final int _cursorIndexOfSharedSecretKey = CursorUtil.getColumnIndex(cursor, "sharedSecretKey");
    final int _cursorIndexOfPushNotificationToken = CursorUtil.getColumnIndex(cursor, "pushNotificationToken");
    final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndex(cursor, "lastSeen");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    final int _cursorIndexOfBlockBy = CursorUtil.getColumnIndex(cursor, "blockBy");
    final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndex(cursor, "ischecked");
    final int _cursorIndexOfBlockUserStatus = CursorUtil.getColumnIndex(cursor, "blockUserStatus");
    final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndex(cursor, "lastSyncTime");
    // Starts from a new MessageRecord, so any field whose column is absent keeps the value the
    // constructor gave it.
    _entity = new MessageRecord();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      // id is read as an int while bind writes it with bindLong, so ids must stay within int range
      // to read back unchanged.
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      // Every nullable text column follows this pattern: NULL in the database becomes null in the
      // entity, so round trips through bind keep nulls intact.
      if (cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfPhoneNumber != -1) {
      final String _tmpPhoneNumber;
      if (cursor.isNull(_cursorIndexOfPhoneNumber)) {
        _tmpPhoneNumber = null;
      } else {
        _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
      }
      _entity.setPhoneNumber(_tmpPhoneNumber);
    }
    if (_cursorIndexOfProfilePicture != -1) {
      final String _tmpProfilePicture;
      if (cursor.isNull(_cursorIndexOfProfilePicture)) {
        _tmpProfilePicture = null;
      } else {
        _tmpProfilePicture = cursor.getString(_cursorIndexOfProfilePicture);
      }
      _entity.setProfilePicture(_tmpProfilePicture);
    }
    if (_cursorIndexOfAbout != -1) {
      final String _tmpAbout;
      if (cursor.isNull(_cursorIndexOfAbout)) {
        _tmpAbout = null;
      } else {
        _tmpAbout = cursor.getString(_cursorIndexOfAbout);
      }
      _entity.setAbout(_tmpAbout);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      }
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfDeviceId != -1) {
      final String _tmpDeviceId;
      if (cursor.isNull(_cursorIndexOfDeviceId)) {
        _tmpDeviceId = null;
      } else {
        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
      }
      _entity.setDeviceId(_tmpDeviceId);
    }
    if (_cursorIndexOfPublicKey != -1) {
      final String _tmpPublicKey;
      if (cursor.isNull(_cursorIndexOfPublicKey)) {
        _tmpPublicKey = null;
      } else {
        _tmpPublicKey = cursor.getString(_cursorIndexOfPublicKey);
      }
      _entity.setPublicKey(_tmpPublicKey);
    }
    if (_cursorIndexOfOwnPublicKey != -1) {
      final String _tmpOwnPublicKey;
      if (cursor.isNull(_cursorIndexOfOwnPublicKey)) {
        _tmpOwnPublicKey = null;
      } else {
        _tmpOwnPublicKey = cursor.getString(_cursorIndexOfOwnPublicKey);
      }
      _entity.setOwnPublicKey(_tmpOwnPublicKey);
    }
    if (_cursorIndexOfOwnPrivateKey != -1) {
      final String _tmpOwnPrivateKey;
      if (cursor.isNull(_cursorIndexOfOwnPrivateKey)) {
        _tmpOwnPrivateKey = null;
      } else {
        _tmpOwnPrivateKey = cursor.getString(_cursorIndexOfOwnPrivateKey);
      }
      _entity.setOwnPrivateKey(_tmpOwnPrivateKey);
    }
    if (_cursorIndexOfOwnNextPubicKey != -1) {
      final String _tmpOwnNextPubicKey;
      if (cursor.isNull(_cursorIndexOfOwnNextPubicKey)) {
        _tmpOwnNextPubicKey = null;
      } else {
        _tmpOwnNextPubicKey = cursor.getString(_cursorIndexOfOwnNextPubicKey);
      }
      _entity.setOwnNextPubicKey(_tmpOwnNextPubicKey);
    }
    if (_cursorIndexOfOwnNextPrivateKey != -1) {
      final String _tmpOwnNextPrivateKey;
      if (cursor.isNull(_cursorIndexOfOwnNextPrivateKey)) {
        _tmpOwnNextPrivateKey = null;
      } else {
        _tmpOwnNextPrivateKey = cursor.getString(_cursorIndexOfOwnNextPrivateKey);
      }
      _entity.setOwnNextPrivateKey(_tmpOwnNextPrivateKey);
    }
    if (_cursorIndexOfReceiverNewPublicKey != -1) {
      final String _tmpReceiverNewPublicKey;
      if (cursor.isNull(_cursorIndexOfReceiverNewPublicKey)) {
        _tmpReceiverNewPublicKey = null;
      } else {
        _tmpReceiverNewPublicKey = cursor.getString(_cursorIndexOfReceiverNewPublicKey);
      }
      _entity.setReceiverNewPublicKey(_tmpReceiverNewPublicKey);
    }
    if (_cursorIndexOfSharedSecretKey != -1) {
      final String _tmpSharedSecretKey;
      if (cursor.isNull(_cursorIndexOfSharedSecretKey)) {
        _tmpSharedSecretKey = null;
      } else {
        _tmpSharedSecretKey = cursor.getString(_cursorIndexOfSharedSecretKey);
      }
      _entity.setSharedSecretKey(_tmpSharedSecretKey);
    }
    if (_cursorIndexOfPushNotificationToken != -1) {
      final String _tmpPushNotificationToken;
      if (cursor.isNull(_cursorIndexOfPushNotificationToken)) {
        _tmpPushNotificationToken = null;
      } else {
        _tmpPushNotificationToken = cursor.getString(_cursorIndexOfPushNotificationToken);
      }
      _entity.setPushNotificationToken(_tmpPushNotificationToken);
    }
    if (_cursorIndexOfLastSeen != -1) {
      final String _tmpLastSeen;
      if (cursor.isNull(_cursorIndexOfLastSeen)) {
        _tmpLastSeen = null;
      } else {
        _tmpLastSeen = cursor.getString(_cursorIndexOfLastSeen);
      }
      _entity.setLastSeen(_tmpLastSeen);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final Boolean _tmpIsDeleted;
      if (cursor.isNull(_cursorIndexOfIsDeleted)) {
        _tmpIsDeleted = null;
      } else {
        // Non-zero reads back as true and NULL as null, mirroring the 1, 0 and NULL written by
        // bind.
        _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      }
      _entity.setDeleted(_tmpIsDeleted);
    }
    if (_cursorIndexOfBlockBy != -1) {
      final String _tmpBlockBy;
      if (cursor.isNull(_cursorIndexOfBlockBy)) {
        _tmpBlockBy = null;
      } else {
        _tmpBlockBy = cursor.getString(_cursorIndexOfBlockBy);
      }
      _entity.setBlockBy(_tmpBlockBy);
    }
    if (_cursorIndexOfIsChecked != -1) {
      final Boolean _tmpIsChecked;
      if (cursor.isNull(_cursorIndexOfIsChecked)) {
        _tmpIsChecked = null;
      } else {
        // ischecked is read the same way, so a row written by setChecked always comes back as true
        // or false, never null.
        _tmpIsChecked = cursor.getInt(_cursorIndexOfIsChecked) != 0;
      }
      _entity.setChecked(_tmpIsChecked);
    }
    if (_cursorIndexOfBlockUserStatus != -1) {
      final String _tmpBlockUserStatus;
      // Read without an isNull check, matching the insert that always binds a value for this
      // column.
      _tmpBlockUserStatus = cursor.getString(_cursorIndexOfBlockUserStatus);
      _entity.setBlockUserStatus(_tmpBlockUserStatus);
    }
    if (_cursorIndexOfLastSyncTime != -1) {
      final long _tmpLastSyncTime;
      // Read as a long, the same width bind uses, so the full range survives the round trip.
      _tmpLastSyncTime = cursor.getLong(_cursorIndexOfLastSyncTime);
      _entity.setLastSyncTime(_tmpLastSyncTime);
    }
    return _entity;
  }
}
