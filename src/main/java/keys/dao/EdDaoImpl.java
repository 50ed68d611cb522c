package keys.dao;

import android.database.Cursor;

import androidx.room.h0_2;

import entity.EdKeyEntity;

import java.util.Collections;
import java.util.List;

/**
 * Holds one row of keys per userId in ed_table. Every setter changes one column and every getter
 * reads one column, always matched on userId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EdDaoImpl implements EdDao {
  private final h0_2 __db;

  private final y1.f_2<EdKeyEntity> __insertionAdapterOfEdKeyEntity;

  private final y1.l_2 __preparedStmtOfSetENextPublicKey;

  private final y1.l_2 __preparedStmtOfSetENextPrivateKey;

  private final y1.l_2 __preparedStmtOfSetESSK;

  private final y1.l_2 __preparedStmtOfSetEKey;

  private final y1.l_2 __preparedStmtOfSetReceiverCurrentPublicKey;

  private final y1.l_2 __preparedStmtOfSetReceiverCurrentPublicKey_1;

  private final y1.l_2 __preparedStmtOfSetReceiverNextPublicKey;

  private final y1.l_2 __preparedStmtOfSetDSSK;

  private final y1.l_2 __preparedStmtOfSetDCurrentPublicKey;

  private final y1.l_2 __preparedStmtOfSetDCurrentPrivateKey;

  private final y1.l_2 __preparedStmtOfSetECurrentPublicKey;

  private final y1.l_2 __preparedStmtOfSetECurrentPrivateKey;

  public EdDaoImpl(final h0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfEdKeyEntity = new y1.f_2<EdKeyEntity>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing.
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is not stored
        // with id 0.
        return "INSERT OR REPLACE INTO `ed_table` (`id`,`userId`,`e_current_public_key`,`e_current_private_key`,`e_next_public_key`,`e_next_private_key`,`e_SSK`,`e_key`,`d_current_public_key`,`d_current_private_key`,`d_SSK`,`receiver_current_public_key`,`receiver_next_public_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final c2.k_2 statement, final EdKeyEntity value) {
        // Indexes 1 to 13 must follow the column list in the INSERT text above. Reordering either
        // side writes values into the wrong columns. A null field takes its own branch, so p is
        // never given null.
        statement.L(1, value.getId());
        if (value.getUserId() == null) {
          statement.i0(2);
        } else {
          statement.p(2, value.getUserId());
        }
        if (value.getECurrentPublicKey() == null) {
          statement.i0(3);
        } else {
          statement.p(3, value.getECurrentPublicKey());
        }
        if (value.getECurrentPrivateKey() == null) {
          statement.i0(4);
        } else {
          statement.p(4, value.getECurrentPrivateKey());
        }
        if (value.getENextPublicKey() == null) {
          statement.i0(5);
        } else {
          statement.p(5, value.getENextPublicKey());
        }
        if (value.getENextPrivateKey() == null) {
          statement.i0(6);
        } else {
          statement.p(6, value.getENextPrivateKey());
        }
        if (value.getESSK() == null) {
          statement.i0(7);
        } else {
          statement.p(7, value.getESSK());
        }
        if (value.getEKey() == null) {
          statement.i0(8);
        } else {
          statement.p(8, value.getEKey());
        }
        if (value.getDCurrentPublicKey() == null) {
          statement.i0(9);
        } else {
          statement.p(9, value.getDCurrentPublicKey());
        }
        if (value.getDCurrentPrivateKey() == null) {
          statement.i0(10);
        } else {
          statement.p(10, value.getDCurrentPrivateKey());
        }
        if (value.getDSSK() == null) {
          statement.i0(11);
        } else {
          statement.p(11, value.getDSSK());
        }
        if (value.getReceiverCurrentPublicKey() == null) {
          statement.i0(12);
        } else {
          statement.p(12, value.getReceiverCurrentPublicKey());
        }
        if (value.getReceiverNextPublicKey() == null) {
          statement.i0(13);
        } else {
          statement.p(13, value.getReceiverNextPublicKey());
        }
      }
    };
    this.__preparedStmtOfSetENextPublicKey = new y1.l_2(__db) {
      @Override
      public String d() {
        // Changes every row with this userId. If no row matches, nothing is written and no row is
        // created, so insertAll must run first. A null userId matches nothing, because = NULL is
        // never true in SQL.
        final String _query = "UPDATE ed_table SET e_next_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetENextPrivateKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET e_next_private_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetESSK = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET e_SSK=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET e_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverCurrentPublicKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET receiver_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverCurrentPublicKey_1 = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET receiver_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceiverNextPublicKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET receiver_next_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDSSK = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET d_SSK=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDCurrentPublicKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET d_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDCurrentPrivateKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET d_current_private_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetECurrentPublicKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET e_current_public_key=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetECurrentPrivateKey = new y1.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE ed_table SET e_current_private_key=? WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final EdKeyEntity... infos) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfEdKeyEntity.i(infos);
      __db.C();
    } finally {
      __db.j();
    }
  }

  @Override
  public void setENextPublicKey(final String publicKey, final String userId) {
    // Index 1 is the new value and index 2 is the userId, in the order of the two ? in the query.
    // The same rule, and the same no-row case, holds for every setter below.
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetENextPublicKey.a();
    int _argIndex = 1;
    if (publicKey == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, publicKey);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, userId);
    }
    __db.e();
    try {
      // A null publicKey clears the column. It does not leave the old value in place.
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetENextPublicKey.f(_stmt);
    }
  }

  @Override
  public void setENextPrivateKey(final String privateKey, final String userId) {
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetENextPrivateKey.a();
    int _argIndex = 1;
    if (privateKey == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, privateKey);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, userId);
    }
    __db.e();
    try {
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetENextPrivateKey.f(_stmt);
    }
  }

  @Override
  public void setESSK(final String eSSK, final String userId) {
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetESSK.a();
    int _argIndex = 1;
    if (eSSK == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, eSSK);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, userId);
    }
    __db.e();
    try {
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetESSK.f(_stmt);
    }
  }

  @Override
  public void setEKey(final String eKey, final String userId) {
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetEKey.a();
    int _argIndex = 1;
    if (eKey == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, eKey);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, userId);
    }
    __db.e();
    try {
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetEKey.f(_stmt);
    }
  }

  @Override
  public void setReceiverCurrentPublicKey(final String key, final String userId) {
    __db.d();
    final c2.k_2 _stmt = __preparedStmtOfSetReceiverCurrentPublicKey.a();
    int _argIndex = 1;
    if (key == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, key);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.i0(_argIndex);
    } else {
      _stmt.p(_argIndex, userId);
    }
    __db.e();
    try {
      _stmt.v();
      __db.C();
    } finally {
      __db.j();
      __preparedStmtOfSetReceiverCurrentPublicKey.f(_stmt);
    }
  }

  @Override
  public String getENextPublicKey(final String userId) {
    // Both a missing row and a NULL column give null, so callers cannot tell an absent user from
    // an unset key. The query has no ORDER BY, so if several rows share the userId, the value
    // comes from whichever row is returned first.
    final String _sql = "SELECT e_next_public_key FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, userId);
    }
    __db.d();
    // The cursor is closed in finally, so it is released even if reading the column throws.
    final Cursor _cursor = a2.c_2.b(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. Any further rows with the same userId are ignored.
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
  public String getENextPrivateKey(final String userId) {
    final String _sql = "SELECT e_next_private_key FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, userId);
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
  public String getESSK(final String userId) {
    final String _sql = "SELECT e_SSK FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, userId);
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

  // The parameter is called id, but it is compared with the userId column, the same as in the
  // other getters.
  @Override
  public String getECurrentPublicKey(final String id) {
    final String _sql = "SELECT e_current_public_key FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, id);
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

  // This returns the stored private key column as a String, with the same null rules as the other
  // getters.
  @Override
  public String getECurrentPrivateKey(final String id) {
    final String _sql = "SELECT e_current_private_key FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, id);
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
  public String getReceiverCurrentPublicKey(final String userId) {
    final String _sql = "SELECT receiver_current_public_key FROM ed_table WHERE userId=?";
    final y1.k_2 _statement = y1.k_2.f(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, userId);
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

  // Returns an immutable empty list, so no converters are declared and nothing can be added to it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
