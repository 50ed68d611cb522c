package keys.dao;

import android.database.Cursor;

import androidx.room.h0_2;

import entity.GroupEdEntity;

import java.util.Collections;
import java.util.List;

/**
 * Holds key rows in group_ed_table, matched on gr_thread_Id instead of a user id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupEdDaoImpl implements GroupEdDao {
  private final h0_2 __db;

  private final y1.f_2<GroupEdEntity> __insertionAdapterOfGroupEdEntity;

  private final y1.l_2 __preparedStmtOfSetGrSSK;

  public GroupEdDaoImpl(final h0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupEdEntity = new y1.f_2<GroupEdEntity>(__db) {
      @Override
      public String d() {
        // OR REPLACE replaces a clashing row instead of failing. nullif(?, 0) stores an id of 0 as
        // NULL instead of as 0.
        return "INSERT OR REPLACE INTO `group_ed_table` (`id`,`gr_thread_Id`,`gr_current_public_key`,`gr_current_private_key`,`gr_SSK`,`gr_receiver_public_key`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(final c2.k_2 statement, final GroupEdEntity value) {
        // Indexes 1 to 6 follow the column list in the INSERT text. A null field takes its own
        // branch, so p never receives null.
        statement.L(1, value.getId());
        if (value.getGrThreadId() == null) {
          statement.i0(2);
        } else {
          statement.p(2, value.getGrThreadId());
        }
        if (value.getGrCurrentPublicKey() == null) {
          statement.i0(3);
        } else {
          statement.p(3, value.getGrCurrentPublicKey());
        }
        if (value.getGrCurrentPrivateKey() == null) {
          statement.i0(4);
        } else {
          statement.p(4, value.getGrCurrentPrivateKey());
        }
        if (value.getGrSSK() == null) {
          statement.i0(5);
        } else {
          statement.p(5, value.getGrSSK());
        }
        if (value.getGrReceiverPublicKey() == null) {
          statement.i0(6);
        } else {
          statement.p(6, value.getGrReceiverPublicKey());
        }
      }
    };
    this.__preparedStmtOfSetGrSSK = new y1.l_2(__db) {
      @Override
      public String d() {
        // Changes every row with this thread id. Nothing is written when no row matches or when
        // threadId is null, and no row is created.
        final String _query = "UPDATE group_ed_table SET gr_SSK=? WHERE gr_thread_Id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final GroupEdEntity... infos) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfGroupEdEntity.i(infos);
      __db.C();
    } finally {
      __db.j();
    }
  }

  @Override
  public void setGrSSK(final String grsk, final String threadId) {
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetGrSSK.a();
    int _argIndex = 1;
    if (grsk == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, grsk);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, threadId);
    }
    __db.e();
    try {
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetGrSSK.f(_stmt);
    }
  }

  @Override
  public String findThreadId(final String threadId) {
    // This works only as an existence check. The result is either the argument echoed back or
    // null, and a null argument always gives null. The doubled space in the SQL has no effect.
    final String _sql = "SELECT gr_thread_Id FROM group_ed_table WHERE  gr_thread_Id=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, threadId);
    }
    __db.d();
    final Cursor _cursor = a2.c_2.b(__db, _statement, false, null);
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
      _statement.m();
    }
  }

  @Override
  public String getGrCurrentPrivateKey(final String threadId) {
    final String _sql = "SELECT  gr_current_private_key FROM group_ed_table WHERE gr_thread_Id=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, threadId);
    }
    __db.d();
    final Cursor _cursor = a2.c_2.b(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first matching row is read, and no order is set. A missing row and a NULL column
      // both return null.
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
      _statement.m();
    }
  }

  @Override
  public String getGrSSK(final String threadId) {
    // Same rules as above. Callers that get null cannot tell a missing thread from an unset
    // gr_SSK.
    final String _sql = "SELECT gr_SSK FROM group_ed_table WHERE  gr_thread_Id=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, threadId);
    }
    __db.d();
    final Cursor _cursor = a2.c_2.b(__db, _statement, false, null);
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
      _statement.m();
    }
  }

  @Override
  public String getGrReceiverPublicKey(final String threadId) {
    final String _sql = "SELECT  gr_receiver_public_key FROM group_ed_table WHERE gr_thread_Id=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, threadId);
    }
    __db.d();
    final Cursor _cursor = a2.c_2.b(__db, _statement, false, null);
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
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
