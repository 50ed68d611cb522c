/*
 * Implements CallLogDao with Room against callLog_table. The constructor compiles one insert
 * adapter and three shared statements, and every later write reuses them. Each write runs in its
 * own transaction, which is rolled back when the statement throws, because
 * setTransactionSuccessful is then skipped. Each read takes a pooled RoomSQLiteQuery, binds it,
 * walks the cursor and turns rows into CallEntity objects through the private converter at the
 * end. It then closes the cursor and releases the query in finally, even when mapping fails.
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

import entity.CallEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CallLogDao over callLog_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CallLogDao_Impl implements CallLogDao {
  // The constructor receives this database once, and every statement and transaction below goes
  // through it.
  private final RoomDatabase __db;

  // It compiles the INSERT once and binds each CallEntity into it, so repeated inserts do not
  // parse the SQL again.
  private final EntityInsertionAdapter<CallEntity> __insertionAdapterOfCallEntity;

  // A SharedSQLiteStatement hands out its one cached compiled statement while that statement is
  // free and a new one while it is in use, so every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCallDuration;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CallLogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallEntity = new EntityInsertionAdapter<CallEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an unset id of 0 as NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `callLog_table` (`id`,`threadId`,`groupName`,`callerName`,`callId`,`userId`,`number`,`callStatus`,`callType`,`callDuration`,`callTiming`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery: 1 is id, 2 to 7 are threadId, groupName,
      // callerName, callId, userId and the number, 8 is status, 9 call type, 10 duration and 11
      // callTiming. Positions 8 to 11 get NULL when the field is null.
      @Override
      public void bind(final SupportSQLiteStatement statement, final CallEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getThreadId());
        statement.bindString(3, value.getGroupName());
        statement.bindString(4, value.getCallerName());
        statement.bindString(5, value.getCallId());
        statement.bindString(6, value.getUserId());
        statement.bindString(7, value.getPhoneNumber());
        if (value.getStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStatus());
        }
        if (value.getCallType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCallType());
        }
        if (value.getDuration() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDuration());
        }
        if (value.getCreatedAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getCreatedAt());
        }
      }
    };
    // The three placeholders are bound as duration, threadId, callId, in that order.
    this.__preparedStmtOfUpdateCallDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The timer text, for example "01:25", is kept as text in the INTEGER column.
        final String _query = "UPDATE callLog_table SET callDuration = ? WHERE threadId = ? AND callId = ?";
        return _query;
      }
    };
    // The id is the primary key, so this deletes at most one row.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM callLog_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM callLog_table";
        return _query;
      }
    };
  }

  // The SQL is INSERT OR REPLACE, so a CallEntity with id 7 while row 7 is stored replaces that
  // row instead of failing.
  @Override
  public void insert(final CallEntity call) {
    // This is Room's guard against being called inside a suspending (coroutine) transaction; Room
    // also rejects these calls on the main thread unless the database allows it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallEntity.insert(call);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CallEntity> getAll() {
    // New rows get growing ids, so the highest id first lists the most recently added calls first.
    final String _sql = "SELECT * FROM callLog_table ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<CallEntity> _result = new ArrayList<CallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallEntity _item;
        _item = __entityCursorConverter_entityCallEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallEntity> getPage(final int limit, final int offset) {
    // For example, getPage(20, 40) skips the 40 newest calls and returns up to the next 20; a
    // shorter or empty list means the log has run out. In SQLite, a negative limit means no limit.
    final String _sql = "SELECT * FROM callLog_table ORDER BY id DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CallEntity> _result = new ArrayList<CallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallEntity _item;
        _item = __entityCursorConverter_entityCallEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallEntity> searchLike(final String namePattern) {
    // The SQL has four separate placeholders, so the same pattern is bound four times below.
    // SQLite's LIKE ignores ASCII case, so "ANN%" also matches "Anna".
    final String _sql = "SELECT * FROM callLog_table WHERE callerName LIKE ? OR groupName LIKE ? OR userId IN (SELECT _id FROM syncNumber_table WHERE name LIKE ?) OR threadId IN (SELECT id FROM thread_table WHERE group_name LIKE ?) ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null pattern binds NULL to all four placeholders. LIKE NULL is never true and an IN over
    // no rows is false, so the result is an empty list.
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    _argIndex = 2;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    _argIndex = 3;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    _argIndex = 4;
    if (namePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CallEntity> _result = new ArrayList<CallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallEntity _item;
        _item = __entityCursorConverter_entityCallEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CallEntity findCall(final String threadId, final long createdAt) {
    // callTiming has TEXT affinity, so the bound number is compared as its text.
    final String _sql = "SELECT * FROM callLog_table WHERE threadId = ? AND callTiming = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    // The match is exact, so a timing that differs by 1 finds nothing.
    _statement.bindLong(_argIndex, createdAt);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CallEntity _result;
      // LIMIT 1 keeps the cursor to at most one row; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_entityCallEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getLastCallId(final String threadId) {
    // The newest call is chosen by id, not by callTiming, so the call added last wins even when
    // its timing is earlier.
    final String _sql = "SELECT callId FROM callLog_table WHERE threadId = ? ORDER BY id DESC LIMIT 1";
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
        // This returns null both when the thread has no call and when its newest row has a NULL
        // callId; callers cannot tell the two apart.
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

  @Override
  public String findCallerId(final String userId) {
    // It works as an existence check: the answer is the argument itself or null. A null userId
    // binds NULL, and userId = NULL is never true, so the answer is null.
    final String _sql = "SELECT userId FROM callLog_table WHERE userId = ? LIMIT 1";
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

  @Override
  public void updateCallDuration(final String duration, final String threadId, final String callId) {
    // The check runs before a statement is taken from the pool, so a failed check holds no
    // statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallDuration.acquire();
    int _argIndex = 1;
    if (duration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, duration);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    _argIndex = 3;
    if (callId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a caller sees no difference between zero and one
      // matching row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after endTransaction, so the cached statement
      // returns to the pool even when the update throws.
      __preparedStmtOfUpdateCallDuration.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that is not stored deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Room asks for the type converters this DAO needs; every column maps to a plain String, int or
  // Long, so none are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one CallEntity from the cursor's current row; the callers move the cursor, and this
  // method only reads. Columns are looked up by name on every call.
  private CallEntity __entityCursorConverter_entityCallEntity(Cursor cursor) {
    final CallEntity _entity;
    // getColumnIndex returns -1 for a column missing from the result, and each field is set only
    // when its column is present, so a missing column leaves the CallEntity default. The SELECT *
    // reads in this class always include all eleven columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "threadId");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "groupName");
    final int _cursorIndexOfCallerName = CursorUtil.getColumnIndex(cursor, "callerName");
    final int _cursorIndexOfCallId = CursorUtil.getColumnIndex(cursor, "callId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    // Some result names differ from the field names: number fills phoneNumber, callStatus fills
    // status, callDuration fills duration and callTiming fills createdAt.
    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "number");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "callStatus");
    final int _cursorIndexOfCallType = CursorUtil.getColumnIndex(cursor, "callType");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "callDuration");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "callTiming");
    _entity = new CallEntity();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfThreadId != -1) {
      final String _tmpThreadId;
      _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
      _entity.setThreadId(_tmpThreadId);
    }
    if (_cursorIndexOfGroupName != -1) {
      final String _tmpGroupName;
      _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
      _entity.setGroupName(_tmpGroupName);
    }
    if (_cursorIndexOfCallerName != -1) {
      final String _tmpCallerName;
      _tmpCallerName = cursor.getString(_cursorIndexOfCallerName);
      _entity.setCallerName(_tmpCallerName);
    }
    if (_cursorIndexOfCallId != -1) {
      final String _tmpCallId;
      _tmpCallId = cursor.getString(_cursorIndexOfCallId);
      _entity.setCallId(_tmpCallId);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfPhoneNumber != -1) {
      final String _tmpPhoneNumber;
      _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
      _entity.setPhoneNumber(_tmpPhoneNumber);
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
    if (_cursorIndexOfCallType != -1) {
      final String _tmpCallType;
      if (cursor.isNull(_cursorIndexOfCallType)) {
        _tmpCallType = null;
      } else {
        _tmpCallType = cursor.getString(_cursorIndexOfCallType);
      }
      _entity.setCallType(_tmpCallType);
    }
    if (_cursorIndexOfDuration != -1) {
      final String _tmpDuration;
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _tmpDuration = null;
      } else {
        _tmpDuration = cursor.getString(_cursorIndexOfDuration);
      }
      _entity.setDuration(_tmpDuration);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmpCreatedAt;
      // isNull is checked first because getLong on NULL gives 0; this way a missing timing reads
      // back as null, not 0.
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        // A timing stored as the digits "1234" is read back by getLong as the number 1234.
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    return _entity;
  }
}
