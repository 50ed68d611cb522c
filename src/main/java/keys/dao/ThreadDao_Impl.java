/*
 * Gives synchronous Room access to three SQLite tables: threads in thread_table, group membership
 * in thread_msg_table and contacts in user_table. message_table is only read, to rank and fill the
 * chat list. The constructor prepares insertion adapters and reusable SQL statements. A writer
 * acquires one of them, binds its arguments, runs it inside its own transaction and hands it back.
 * A reader acquires a pooled query, walks a Cursor, then closes the cursor and releases the query.
 * getChatPage is the one composite read: it pages thread rows, batch-loads each page's last
 * messages, contacts and members through the private fetch helpers, and the cursor converters turn
 * rows into entities. Nullable Booleans are stored as 1, 0 or NULL, and most lookups treat NULL as
 * false.
 */
package keys.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torvino.database.AppDb;

import app.message.response.ResponseGroupParticipants;

import entity.ChatLogItem;
import entity.ChatMessage;
import entity.ContactEntity2;
import relation.GroupMemberEntity;
import entity.ThreadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * MessageDao over thread_table, thread_msg_table and user_table. AppDb_Impl creates it for
 * messageDao().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ThreadDao_Impl implements MessageDao {
  // Every adapter, statement and query below runs on this database, and chats() also casts it to
  // AppDb, so the object passed to the constructor must be an AppDb for that method to work.
  private final RoomDatabase __db;

  // Writes whole ThreadEntity rows for insertThread; the bind method below must keep its twelve
  // indexes in the same order as the column list of its INSERT.
  private final EntityInsertionAdapter<ThreadEntity> __insertionAdapterOfThreadEntity;

  // Each SharedSQLiteStatement holds one compiled statement that is reused between calls: a method
  // acquires it, binds fresh arguments, runs it and releases it in a finally block so the next
  // call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupProfilePic;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfSetThreadUser;

  private final SharedSQLiteStatement __preparedStmtOfSetTyping;

  private final SharedSQLiteStatement __preparedStmtOfClearTyping;

  private final SharedSQLiteStatement __preparedStmtOfSetBlocked;

  private final SharedSQLiteStatement __preparedStmtOfSetRemoved;

  private final SharedSQLiteStatement __preparedStmtOfSetBlockUserStatus;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserThreads;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllThreads;

  // Writes thread_msg_table rows for insertGroupMember; all three values are bound without null
  // checks, so both ids of a GroupMemberEntity must be set.
  private final EntityInsertionAdapter<GroupMemberEntity> __insertionAdapterOfGroupMemberEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMember;

  private final SharedSQLiteStatement __preparedStmtOfClearMembers;

  private final SharedSQLiteStatement __preparedStmtOfSetAdmin;

  // Writes user_table rows for insertContact, using the same replace-on-conflict rule as the
  // thread adapter.
  private final EntityInsertionAdapter<ContactEntity2> __insertionAdapterOfContactEntity2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserPicture;

  // Only the SQL text and the bind logic are set up here; each statement is compiled when it is
  // first acquired, so building this object runs no SQL.
  public ThreadDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThreadEntity = new EntityInsertionAdapter<ThreadEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that clashes on a unique column and writes this one
        // whole. Every field bound as NULL below therefore overwrites the stored value with NULL
        // instead of keeping it, including count, typingstatus and the block flags.
        return "INSERT OR REPLACE INTO `thread_table` (`id`,`group_name`,`group_profile_pic`,`is_group`,`_id`,`lastMessageId`,`count`,`lastMessageUpdated`,`typingstatus`,`block`,`isremoved`,`blockUserStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ThreadEntity value) {
        // bindString does not accept null, so a ThreadEntity must carry a thread id before it is
        // inserted; the other text fields go through explicit null checks.
        statement.bindString(1, value.getThreadId());
        if (value.getGroupName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getGroupName());
        }
        if (value.getGroupProfilePic() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getGroupProfilePic());
        }
        // Nullable Booleans keep three states: null binds NULL, true binds 1 and false binds 0.
        // For example, isGroup() returning false stores 0 in is_group, while an unset isGroup()
        // stores NULL, which the COALESCE in later queries reads as 0.
        final Integer _tmp4 = value.isGroup() == null ? null : (value.isGroup() ? 1 : 0);
        if (_tmp4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp4);
        }
        if (value.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUserId());
        }
        if (value.getLastMessageId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getLastMessageId());
        }
        // A null unread count stores NULL, which the SUM in getUnreadCount skips instead of
        // counting as zero.
        if (value.getUnreadCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getUnreadCount());
        }
        // getCreatedAt() fills the lastMessageUpdated column, the fallback sort key that
        // getChatPage uses when the last message is not stored.
        if (value.getCreatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCreatedAt());
        }
        final Integer _tmp9 = value.isTyping() == null ? null : (value.isTyping() ? 1 : 0);
        if (_tmp9 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp9);
        }
        final Integer _tmp10 = value.isBlocked() == null ? null : (value.isBlocked() ? 1 : 0);
        if (_tmp10 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp10);
        }
        final Integer _tmp11 = value.isRemoved() == null ? null : (value.isRemoved() ? 1 : 0);
        if (_tmp11 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp11);
        }
        final Integer _tmp12 = value.getBlockUserStatus() == null ? null : (value.getBlockUserStatus() ? 1 : 0);
        if (_tmp12 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp12);
        }
      }
    };
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET group_name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupProfilePic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET group_profile_pic = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET lastMessageId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetThreadUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET _id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetTyping = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET typingstatus = ? WHERE id = ?";
        return _query;
      }
    };
    // This is the only thread update without a WHERE clause: clearTyping resets typingstatus on
    // every thread at once.
    this.__preparedStmtOfClearTyping = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET typingstatus = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetBlocked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET block = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetRemoved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET isremoved = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetBlockUserStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thread_table SET blockUserStatus = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets count to 0, not NULL, so the thread still adds 0 to the total in getUnreadCount.
        final String _query = "UPDATE thread_table SET count = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteThread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thread_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserThreads = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COALESCE makes a thread stored with is_group NULL count as one-to-one, so group threads
        // whose _id happens to match survive this delete.
        final String _query = "DELETE FROM thread_table WHERE _id = ? AND COALESCE(is_group, 0) = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllThreads = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thread_table";
        return _query;
      }
    };
    this.__insertionAdapterOfGroupMemberEntity = new EntityInsertionAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        // The key is (id, userId), so a second membership of the same user replaces the
        // first and its isAdmin.
        return "INSERT OR REPLACE INTO `thread_msg_table` (`id`,`userId`,`isAdmin`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GroupMemberEntity value) {
        // Neither key column is null-checked. isAdmin() is read without a null check and stored as
        // 1 or 0.
        statement.bindString(1, value.getThreadId());
        statement.bindString(2, value.getUserId());
        statement.bindLong(3, value.isAdmin() ? 1 : 0);
      }
    };
    this.__preparedStmtOfRemoveMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thread_msg_table WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thread_msg_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAdmin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only an existing membership row. For a user who has no thread_msg_table row it
        // updates nothing, so insertGroupMember must run first.
        final String _query = "UPDATE thread_msg_table SET isAdmin = ? WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__insertionAdapterOfContactEntity2 = new EntityInsertionAdapter<ContactEntity2>(__db) {
      @Override
      public String createQuery() {
        // A contact that clashes on a unique column is rewritten whole, so null fields in the new
        // ContactEntity2 clear the stored profilePicture, name, about or publicKey.
        return "INSERT OR REPLACE INTO `user_table` (`userId`,`profilePicture`,`phoneNumber`,`name`,`about`,`publicKey`,`isDeleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactEntity2 value) {
        // userId is bound without a null check and must be set; the remaining text fields bind
        // NULL when absent.
        statement.bindString(1, value.getUserId());
        if (value.getProfilePicture() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProfilePicture());
        }
        if (value.getPhoneNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPhoneNumber());
        }
        if (value.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getName());
        }
        if (value.getAbout() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAbout());
        }
        if (value.getPublicKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPublicKey());
        }
        // isDeleted uses the same three-state mapping as the thread flags: null gives NULL, true
        // gives 1, false gives 0.
        final Integer _tmp7 = value.isDeleted() == null ? null : (value.isDeleted() ? 1 : 0);
        if (_tmp7 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp7);
        }
      }
    };
    this.__preparedStmtOfUpdateUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_table SET name = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserPicture = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_table SET profilePicture = ? WHERE userId = ?";
        return _query;
      }
    };
  }

  // Runs the adapter inside its own transaction. setTransactionSuccessful commits at
  // endTransaction, and an exception thrown by insert skips it, so endTransaction rolls the insert
  // back.
  @Override
  public void insertThread(final ThreadEntity thread) {
    // This Room check, repeated in every method, throws if a suspending (coroutine) transaction is
    // in progress for this call, since these blocking calls use their own begin and end pairs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfThreadEntity.insert(thread);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every thread in no particular order, and an empty table gives an empty list. Unlike
  // getChatPage, it loads no message, contact or members.
  @Override
  public List<ThreadEntity> getThreads() {
    final String _sql = "SELECT * FROM thread_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount only sizes the list; the rows themselves still come from the moveToNext loop.
      final List<ThreadEntity> _result = new ArrayList<ThreadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThreadEntity _item;
        _item = __entityCursorConverter_entityThreadEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even when a
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null when none matches. A null threadId binds NULL, and
  // since id = NULL is never true, that also returns null.
  @Override
  public ThreadEntity getThread(final String threadId) {
    final String _sql = "SELECT * FROM thread_table WHERE id = ?";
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
      final ThreadEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_entityThreadEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one page of the chat list in three steps. A first pass over the page's thread rows
  // collects the keys, the fetch helpers batch-load the related rows, and a second pass builds one
  // ChatLogItem per thread. The whole read runs in one transaction so the related rows come from
  // the same database state as the page.
  @Override
  public List<ChatLogItem> getChatPage(final int limit, final int offset) {
    // A thread sorts by the time of the message lastMessageId names, or by its own
    // lastMessageUpdated while that message is not stored. Threads with neither come last.
    final String _sql = "SELECT thread_table.* FROM thread_table LEFT JOIN message_table ON message_table.id = thread_table.lastMessageId ORDER BY COALESCE(CAST(message_table.createdAt AS INTEGER), thread_table.lastMessageUpdated) DESC LIMIT ? OFFSET ?";
    // Example of the ranking: thread A's last message is stored with createdAt '500', and thread
    // B's is not stored but its lastMessageUpdated is 700. The sort keys are 500 and 700, so B is
    // listed before A.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // With limit 20 and offset 40, the query returns rows 41 to 60 of the ranking, the third page
    // of 20. SQLite treats a negative limit as no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The true argument is DBUtil.query's copy flag, which lets it copy the result into memory;
      // that keeps the rewind before the second pass reliable.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // getColumnIndexOrThrow fails fast here because the relation lookups cannot work without
        // these key columns. The entity converters, by contrast, tolerate missing columns.
        final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        // Keys map to null until the helpers fill them. Because a HashMap removes duplicate keys,
        // two threads that share a last message or a contact share one loaded object.
        final HashMap<String, ChatMessage> _collectionMessage = new HashMap<String, ChatMessage>();
        final HashMap<String, ContactEntity2> _collectionContact = new HashMap<String, ContactEntity2>();
        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final HashMap<String, ArrayList<GroupMemberEntity>> _collectionMembers = new HashMap<String, ArrayList<GroupMemberEntity>>();
        while (_cursor.moveToNext()) {
          // Every thread gets an empty list up front. This gives every item a non-null member
          // list, even for threads with no members, and tells the member fetch every thread id on
          // the page.
          _collectionMembers.put(_cursor.getString(_cursorIndexOfThreadId), new ArrayList<GroupMemberEntity>());
          // NULL keys are skipped so that no IN list carries NULL. Such threads end up with a null
          // message or contact.
          if (!_cursor.isNull(_cursorIndexOfLastMessageId)) {
            _collectionMessage.put(_cursor.getString(_cursorIndexOfLastMessageId), null);
          }
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _collectionContact.put(_cursor.getString(_cursorIndexOfUserId), null);
          }
        }
        // Rewinds to before the first row so that the second moveToNext loop starts again at row
        // one.
        _cursor.moveToPosition(-1);
        // The helpers fill the three maps in place. They run inside the open transaction, so they
        // read the same state as the page query.
        __fetchRelationshipmessageTableAsentityChatMessage(_collectionMessage);
        __fetchRelationshipuserTableAsentityContactEntity2(_collectionContact);
        __fetchRelationshipthreadMsgTableAsentityGroupMemberEntity(_collectionMembers);
        final List<ChatLogItem> _result = new ArrayList<ChatLogItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ChatLogItem _item = new ChatLogItem();
          // The thread converter looks columns up by name, which works here because the query
          // selects only thread_table.* and no joined message columns.
          _item.setChat(__entityCursorConverter_entityThreadEntity(_cursor));
          ChatMessage _tmpMessage = null;
          if (!_cursor.isNull(_cursorIndexOfLastMessageId)) {
            // A lastMessageId with no stored message maps to null, so that item gets a null
            // message while still being ranked by lastMessageUpdated.
            _tmpMessage = _collectionMessage.get(_cursor.getString(_cursorIndexOfLastMessageId));
          }
          _item.setMessage(_tmpMessage);
          ContactEntity2 _tmpContact = null;
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpContact = _collectionContact.get(_cursor.getString(_cursorIndexOfUserId));
          }
          _item.setContact(_tmpContact);
          // This is never null for a thread on this page, because the first pass seeded a list for
          // each id.
          _item.setMembers(_collectionMembers.get(_cursor.getString(_cursorIndexOfThreadId)));
          _result.add(_item);
        }
        // Success is marked only after every item is built. An exception before this point makes
        // endTransaction roll back, which for a read just ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }


  // EXISTS yields one row holding 1 or 0, so that value decides the result; the false branch only
  // covers an empty cursor.
  @Override
  public boolean threadExists(final String threadId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_table WHERE id = ?)";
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

  // is_group = 1 treats both 0 and NULL as false. A thread that doesn't exist is false too, so
  // this method cannot tell a one-to-one thread from a missing one.
  @Override
  public boolean isGroupThread(final String threadId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_table WHERE id = ? AND is_group = 1)";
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

  @Override
  public String getThreadId(final String userId, final boolean isGroup) {
    // One-to-one threads may be stored with is_group NULL, which counts as false.
    final String _sql = "SELECT id FROM thread_table WHERE _id = ? AND COALESCE(is_group, 0) = ? LIMIT 1";
    // If several threads match, LIMIT 1 returns one of them and the query sets no order for which.
    // No match gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // isGroup false binds 0, which matches both is_group 0 and NULL through the COALESCE; true
    // matches only rows storing 1.
    final int _tmp_2 = isGroup ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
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

  // Returns null both for a missing thread and for a thread whose _id is NULL; threadExists tells
  // the two apart.
  @Override
  public String getUserIdForThread(final String threadId) {
    final String _sql = "SELECT _id FROM thread_table WHERE id = ?";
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

  // Lists the _id of each one-to-one thread. The IS NOT NULL filter keeps null entries out of the
  // list, and a user with two such threads appears twice because there is no DISTINCT.
  @Override
  public List<String> getChatUserIds() {
    final String _sql = "SELECT _id FROM thread_table WHERE COALESCE(is_group, 0) = 0 AND _id IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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

  // Returns null both for a missing thread and for a thread whose group_name is unset.
  @Override
  public String getGroupName(final String threadId) {
    final String _sql = "SELECT group_name FROM thread_table WHERE id = ?";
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

  // Follows the same null rule as getGroupName: null for a missing thread or an unset picture.
  @Override
  public String getGroupProfilePic(final String threadId) {
    final String _sql = "SELECT group_profile_pic FROM thread_table WHERE id = ?";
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

  // Binds the new name before the thread id to match the statement's placeholder order. A null
  // name stores NULL, and a thread id that matches no row changes nothing without raising an
  // error.
  @Override
  public void updateGroupName(final String groupName, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
    int _argIndex = 1;
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    // The write gets its own transaction, and releasing the statement in the finally block hands
    // it back even when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupName.release(_stmt);
    }
  }

  // Binds in the same order as updateGroupName, picture first and thread id second; a null picture
  // clears the column.
  @Override
  public void updateGroupProfilePic(final String groupProfilePic, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupProfilePic.acquire();
    int _argIndex = 1;
    if (groupProfilePic == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupProfilePic);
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
      __db.endTransaction();
      __preparedStmtOfUpdateGroupProfilePic.release(_stmt);
    }
  }

  // Only the pointer changes here. getChatPage then loads that message by id and ranks the thread
  // by its createdAt, falling back to lastMessageUpdated while the id is not present in
  // message_table.
  @Override
  public void updateLastMessage(final String messageId, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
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
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  // Sets the _id column that getChatPage uses to load the contact, and that getThreadId,
  // getChatUserIds and deleteUserThreads match on. A null userId detaches the contact.
  @Override
  public void setThreadUser(final String userId, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetThreadUser.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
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
      __db.endTransaction();
      __preparedStmtOfSetThreadUser.release(_stmt);
    }
  }

  // The flag binds as 1 or 0, so this method never writes NULL; clearTyping resets every thread
  // instead of one.
  @Override
  public void setTyping(final boolean isTyping, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTyping.acquire();
    int _argIndex = 1;
    final int _tmp_1 = isTyping ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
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
      __db.endTransaction();
      __preparedStmtOfSetTyping.release(_stmt);
    }
  }

  // Sets typingstatus to 0 on every row, including rows where it was NULL, so isTyping reads false
  // everywhere afterwards.
  @Override
  public void clearTyping() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTyping.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTyping.release(_stmt);
    }
  }

  // Writes block as 1 or 0 for one thread; isBlocked reads it back, and insertThread can overwrite
  // it with whatever the entity carries.
  @Override
  public void setBlocked(final boolean isBlocked, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetBlocked.acquire();
    int _argIndex = 1;
    final int _tmp_1 = isBlocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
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
      __db.endTransaction();
      __preparedStmtOfSetBlocked.release(_stmt);
    }
  }

  // Only block = 1 counts as true; 0, NULL and a missing thread all give false.
  @Override
  public boolean isBlocked(final String threadId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_table WHERE id = ? AND block = 1)";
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

  // Writes isremoved as 1 or 0; a thread id that matches no row changes nothing.
  @Override
  public void setRemoved(final boolean isRemoved, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetRemoved.acquire();
    int _argIndex = 1;
    final int _tmp_1 = isRemoved ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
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
      __db.endTransaction();
      __preparedStmtOfSetRemoved.release(_stmt);
    }
  }

  // Only isremoved = 1 counts as true; NULL and a missing thread both read as false.
  @Override
  public boolean isRemoved(final String threadId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_table WHERE id = ? AND isremoved = 1)";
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

  // Writes blockUserStatus as 1 or 0, a column separate from block and read back by
  // getBlockUserStatus.
  @Override
  public void setBlockUserStatus(final boolean blockUserStatus, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetBlockUserStatus.acquire();
    int _argIndex = 1;
    final int _tmp_1 = blockUserStatus ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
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
      __db.endTransaction();
      __preparedStmtOfSetBlockUserStatus.release(_stmt);
    }
  }

  // Only blockUserStatus = 1 counts as true; NULL or a missing thread gives false.
  @Override
  public boolean getBlockUserStatus(final String threadId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_table WHERE id = ? AND blockUserStatus = 1)";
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

  // Zeroes one thread's count, so the total from getUnreadCount drops by the old value. For
  // example, counts 3 and 4 total 7, and resetting the first leaves 4.
  @Override
  public void resetUnreadCount(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    int _argIndex = 1;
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
      __db.endTransaction();
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  // SUM skips NULL counts and returns NULL on an empty table, which COALESCE turns into 0. For
  // example, counts 2, NULL and 5 give 7, and no threads give 0.
  @Override
  public int getUnreadCount() {
    final String _sql = "SELECT COALESCE(SUM(count), 0) FROM thread_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteThread(final String threadId) {
    // Only the thread row goes; its messages and members stay until clearChat and
    // clearMembers remove them.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThread.acquire();
    int _argIndex = 1;
    // A null threadId binds NULL, which matches no row, so nothing is deleted.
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
      __db.endTransaction();
      __preparedStmtOfDeleteThread.release(_stmt);
    }
  }

  // Removes only this user's one-to-one threads, since the statement's COALESCE keeps group
  // threads; rows in thread_msg_table and user_table are left alone.
  @Override
  public void deleteUserThreads(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserThreads.acquire();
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
      __preparedStmtOfDeleteUserThreads.release(_stmt);
    }
  }

  // Empties thread_table alone; thread_msg_table, user_table and message_table keep their rows.
  @Override
  public void deleteAllThreads() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllThreads.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllThreads.release(_stmt);
    }
  }

  // Wrapped in its own transaction like insertThread. Call it before setAdmin, which only updates
  // rows that already exist.
  @Override
  public void insertGroupMember(final GroupMemberEntity member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMemberEntity.insert(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Both ids must match. If either is null, nothing matches and no row is removed.
  @Override
  public void removeMember(final String threadId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMember.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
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
      __preparedStmtOfRemoveMember.release(_stmt);
    }
  }

  // Removes every membership row of the thread; the thread row itself stays.
  @Override
  public void clearMembers(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMembers.acquire();
    int _argIndex = 1;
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
      __db.endTransaction();
      __preparedStmtOfClearMembers.release(_stmt);
    }
  }

  // isAdmin binds first, then the thread id, then the user id, following the statement's
  // placeholder order.
  @Override
  public void setAdmin(final boolean isAdmin, final String threadId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAdmin.acquire();
    int _argIndex = 1;
    final int _tmp_1 = isAdmin ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 2;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    _argIndex = 3;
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
      __preparedStmtOfSetAdmin.release(_stmt);
    }
  }

  // Returns false for non-admin members and for users with no membership row alike, so use
  // isMember to tell those cases apart.
  @Override
  public boolean isAdmin(final String threadId, final String userId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_msg_table WHERE id = ? AND userId = ? AND isAdmin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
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

  // True when any membership row exists, whatever its isAdmin value.
  @Override
  public boolean isMember(final String threadId, final String userId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM thread_msg_table WHERE id = ? AND userId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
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

  // Returns the thread's member ids except excludedUserId, including members that have no
  // user_table row. A null excludedUserId makes userId != NULL unknown for every row, so the list
  // comes back empty.
  @Override
  public List<String> getMemberIds(final String threadId, final String excludedUserId) {
    final String _sql = "SELECT userId FROM thread_msg_table WHERE id = ? AND userId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (excludedUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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

  @Override
  public List<ResponseGroupParticipants> getParticipants(final String threadId, final String firstUserId) {
    // firstUserId first, then admins, then by name. A member missing from user_table still comes back, with only
    // userId and isAdmin set.
    final String _sql = "SELECT thread_msg_table.userId, thread_msg_table.isAdmin, user_table.name, user_table.about, user_table.phoneNumber, user_table.profilePicture, user_table.publicKey FROM thread_msg_table LEFT JOIN user_table ON user_table.userId = thread_msg_table.userId WHERE thread_msg_table.id = ? ORDER BY thread_msg_table.userId = ? DESC, thread_msg_table.isAdmin DESC, user_table.name COLLATE NOCASE";
    // userId = ? evaluates to 1 for the matching member and 0 for the others, so DESC puts that
    // member first; with a null firstUserId the expression is NULL everywhere and has no effect.
    // Admin members named bob and Alice sort as Alice then bob because NOCASE ignores case, and a
    // member with no user_table row has a NULL name, which sorts ahead of the named members in its
    // group.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (firstUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ResponseGroupParticipants> _result = new ArrayList<ResponseGroupParticipants>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpUserId = _cursor.getString(0);
        // isAdmin comes from thread_msg_table, so it is set even for a member missing from
        // user_table.
        final Boolean _tmpIsAdmin = _cursor.getInt(1) != 0;
        // Columns 2 to 6 are name, about, phoneNumber, profilePicture and publicKey, read in
        // SELECT order and passed to the constructor in that order. Reordering the SELECT changes
        // which argument receives which value.
        final String[] _tmpDetails = new String[5];
        for (int _i = 0; _i < 5; _i++) {
          _tmpDetails[_i] = _cursor.isNull(2 + _i) ? null : _cursor.getString(2 + _i);
        }
        _result.add(new ResponseGroupParticipants(_tmpUserId, _tmpIsAdmin, _tmpDetails[0], _tmpDetails[1], _tmpDetails[2], _tmpDetails[3], _tmpDetails[4]));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  // The inner JOIN drops members missing from user_table, unlike getParticipants. A stored NULL
  // name still appears as a null item, and a null excludedUserId returns no names, as in
  // getMemberIds.
  @Override
  public List<String> getMemberNames(final String threadId, final String excludedUserId) {
    final String _sql = "SELECT user_table.name FROM thread_msg_table JOIN user_table ON user_table.userId = thread_msg_table.userId WHERE thread_msg_table.id = ? AND thread_msg_table.userId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (excludedUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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

  // Uses the same transaction pattern as insertThread; a contact that is already stored is
  // rewritten whole.
  @Override
  public void insertContact(final ContactEntity2 contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity2.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns true when a user_table row exists, even if its fields are NULL or isDeleted is set.
  @Override
  public boolean userExists(final String userId) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM user_table WHERE userId = ?)";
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

  // Returns null both for an unknown user and for a contact whose name is NULL.
  @Override
  public String getUserName(final String userId) {
    final String _sql = "SELECT name FROM user_table WHERE userId = ?";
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

  // Follows the same null rule as getUserName: null for an unknown user or an unset picture.
  @Override
  public String getUserPicture(final String userId) {
    final String _sql = "SELECT profilePicture FROM user_table WHERE userId = ?";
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

  // Changes only the name of an existing contact; no row is created for an unknown userId.
  @Override
  public void updateUserName(final String name, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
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
      __preparedStmtOfUpdateUserName.release(_stmt);
    }
  }

  // Changes only the picture of an existing contact; a null picture clears it, and an unknown
  // userId changes nothing.
  @Override
  public void updateUserPicture(final String profilePicture, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserPicture.acquire();
    int _argIndex = 1;
    if (profilePicture == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profilePicture);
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
      __preparedStmtOfUpdateUserPicture.release(_stmt);
    }
  }

  // Loads the message_table rows whose id is a key of _map and stores each under its key. Keys
  // without a row keep null.
  private void __fetchRelationshipmessageTableAsentityChatMessage(final HashMap<String, ChatMessage> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once without running a query, which happens on a page whose
    // threads have no lastMessageId.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `message_table` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?). The loop below binds the keys
    // in the key set's iteration order to indexes 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column no row can be matched, so every key keeps null.
      if (_itemKeyIndex == -1) {
        return;
      }
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose id was not requested are skipped, so the map never gains keys beyond those
        // that getChatPage seeded.
        if (_map.containsKey(_tmpKey)) {
          _map.put(_tmpKey, __entityCursorConverter_entityChatMessage(_cursor));
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Loads the user_table rows whose userId is a key of _map and stores each under its key. Keys
  // without a row keep null.
  private void __fetchRelationshipuserTableAsentityContactEntity2(final HashMap<String, ContactEntity2> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Returns early for a page where no thread has an _id, so no query with an empty IN list runs.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `user_table` WHERE `userId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // userId is the key column; without it every contact in the map stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          _map.put(_tmpKey, __entityCursorConverter_entityContactEntity2(_cursor));
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }


  // Loads the membership rows of every thread id in _map and appends each one to that thread's
  // list. Because getChatPage seeds a list per id, threads with no rows keep their empty list.
  private void __fetchRelationshipthreadMsgTableAsentityGroupMemberEntity(final HashMap<String, ArrayList<GroupMemberEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named, so indexes 0, 1 and 2 below are id, userId and isAdmin, with no
    // column lookup needed.
    _stringBuilder.append("SELECT `id`,`userId`,`isAdmin` FROM `thread_msg_table` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while(_cursor.moveToNext()) {
        // The seeded lists make this lookup non-null for page threads; the check skips any row
        // whose id has no list in the map.
        final ArrayList<GroupMemberEntity> _tmpRelation = _map.get(_cursor.getString(0));
        if (_tmpRelation != null) {
          // isAdmin is read as getInt(2) != 0, so any non-zero stored value means admin.
          _tmpRelation.add(new GroupMemberEntity(_cursor.getString(0), _cursor.getString(1), _cursor.getInt(2) != 0));
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // No type converters are needed, because every column maps through the cursor's string and
  // number getters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Turns the current row into a ChatMessage by looking columns up by name. A column absent from
  // the cursor leaves its field as the ChatMessage constructor set it, so both SELECT * and
  // narrower projections work.
  private ChatMessage __entityCursorConverter_entityChatMessage(Cursor cursor) {
    final ChatMessage _entity;
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndex(cursor, "content");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "createdAt");
    final int _cursorIndexOfReplyOf = CursorUtil.getColumnIndex(cursor, "reply_of");
    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "thread_id");
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndex(cursor, "sender_id");
    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "phoneNumber");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfCaption = CursorUtil.getColumnIndex(cursor, "caption");
    final int _cursorIndexOfUserCount = CursorUtil.getColumnIndex(cursor, "userCount");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    final int _cursorIndexOfSskValue = CursorUtil.getColumnIndex(cursor, "SSK");
    final int _cursorIndexOfMessageValue = CursorUtil.getColumnIndex(cursor, "messageValue");
    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(cursor, "thumbnail");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndex(cursor, "downloadStatus");
    // The column names differ from the setters here: dateTimeStamp fills dateHeader, and type
    // fills messageType.
    final int _cursorIndexOfDateHeader = CursorUtil.getColumnIndex(cursor, "dateTimeStamp");
    final int _cursorIndexOfUnblockClickStatus = CursorUtil.getColumnIndex(cursor, "unblockClickStatus");
    final int _cursorIndexOfDeliveredMsgTimeStamp = CursorUtil.getColumnIndex(cursor, "deliveredMsgTimeStamp");
    final int _cursorIndexOfReadMsgTimeStamp = CursorUtil.getColumnIndex(cursor, "readMsgTimeStamp");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(cursor, "isEdited");
    _entity = new ChatMessage();
    if (_cursorIndexOfMessageId != -1) {
      final String _tmpMessageId;
      // id is read without a null check, unlike the other text columns.
      _tmpMessageId = cursor.getString(_cursorIndexOfMessageId);
      _entity.setMessageId(_tmpMessageId);
    }
    if (_cursorIndexOfContent != -1) {
      final String _tmpContent;
      if (cursor.isNull(_cursorIndexOfContent)) {
        _tmpContent = null;
      } else {
        _tmpContent = cursor.getString(_cursorIndexOfContent);
      }
      _entity.setContent(_tmpContent);
    }
    // createdAt is kept as text here; getChatPage casts the same column to INTEGER only for
    // ordering.
    if (_cursorIndexOfCreatedAt != -1) {
      final String _tmpCreatedAt;
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfReplyOf != -1) {
      final String _tmpReplyOf;
      if (cursor.isNull(_cursorIndexOfReplyOf)) {
        _tmpReplyOf = null;
      } else {
        _tmpReplyOf = cursor.getString(_cursorIndexOfReplyOf);
      }
      _entity.setReplyOf(_tmpReplyOf);
    }
    if (_cursorIndexOfThreadId != -1) {
      final String _tmpThreadId;
      if (cursor.isNull(_cursorIndexOfThreadId)) {
        _tmpThreadId = null;
      } else {
        _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
      }
      _entity.setThreadId(_tmpThreadId);
    }
    if (_cursorIndexOfSenderId != -1) {
      final String _tmpSenderId;
      if (cursor.isNull(_cursorIndexOfSenderId)) {
        _tmpSenderId = null;
      } else {
        _tmpSenderId = cursor.getString(_cursorIndexOfSenderId);
      }
      _entity.setSenderId(_tmpSenderId);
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
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      }
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      if (cursor.isNull(_cursorIndexOfType)) {
        _tmpType = null;
      } else {
        _tmpType = cursor.getString(_cursorIndexOfType);
      }
      _entity.setMessageType(_tmpType);
    }
    if (_cursorIndexOfCaption != -1) {
      final String _tmpCaption;
      if (cursor.isNull(_cursorIndexOfCaption)) {
        _tmpCaption = null;
      } else {
        _tmpCaption = cursor.getString(_cursorIndexOfCaption);
      }
      _entity.setCaption(_tmpCaption);
    }
    if (_cursorIndexOfUserCount != -1) {
      final Integer _tmpUserCount;
      if (cursor.isNull(_cursorIndexOfUserCount)) {
        _tmpUserCount = null;
      } else {
        _tmpUserCount = cursor.getInt(_cursorIndexOfUserCount);
      }
      _entity.setUserCount(_tmpUserCount);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final Boolean _tmpIsDeleted;
      if (cursor.isNull(_cursorIndexOfIsDeleted)) {
        _tmpIsDeleted = null;
      } else {
        // Integer flags become Booleans: NULL stays null and any non-zero value is true, so 2
        // reads as true.
        _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      }
      _entity.setDeleted(_tmpIsDeleted);
    }
    if (_cursorIndexOfSskValue != -1) {
      final String _tmpSskValue;
      if (cursor.isNull(_cursorIndexOfSskValue)) {
        _tmpSskValue = null;
      } else {
        _tmpSskValue = cursor.getString(_cursorIndexOfSskValue);
      }
      _entity.setSskValue(_tmpSskValue);
    }
    if (_cursorIndexOfMessageValue != -1) {
      final String _tmpMessageValue;
      if (cursor.isNull(_cursorIndexOfMessageValue)) {
        _tmpMessageValue = null;
      } else {
        _tmpMessageValue = cursor.getString(_cursorIndexOfMessageValue);
      }
      _entity.setMessageValue(_tmpMessageValue);
    }
    if (_cursorIndexOfThumbnail != -1) {
      final String _tmpThumbnail;
      if (cursor.isNull(_cursorIndexOfThumbnail)) {
        _tmpThumbnail = null;
      } else {
        _tmpThumbnail = cursor.getString(_cursorIndexOfThumbnail);
      }
      _entity.setThumbnail(_tmpThumbnail);
    }
    if (_cursorIndexOfDownloadStatus != -1) {
      final String _tmpDownloadStatus;
      if (cursor.isNull(_cursorIndexOfDownloadStatus)) {
        _tmpDownloadStatus = null;
      } else {
        _tmpDownloadStatus = cursor.getString(_cursorIndexOfDownloadStatus);
      }
      _entity.setDownloadStatus(_tmpDownloadStatus);
    }
    if (_cursorIndexOfDateHeader != -1) {
      final String _tmpDateHeader;
      if (cursor.isNull(_cursorIndexOfDateHeader)) {
        _tmpDateHeader = null;
      } else {
        _tmpDateHeader = cursor.getString(_cursorIndexOfDateHeader);
      }
      _entity.setDateHeader(_tmpDateHeader);
    }
    if (_cursorIndexOfUnblockClickStatus != -1) {
      final String _tmpUnblockClickStatus;
      if (cursor.isNull(_cursorIndexOfUnblockClickStatus)) {
        _tmpUnblockClickStatus = null;
      } else {
        _tmpUnblockClickStatus = cursor.getString(_cursorIndexOfUnblockClickStatus);
      }
      _entity.setUnblockClickStatus(_tmpUnblockClickStatus);
    }
    if (_cursorIndexOfDeliveredMsgTimeStamp != -1) {
      final String _tmpDeliveredMsgTimeStamp;
      if (cursor.isNull(_cursorIndexOfDeliveredMsgTimeStamp)) {
        _tmpDeliveredMsgTimeStamp = null;
      } else {
        _tmpDeliveredMsgTimeStamp = cursor.getString(_cursorIndexOfDeliveredMsgTimeStamp);
      }
      _entity.setDeliveredMsgTimeStamp(_tmpDeliveredMsgTimeStamp);
    }
    if (_cursorIndexOfReadMsgTimeStamp != -1) {
      final String _tmpReadMsgTimeStamp;
      if (cursor.isNull(_cursorIndexOfReadMsgTimeStamp)) {
        _tmpReadMsgTimeStamp = null;
      } else {
        _tmpReadMsgTimeStamp = cursor.getString(_cursorIndexOfReadMsgTimeStamp);
      }
      _entity.setReadMsgTimeStamp(_tmpReadMsgTimeStamp);
    }
    // isEdited has no null branch and is set as a primitive boolean computed by getInt(...) != 0.
    if (_cursorIndexOfIsEdited != -1) {
      final boolean _tmpIsEdited;
      _tmpIsEdited = cursor.getInt(_cursorIndexOfIsEdited) != 0;
      _entity.setEdited(_tmpIsEdited);
    }
    return _entity;
  }

  // Applies the same name-based, missing-column-tolerant mapping to user_table rows; the contact
  // fetch helper feeds it SELECT * rows.
  private ContactEntity2 __entityCursorConverter_entityContactEntity2(Cursor cursor) {
    final ContactEntity2 _entity;
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndex(cursor, "profilePicture");
    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "phoneNumber");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfAbout = CursorUtil.getColumnIndex(cursor, "about");
    final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndex(cursor, "publicKey");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    _entity = new ContactEntity2();
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      // userId is read without a null check; the other columns map NULL to null.
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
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
    if (_cursorIndexOfPhoneNumber != -1) {
      final String _tmpPhoneNumber;
      if (cursor.isNull(_cursorIndexOfPhoneNumber)) {
        _tmpPhoneNumber = null;
      } else {
        _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
      }
      _entity.setPhoneNumber(_tmpPhoneNumber);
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
    if (_cursorIndexOfAbout != -1) {
      final String _tmpAbout;
      if (cursor.isNull(_cursorIndexOfAbout)) {
        _tmpAbout = null;
      } else {
        _tmpAbout = cursor.getString(_cursorIndexOfAbout);
      }
      _entity.setAbout(_tmpAbout);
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
    if (_cursorIndexOfIsDeleted != -1) {
      final Boolean _tmpIsDeleted;
      if (cursor.isNull(_cursorIndexOfIsDeleted)) {
        _tmpIsDeleted = null;
      } else {
        _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      }
      _entity.setDeleted(_tmpIsDeleted);
    }
    return _entity;
  }

  // Maps thread_table columns by name. Some differ from the field names: _id fills userId, count
  // fills unreadCount, lastMessageUpdated fills createdAt, and typingstatus, block and isremoved
  // fill the typing, blocked and removed flags.
  private ThreadEntity __entityCursorConverter_entityThreadEntity(Cursor cursor) {
    final ThreadEntity _entity;
    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
    final int _cursorIndexOfGroupProfilePic = CursorUtil.getColumnIndex(cursor, "group_profile_pic");
    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndex(cursor, "is_group");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndex(cursor, "lastMessageId");
    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndex(cursor, "count");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "lastMessageUpdated");
    final int _cursorIndexOfIsTyping = CursorUtil.getColumnIndex(cursor, "typingstatus");
    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndex(cursor, "block");
    final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndex(cursor, "isremoved");
    final int _cursorIndexOfBlockUserStatus = CursorUtil.getColumnIndex(cursor, "blockUserStatus");
    _entity = new ThreadEntity();
    if (_cursorIndexOfThreadId != -1) {
      final String _tmpThreadId;
      _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
      _entity.setThreadId(_tmpThreadId);
    }
    if (_cursorIndexOfGroupName != -1) {
      final String _tmpGroupName;
      if (cursor.isNull(_cursorIndexOfGroupName)) {
        _tmpGroupName = null;
      } else {
        _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
      }
      _entity.setGroupName(_tmpGroupName);
    }
    if (_cursorIndexOfGroupProfilePic != -1) {
      final String _tmpGroupProfilePic;
      if (cursor.isNull(_cursorIndexOfGroupProfilePic)) {
        _tmpGroupProfilePic = null;
      } else {
        _tmpGroupProfilePic = cursor.getString(_cursorIndexOfGroupProfilePic);
      }
      _entity.setGroupProfilePic(_tmpGroupProfilePic);
    }
    // is_group keeps its three states on reading: NULL gives null, 0 gives false and any other
    // value gives true.
    if (_cursorIndexOfIsGroup != -1) {
      final Boolean _tmpIsGroup;
      if (cursor.isNull(_cursorIndexOfIsGroup)) {
        _tmpIsGroup = null;
      } else {
        _tmpIsGroup = cursor.getInt(_cursorIndexOfIsGroup) != 0;
      }
      _entity.setGroup(_tmpIsGroup);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      if (cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfLastMessageId != -1) {
      final String _tmpLastMessageId;
      if (cursor.isNull(_cursorIndexOfLastMessageId)) {
        _tmpLastMessageId = null;
      } else {
        _tmpLastMessageId = cursor.getString(_cursorIndexOfLastMessageId);
      }
      _entity.setLastMessageId(_tmpLastMessageId);
    }
    if (_cursorIndexOfUnreadCount != -1) {
      final Integer _tmpUnreadCount;
      if (cursor.isNull(_cursorIndexOfUnreadCount)) {
        _tmpUnreadCount = null;
      } else {
        _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
      }
      _entity.setUnreadCount(_tmpUnreadCount);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmpCreatedAt;
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        // lastMessageUpdated is read with getLong into a Long, matching the bindLong used when
        // inserting.
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfIsTyping != -1) {
      final Boolean _tmpIsTyping;
      if (cursor.isNull(_cursorIndexOfIsTyping)) {
        _tmpIsTyping = null;
      } else {
        _tmpIsTyping = cursor.getInt(_cursorIndexOfIsTyping) != 0;
      }
      _entity.setTyping(_tmpIsTyping);
    }
    if (_cursorIndexOfIsBlocked != -1) {
      final Boolean _tmpIsBlocked;
      if (cursor.isNull(_cursorIndexOfIsBlocked)) {
        _tmpIsBlocked = null;
      } else {
        _tmpIsBlocked = cursor.getInt(_cursorIndexOfIsBlocked) != 0;
      }
      _entity.setBlocked(_tmpIsBlocked);
    }
    if (_cursorIndexOfIsRemoved != -1) {
      final Boolean _tmpIsRemoved;
      if (cursor.isNull(_cursorIndexOfIsRemoved)) {
        _tmpIsRemoved = null;
      } else {
        _tmpIsRemoved = cursor.getInt(_cursorIndexOfIsRemoved) != 0;
      }
      _entity.setRemoved(_tmpIsRemoved);
    }
    if (_cursorIndexOfBlockUserStatus != -1) {
      final Boolean _tmpBlockUserStatus;
      if (cursor.isNull(_cursorIndexOfBlockUserStatus)) {
        _tmpBlockUserStatus = null;
      } else {
        _tmpBlockUserStatus = cursor.getInt(_cursorIndexOfBlockUserStatus) != 0;
      }
      _entity.setBlockUserStatus(_tmpBlockUserStatus);
    }
    return _entity;
  }

  // Delegates to the database's chatDao(). The cast throws ClassCastException if this object was
  // built on a RoomDatabase that is not an AppDb.
  @Override
  public ChatDao chats() {
    return ((AppDb) __db).chatDao();
  }
}
