/*
 * Stores and reads group_ed_table rows through Room, matching each row by its gr_thread_Id column.
 * insertAll writes whole records with INSERT OR REPLACE, and setGrSSK rewrites one column through
 * a reused UPDATE statement. Each lookup returns one column of the first matching row, or null.
 * The update and each batch of inserts run in their own transaction, so a failure rolls back that
 * call's changes.
 */
package keys.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.GroupEdEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupEdDaoImpl implements GroupEdDao {
  // The database that all statements, cursors and transactions here use.
  private final RoomDatabase __db;

  // Writes whole GroupEdEntity records with INSERT OR REPLACE; one compiled statement is rebound
  // for each entity of an insertAll call.
  private final EntityInsertionAdapter<GroupEdEntity> __insertionAdapterOfGroupEdEntity;

  // The one reused UPDATE; setGrSSK acquires it and hands it back in finally.
  private final SharedSQLiteStatement __preparedStmtOfSetGrSSK;

  public GroupEdDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupEdEntity = new EntityInsertionAdapter<GroupEdEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif. A new record that conflicts with a stored
        // row on a key or unique column replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `group_ed_table` (`id`,`gr_thread_Id`,`gr_current_public_key`,`gr_current_private_key`,`gr_SSK`,`gr_receiver_public_key`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GroupEdEntity value) {
        // Indexes 1 to 6 follow the column list in the INSERT text. A null field takes its own
        // branch, so bindString never receives null.
        statement.bindLong(1, value.getId());
        if (value.getGrThreadId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getGrThreadId());
        }
        if (value.getGrCurrentPublicKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getGrCurrentPublicKey());
        }
        if (value.getGrCurrentPrivateKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getGrCurrentPrivateKey());
        }
        if (value.getGrSSK() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGrSSK());
        }
        if (value.getGrReceiverPublicKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getGrReceiverPublicKey());
        }
      }
    };
    this.__preparedStmtOfSetGrSSK = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_ed_table SET gr_SSK=? WHERE gr_thread_Id=?";
        return _query;
      }
    };
  }

  // Inserts the whole array in one transaction, so any failure rolls back every entity of the
  // call.
  @Override
  public void insertAll(final GroupEdEntity... infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupEdEntity.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets gr_SSK on every row whose gr_thread_Id equals threadId; grsk is parameter 1 and threadId
  // parameter 2, in the order of the UPDATE text. A null threadId matches no row, and a thread
  // without a row is left as it is rather than inserted.
  @Override
  public void setGrSSK(final String grsk, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetGrSSK.acquire();
    int _argIndex = 1;
    if (grsk == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, grsk);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran, and the statement is
      // released afterwards even if the update threw.
      __db.endTransaction();
      __preparedStmtOfSetGrSSK.release(_stmt);
    }
  }

  // Returns threadId itself when a row for it exists and null otherwise, so it serves as an
  // existence check: findThreadId("t1") gives "t1" once a record for t1 is stored. A null threadId
  // gives null.
  @Override
  public String findThreadId(final String threadId) {
    final String _sql = "SELECT gr_thread_Id FROM group_ed_table WHERE  gr_thread_Id=?";
    // Borrows a pooled query object for one argument; release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Uses the first matching row; null is returned both for no row and for a NULL column.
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

  // Reads gr_current_private_key for threadId; returns null when no row matches or the column is
  // NULL.
  @Override
  public String getGrCurrentPrivateKey(final String threadId) {
    final String _sql = "SELECT  gr_current_private_key FROM group_ed_table WHERE gr_thread_Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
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

  // Reads gr_SSK for threadId, the value that setGrSSK writes; returns null when no row matches or
  // the column is NULL.
  @Override
  public String getGrSSK(final String threadId) {
    final String _sql = "SELECT gr_SSK FROM group_ed_table WHERE  gr_thread_Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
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

  // Reads gr_receiver_public_key for threadId under the same null rules.
  @Override
  public String getGrReceiverPublicKey(final String threadId) {
    final String _sql = "SELECT  gr_receiver_public_key FROM group_ed_table WHERE gr_thread_Id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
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

  // No type converters are needed: the id is bound as a long and every other column as a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
