/*
 * Keeps a table of contact rows through Room. insertAll adds or replaces rows, getRecentUsers
 * reads back at most ten distinct users by descending id, and deleteAll empties the table. Writes
 * run inside transactions that roll back on failure. Reads map each cursor row onto a new
 * ContactEntity, keeping nulls as null.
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

import entity.ContactEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OnlineUserDaoImpl implements OnlineUserDao {
  // The database behind every statement and cursor here.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE into online_user_table, rebound for each contact of an insertAll
  // call.
  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  // A reused DELETE without a WHERE clause; deleteAll acquires and releases it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OnlineUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif. A contact that conflicts with a stored row
        // on a key or unique column replaces that row.
        return "INSERT OR REPLACE INTO `online_user_table` (`id`,`_id`,`publicKey`,`about`,`deviceId`,`profilePicture`,`phoneNumber`,`lastSeen`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactEntity value) {
        // Indexes 1 to 8 must match the column list above. Null fields skip bindString and take
        // their own branch.
        statement.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getPublicKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPublicKey());
        }
        if (value.getAbout() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAbout());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDeviceId());
        }
        if (value.getProfilePicture() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getProfilePicture());
        }
        if (value.getPhoneNumber() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPhoneNumber());
        }
        if (value.getLastSeen() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLastSeen());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM online_user_table";
        return _query;
      }
    };
  }

  // Writes every contact in one transaction, so a failure on any of them rolls back the whole
  // call.
  @Override
  public void insertAll(final ContactEntity... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row in one transaction; an already empty table just commits with nothing
  // deleted.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the shared statement is returned even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ContactEntity> getRecentUsers() {
    // The inner query orders all rows by id descending. GROUP BY _id then yields one row per user,
    // and the outer ORDER BY id DESC LIMIT 10 keeps at most ten of those users, highest id first.
    // For example, rows with ids 3 and 7 for one user and 5 for another give two results. Which of
    // a user's rows fills the columns is left to SQLite, since the grouped query uses no
    // aggregate.
    final String _sql = "SELECT * FROM (SELECT * FROM online_user_table ORDER BY id DESC) GROUP BY _id ORDER BY id DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if SELECT * lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
      final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
      // Sized from the cursor's row count; an empty table yields an empty list, not null.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        _item = new ContactEntity();
        // id is read as an int; every other column is copied over as a String, with NULL kept as
        // null.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpPublicKey;
        if (_cursor.isNull(_cursorIndexOfPublicKey)) {
          _tmpPublicKey = null;
        } else {
          _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
        }
        _item.setPublicKey(_tmpPublicKey);
        final String _tmpAbout;
        if (_cursor.isNull(_cursorIndexOfAbout)) {
          _tmpAbout = null;
        } else {
          _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
        }
        _item.setAbout(_tmpAbout);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpProfilePicture;
        if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
          _tmpProfilePicture = null;
        } else {
          _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        }
        _item.setProfilePicture(_tmpProfilePicture);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpLastSeen;
        if (_cursor.isNull(_cursorIndexOfLastSeen)) {
          _tmpLastSeen = null;
        } else {
          _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
        }
        _item.setLastSeen(_tmpLastSeen);
        _result.add(_item);
      }
      // The list holds at most ten contacts because of the LIMIT in the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: id is bound as a long and read as an int, and all other columns
  // are Strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
