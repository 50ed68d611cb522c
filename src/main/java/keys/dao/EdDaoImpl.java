/*
 * Reads and writes ed_table rows through Room, where each row holds a set of key strings that are
 * looked up by its userId column. The constructor creates one insertion adapter and the shared
 * UPDATE statements once, and insertAll and the setters reuse them on the same RoomDatabase. Each
 * setter binds a new value and a userId into one of those statements and runs it inside a
 * transaction. Each getter runs a one-column SELECT and returns the first row's value or null.
 * Setters only change rows that already exist, so a user's row has to be stored with insertAll
 * before any setter has an effect.
 */
package keys.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.EdKeyEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EdDaoImpl implements EdDao2 {
  // The database that every transaction, statement and cursor in this class goes through.
  private final RoomDatabase __db;

  // Compiles the INSERT OR REPLACE once per insertAll call and rebinds it for each entity in the
  // array.
  private final EntityInsertionAdapter<EdKeyEntity> __insertionAdapterOfEdKeyEntity;

  // Each SharedSQLiteStatement field wraps one fixed UPDATE. acquire hands out its compiled
  // statement and release returns it, so the next caller reuses it instead of compiling a fresh
  // one.
  private final SharedSQLiteStatement __preparedStmtOfSetENextPublicKey;

  private final SharedSQLiteStatement __preparedStmtOfSetENextPrivateKey;

  private final SharedSQLiteStatement __preparedStmtOfSetESSK;

  private final SharedSQLiteStatement __preparedStmtOfSetEKey;

  private final SharedSQLiteStatement __preparedStmtOfSetReceiverCurrentPublicKey;

  private final SharedSQLiteStatement __preparedStmtOfSetReceiverCurrentPublicKey_1;

  private final SharedSQLiteStatement __preparedStmtOfSetReceiverNextPublicKey;

  private final SharedSQLiteStatement __preparedStmtOfSetDSSK;

  private final SharedSQLiteStatement __preparedStmtOfSetDCurrentPublicKey;

  private final SharedSQLiteStatement __preparedStmtOfSetDCurrentPrivateKey;

  private final SharedSQLiteStatement __preparedStmtOfSetECurrentPublicKey;

  private final SharedSQLiteStatement __preparedStmtOfSetECurrentPrivateKey;

  // Only stores the database and creates the wrapper objects; each SQL text from createQuery is
  // compiled when its statement is first acquired, not here.
  public EdDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEdKeyEntity = new EntityInsertionAdapter<EdKeyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL instead of 0. INSERT OR REPLACE deletes any stored
        // row that conflicts on a key or unique column and writes the new one, so a second entity
        // under an existing key overwrites the old values rather than failing.
        return "INSERT OR REPLACE INTO `ed_table` (`id`,`userId`,`e_current_public_key`,`e_current_private_key`,`e_next_public_key`,`e_next_private_key`,`e_SSK`,`e_key`,`d_current_public_key`,`d_current_private_key`,`d_SSK`,`receiver_current_public_key`,`receiver_next_public_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EdKeyEntity value) {
        // Indexes 1 to 13 must follow the column list in the INSERT text above. Reordering either
        // side writes values into the wrong columns. A null field takes its own branch, so
        // bindString is never given null.
        statement.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getECurrentPublicKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getECurrentPublicKey());
        }
        if (value.getECurrentPrivateKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getECurrentPrivateKey());
        }
        if (value.getENextPublicKey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getENextPublicKey());
        }
        if (value.getENextPrivateKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getENextPrivateKey());
        }
        if (value.getESSK() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getESSK());
        }
        if (value.getEKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEKey());
        }
        if (value.getDCurrentPublicKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDCurrentPublicKey());
        }
        if (value.getDCurrentPrivateKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDCurrentPrivateKey());
        }
        if (value.getDSSK() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getDSSK());
        }
        if (value.getReceiverCurrentPublicKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getReceiverCurrentPublicKey());
        }
        if (value.getReceiverNextPublicKey() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getReceiverNextPublicKey());
        }
      }
    };
    // Every UPDATE built below changes one column of the rows whose userId matches, with the new
    // value as parameter 1 and the userId as parameter 2.
    this.__preparedStmtOfSetENextPublicKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_next_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetENextPrivateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_next_private_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetESSK = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_SSK=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverCurrentPublicKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET receiver_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverCurrentPublicKey_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET receiver_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverNextPublicKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET receiver_next_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDSSK = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET d_SSK=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDCurrentPublicKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET d_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDCurrentPrivateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET d_current_private_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetECurrentPublicKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetECurrentPrivateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ed_table SET e_current_private_key=? WHERE userId=?";
        return _query;
      }
    };
  }

  // Stores all given entities in one transaction. If binding or inserting the second of two
  // entities throws, the first is rolled back too. An empty array commits an empty transaction.
  @Override
  public void insertAll(final EdKeyEntity... infos) {
    // Fails fast when called inside a suspending (coroutine) transaction, which this blocking
    // transaction must not be nested in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEdKeyEntity.insert(infos);
      // Marks the work for commit only after every insert has returned; endTransaction in finally
      // then commits, or rolls back when an exception skipped this line.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is always closed, with a rollback when
      // setTransactionSuccessful was not reached.
      __db.endTransaction();
    }
  }

  // Rewrites e_next_public_key for every row with this userId. The value goes to parameter 1 and
  // the userId to parameter 2, in the order of the UPDATE text, so swapping the two arguments at a
  // call site would silently target the wrong rows.
  @Override
  public void setENextPublicKey(final String publicKey, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetENextPublicKey.acquire();
    // Parameter indexes are 1-based, as SQLite numbers its placeholders.
    int _argIndex = 1;
    if (publicKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, publicKey);
    }
    _argIndex = 2;
    // A null userId is bound as NULL, and userId=NULL is never true in SQL, so the update then
    // changes no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded. With no row for userId, nothing is updated and
      // nothing is inserted, so the row has to exist through insertAll first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is handed back even when the update throws.
      __preparedStmtOfSetENextPublicKey.release(_stmt);
    }
  }

  // Uses the same acquire, bind, transaction and release steps as setENextPublicKey, applied to
  // e_next_private_key; a null privateKey stores SQL NULL in that column.
  @Override
  public void setENextPrivateKey(final String privateKey, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetENextPrivateKey.acquire();
    int _argIndex = 1;
    if (privateKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, privateKey);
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
      __preparedStmtOfSetENextPrivateKey.release(_stmt);
    }
  }

  // Writes e_SSK for userId's rows, with the same steps and null handling as setENextPublicKey.
  @Override
  public void setESSK(final String eSSK, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetESSK.acquire();
    int _argIndex = 1;
    if (eSSK == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eSSK);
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
      __preparedStmtOfSetESSK.release(_stmt);
    }
  }

  // Writes e_key for userId's rows, with the same steps and null handling as setENextPublicKey.
  @Override
  public void setEKey(final String eKey, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEKey.acquire();
    int _argIndex = 1;
    if (eKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eKey);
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
      __preparedStmtOfSetEKey.release(_stmt);
    }
  }

  // Writes receiver_current_public_key for userId's rows through
  // __preparedStmtOfSetReceiverCurrentPublicKey, following the same steps as setENextPublicKey.
  @Override
  public void setReceiverCurrentPublicKey(final String key, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReceiverCurrentPublicKey.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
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
      __preparedStmtOfSetReceiverCurrentPublicKey.release(_stmt);
    }
  }

  // Returns e_next_public_key of the first row whose userId matches, or null. A null userId is
  // bound as NULL and so matches no row.
  @Override
  public String getENextPublicKey(final String userId) {
    final String _sql = "SELECT e_next_public_key FROM ed_table WHERE userId=?";
    // Takes a pooled query object sized for one argument; release in finally returns it to the
    // pool for later queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as the database returns it rather than an in-memory
    // copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null comes back both when no row matches and when the matching row holds NULL, so callers
      // cannot tell these two cases apart. With several rows for one userId, the first row the
      // cursor yields is used, and the query sets no order.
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
      // The cursor is closed and the query object released in finally, so both happen even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same query and null rules as getENextPublicKey, reading e_next_private_key.
  @Override
  public String getENextPrivateKey(final String userId) {
    final String _sql = "SELECT e_next_private_key FROM ed_table WHERE userId=?";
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

  // Reads e_SSK for userId; returns null when no row matches or the column is NULL.
  @Override
  public String getESSK(final String userId) {
    final String _sql = "SELECT e_SSK FROM ed_table WHERE userId=?";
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

  // The argument id is compared with the userId column. The result follows getENextPublicKey's
  // rules, with e_current_public_key as the column read.
  @Override
  public String getECurrentPublicKey(final String id) {
    final String _sql = "SELECT e_current_public_key FROM ed_table WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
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

  // Reads e_current_private_key for the row whose userId equals id, with the same null rules as
  // the other getters.
  @Override
  public String getECurrentPrivateKey(final String id) {
    final String _sql = "SELECT e_current_private_key FROM ed_table WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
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

  // Reads receiver_current_public_key for userId; returns null when no row matches or the column
  // is NULL.
  @Override
  public String getReceiverCurrentPublicKey(final String userId) {
    final String _sql = "SELECT receiver_current_public_key FROM ed_table WHERE userId=?";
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

  // Reports no type converter classes, since every column here is bound or read as a String or a
  // long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
