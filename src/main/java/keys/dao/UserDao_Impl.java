/*
 * Stores and reads chat messages and their per-member receipts through Room on SQLite. Messages
 * live in message_table and receipts in message_status_table, while sender profiles come from
 * user_table and member counts from thread_msg_table. The constructor prepares one insertion
 * adapter per entity and one reusable statement per fixed write. Every write binds its arguments
 * and then runs inside its own transaction. Every read binds, walks a cursor, turns each row into
 * an object through one of the two cursor converters, and releases the cursor and query in a
 * finally block. getMessages and getMessageById also attach each message's sender through one
 * batched lookup in __readMessageItems.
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

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.MessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * ChatDao over message_table and message_status_table. AppDb_Impl creates it for chatDao().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements ChatDao {
  // The database every method runs against. Each method checks it first, opens its transactions on
  // it, and threads() casts it to AppDb to reach the other DAO.
  private final RoomDatabase __db;

  // The only path here that writes whole message rows; insertChats drives it, and its SQL and bind
  // order are set in the constructor.
  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  // Each SharedSQLiteStatement below holds one fixed write. A method acquires it, binds it and
  // runs it, then releases it in a finally block so later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClearChat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  private final SharedSQLiteStatement __preparedStmtOfSetDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfResetDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfMarkThreadRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkReceivedRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEditedMessage;

  private final SharedSQLiteStatement __preparedStmtOfSetDateHeader;

  private final SharedSQLiteStatement __preparedStmtOfSetUnblockClickStatus;

  // Writes whole receipt rows into message_status_table; only insertReceipts uses it.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // A single-row receipt insert that needs only a message id and a user id, unlike the full-entity
  // adapter above.
  private final SharedSQLiteStatement __preparedStmtOfAddReadReceipt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadTime;

  // Only creates the adapter and statement objects, each holding its SQL. Nothing touches the
  // database until a method runs one of them, so building this object performs no I/O.
  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery, the 21 placeholders and the bind indexes 1 to 21 must line
    // up one to one. Adding or moving a column means changing all three together, or values land
    // in the wrong columns.
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // A message with a stored id replaces the stored row, so an edit or a resend
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `message_table` (`id`,`content`,`createdAt`,`reply_of`,`thread_id`,`sender_id`,`phoneNumber`,`status`,`type`,`caption`,`userCount`,`isDeleted`,`SSK`,`messageValue`,`thumbnail`,`downloadStatus`,`dateTimeStamp`,`unblockClickStatus`,`deliveredMsgTimeStamp`,`readMsgTimeStamp`,`isEdited`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatMessage value) {
        // The message id is bound as given and is the value the OR REPLACE matches on, so two
        // messages with one id leave only the later one.
        statement.bindString(1, value.getMessageId());
        if (value.getContent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getContent());
        }
        if (value.getCreatedAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCreatedAt());
        }
        if (value.getReplyOf() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getReplyOf());
        }
        if (value.getThreadId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getThreadId());
        }
        if (value.getSenderId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSenderId());
        }
        if (value.getPhoneNumber() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPhoneNumber());
        }
        if (value.getStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStatus());
        }
        if (value.getMessageType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getMessageType());
        }
        if (value.getCaption() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getCaption());
        }
        // userCount is a nullable Integer: null becomes SQL NULL, any other value is stored as a
        // whole number.
        if (value.getUserCount() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getUserCount());
        }
        // Keeps three states apart: null becomes NULL, true becomes 1 and false becomes 0. The row
        // converter turns these back into null, true and false.
        final Integer _tmp12 = value.isDeleted() == null ? null : (value.isDeleted() ? 1 : 0);
        if (_tmp12 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp12);
        }
        if (value.getSskValue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getSskValue());
        }
        if (value.getMessageValue() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getMessageValue());
        }
        if (value.getThumbnail() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getThumbnail());
        }
        if (value.getDownloadStatus() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getDownloadStatus());
        }
        // The date header goes into the dateTimeStamp column, the same column that setDateHeader
        // writes and getMessagesByDate filters on.
        if (value.getDateHeader() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getDateHeader());
        }
        if (value.getUnblockClickStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getUnblockClickStatus());
        }
        if (value.getDeliveredMsgTimeStamp() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getDeliveredMsgTimeStamp());
        }
        if (value.getReadMsgTimeStamp() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getReadMsgTimeStamp());
        }
        // isEdited is a primitive here, so the column always receives 0 or 1 and never NULL.
        statement.bindLong(21, value.isEdited() ? 1 : 0);
      }
    };
    // Removes one message row by id; receipt rows in message_status_table are not touched by this
    // statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table WHERE id = ?";
        return _query;
      }
    };
    // Empties one thread in message_table only; receipts for those messages stay in
    // message_status_table.
    this.__preparedStmtOfClearChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table WHERE thread_id = ?";
        return _query;
      }
    };
    // No WHERE clause, so every message of every thread goes; message_status_table keeps its rows.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message_table SET content = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message_table SET downloadStatus = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: one call sets the same downloadStatus on every message in the table.
        final String _query = "UPDATE message_table SET downloadStatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status and delivered time together, so a call with a null delivered time also
        // clears any stored time.
        final String _query = "UPDATE message_table SET status = ?, deliveredMsgTimeStamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkThreadRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every message of the thread with the literal 'READ', the user's own sent messages
        // included, and stamps them all with one read time.
        final String _query = "UPDATE message_table SET status = 'READ', readMsgTimeStamp = ? WHERE thread_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkReceivedRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose sender differs from the given user change. In SQL a NULL sender_id or a
        // null user argument makes the != test fail, so those rows are left as they were.
        final String _query = "UPDATE message_table SET status = 'READ' WHERE thread_id = ? AND sender_id != ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEditedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes type, body, SSK, messageValue and the edited flag in one statement. createdAt,
        // reply_of, status and the timestamps keep their values.
        final String _query = "UPDATE message_table SET type = ?, content = ?, SSK = ?, messageValue = ?, isEdited = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDateHeader = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both id and thread must match; an id given with the wrong thread updates nothing.
        final String _query = "UPDATE message_table SET dateTimeStamp = ? WHERE id = ? AND thread_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetUnblockClickStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes a single value across every message of the thread, not one message.
        final String _query = "UPDATE message_table SET unblockClickStatus = ? WHERE thread_id = ?";
        return _query;
      }
    };
    // An id that is already stored replaces the old receipt row instead of failing.
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an unset id of 0 as NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `message_status_table` (`id`,`messageId`,`userId`,`deliverstatus`,`readstatus`,`deliveredMsgTimeStamp`,`readMsgTimeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageEntity value) {
        // The id is a primitive long, so a receipt not yet stored carries 0 and gets a fresh id
        // through nullif.
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getMessageId());
        if (value.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUserId());
        }
        if (value.getStatus() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getStatus());
        }
        if (value.getReadStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getReadStatus());
        }
        if (value.getTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getTimestamp());
        }
        if (value.getReadTimestamp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getReadTimestamp());
        }
      }
    };
    this.__preparedStmtOfAddReadReceipt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only messageId, userId and readstatus are given. The id comes from SQLite, and the
        // delivery columns take whatever the table gives unset columns. Without OR REPLACE, a
        // constraint conflict raises an error instead of replacing a row.
        final String _query = "INSERT INTO message_status_table (messageId, userId, readstatus) VALUES (?, ?, 'READ')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates every receipt row for the pair. When the pair has no row yet, nothing is
        // written, so a row from addReadReceipt or insertReceipts must exist first.
        final String _query = "UPDATE message_status_table SET readMsgTimeStamp = ? WHERE messageId = ? AND userId = ?";
        return _query;
      }
    };
  }

  // Returns plain message rows without sender profiles; getMessages is the variant that attaches
  // senders. A thread with no rows yields an empty list, never null.
  @Override
  public List<ChatMessage> getChats(final String threadId) {
    // createdAt holds milliseconds as text, so it is ordered as a number.
    final String _sql = "SELECT * FROM message_table WHERE thread_id = ? ORDER BY CAST(createdAt AS INTEGER)";
    // Takes a pooled query object sized for one argument. release() in the finally hands it back,
    // so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes thread_id = ? never true in SQL, so a null thread id returns an empty
    // list instead of all rows.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    // Throws if the calling thread is inside a suspending transaction, where this blocking call
    // could stall it.
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the rows, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count up front. An empty result still gives an empty list.
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = __entityCursorConverter_entityChatMessage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same rows and order as getChats, but each row is wrapped with its sender's ContactEntity2 from
  // user_table.
  @Override
  public List<app.chat.model.ChatMessage> getMessages(final String threadId) {
    // Text order would put "1000" before "900"; the CAST makes SQLite compare 900 and 1000 as
    // numbers, so the older message comes first.
    final String _sql = "SELECT * FROM message_table WHERE thread_id = ? ORDER BY CAST(createdAt AS INTEGER)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    // The message rows and the later user_table lookup run in one transaction, so both reads see
    // the same state of the database.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final List<app.chat.model.ChatMessage> _items = __readMessageItems(_cursor);
        final List<app.chat.model.ChatMessage> _result = _items;
        // Marked successful before returning; the outer finally then ends the transaction. If an
        // exception skips this line, endTransaction rolls back instead.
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


  // Looks up one message with its sender. The result is null when no row has that id, and only the
  // first row is returned if more than one matches.
  @Override
  public app.chat.model.ChatMessage getMessageById(final String messageId) {
    final String _sql = "SELECT * FROM message_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final List<app.chat.model.ChatMessage> _items = __readMessageItems(_cursor);
        // An empty list means no row matched, and that becomes null for the caller.
        final app.chat.model.ChatMessage _result = _items.isEmpty() ? null : _items.get(0);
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


  @Override
  public List<ChatMessage> getMessagesByDate(final String threadId, final String dateHeader) {
    // No ORDER BY, so rows come back in whatever order SQLite reads them, not by createdAt.
    final String _sql = "SELECT * FROM message_table WHERE thread_id = ? AND dateTimeStamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (dateHeader == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateHeader);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = __entityCursorConverter_entityChatMessage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessage> getMediaMessages(final String threadId) {
    // Newest first, the reverse of getChats. Only the four listed type strings match; any other
    // type, or a NULL type, is left out.
    final String _sql = "SELECT * FROM message_table WHERE thread_id = ? AND type IN ('IMAGE', 'VIDEO', 'DOCUMENT', 'AUDIO') ORDER BY CAST(createdAt AS INTEGER) DESC";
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
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = __entityCursorConverter_entityChatMessage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessage> getUnsentMessages() {
    // Looks across all threads for rows whose status is exactly 'OFFLINE', oldest first.
    final String _sql = "SELECT * FROM message_table WHERE status = 'OFFLINE' ORDER BY CAST(createdAt AS INTEGER)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = __entityCursorConverter_entityChatMessage(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasMessages(final String threadId) {
    // EXISTS always yields exactly one row holding 0 or 1, so the else branch below only covers an
    // empty cursor.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM message_table WHERE thread_id = ?)";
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

  // All messages go in one transaction, so one failing row rolls back the whole batch. An empty
  // array commits nothing.
  @Override
  public void insertChats(final ChatMessage... chats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessage.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only after it ends, so a second caller
    // cannot rebind this statement while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so an id that matches nothing passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clearChat(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChat.acquire();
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
      __preparedStmtOfClearChat.release(_stmt);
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

  @Override
  public String getLastMessageId(final String threadId) {
    // Picks the newest message by numeric createdAt. The result is null for an empty thread or a
    // NULL id, and which of two rows with the same time wins is not fixed.
    final String _sql = "SELECT id FROM message_table WHERE thread_id = ? ORDER BY CAST(createdAt AS INTEGER) DESC LIMIT 1";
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

  @Override
  public List<String> getIdsBySender(final String senderId, final String threadId) {
    // Returns ids of every message by that sender in that thread, in no set order. A null in
    // either argument matches nothing.
    final String _sql = "SELECT id FROM message_table WHERE sender_id = ? AND thread_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    _argIndex = 2;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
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
  public String findMessageId(final String threadId, final String createdAt) {
    // Compares createdAt as stored text, unlike the ordering queries that cast it, so the value
    // given must match the stored text exactly.
    final String _sql = "SELECT id FROM message_table WHERE thread_id = ? AND createdAt = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    _argIndex = 2;
    if (createdAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createdAt);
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
  public String getMessage(final String messageId) {
    // Returns only the content column. A missing row and a row with NULL content both give null,
    // so callers cannot tell them apart.
    final String _sql = "SELECT content FROM message_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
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

  // Replaces only the body text. type, SSK, messageValue and isEdited stay as they were;
  // updateEditedMessage changes those together.
  @Override
  public void updateContent(final String content, final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  // Changes one message's downloadStatus; null clears it. A missing id changes nothing.
  @Override
  public void setDownloadStatus(final String downloadStatus, final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloadStatus.acquire();
    int _argIndex = 1;
    if (downloadStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadStatus);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloadStatus.release(_stmt);
    }
  }

  // A table-wide write: with three stored messages, all three end up with the given value, and
  // passing null clears the column on every row.
  @Override
  public void resetDownloadStatus(final String downloadStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDownloadStatus.acquire();
    int _argIndex = 1;
    if (downloadStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadStatus);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDownloadStatus.release(_stmt);
    }
  }

  // Binding follows the SQL: status first, delivered time second, id third, matching the parameter
  // order of this method.
  @Override
  public void updateMessageStatus(final String status, final String deliveredTime, final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (deliveredTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deliveredTime);
    }
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  // The parameters arrive as thread then time, but the SQL wants the time first, so readTime fills
  // index 1 and threadId fills index 2.
  @Override
  public void markThreadRead(final String threadId, final String readTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkThreadRead.acquire();
    int _argIndex = 1;
    if (readTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readTime);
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
      __preparedStmtOfMarkThreadRead.release(_stmt);
    }
  }

  // Sets status only; readMsgTimeStamp is not written, so getReadTime still returns whatever time
  // was there before.
  @Override
  public void markReceivedRead(final String threadId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReceivedRead.acquire();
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
      __preparedStmtOfMarkReceivedRead.release(_stmt);
    }
  }

  // Six placeholders bound in SQL order, with the id last. The edited flag is stored as 1 or 0, so
  // passing false clears a previous edit mark.
  @Override
  public void updateEditedMessage(final String type, final String content, final String ssk, final String messageValue, final boolean isEdited, final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEditedMessage.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (ssk == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssk);
    }
    _argIndex = 4;
    if (messageValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageValue);
    }
    _argIndex = 5;
    // true becomes 1 and false becomes 0, the same encoding the insertion adapter uses for this
    // column.
    final int _tmp_5 = isEdited ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_5);
    _argIndex = 6;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEditedMessage.release(_stmt);
    }
  }

  // The method takes the message id first, but the SQL binds the header first, then the id, then
  // the thread. Reordering the lines below would write the id into dateTimeStamp.
  @Override
  public void setDateHeader(final String messageId, final String dateHeader, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDateHeader.acquire();
    int _argIndex = 1;
    if (dateHeader == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateHeader);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 3;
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
      __preparedStmtOfSetDateHeader.release(_stmt);
    }
  }

  // Sets the value across the whole thread. After this call, getUnblockClickStatus returns the
  // same value for every message of that thread.
  @Override
  public void setUnblockClickStatus(final String status, final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUnblockClickStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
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
      __preparedStmtOfSetUnblockClickStatus.release(_stmt);
    }
  }

  // Reads the column for one message, but setUnblockClickStatus writes it per thread. A missing
  // row, a mismatched thread or a NULL value all return null.
  @Override
  public String getUnblockClickStatus(final String messageId, final String threadId) {
    final String _sql = "SELECT unblockClickStatus FROM message_table WHERE id = ? AND thread_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    _argIndex = 2;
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

  @Override
  public long getDeliveredTime(final String messageId) {
    // A missing row or a NULL time both read as 0.
    final String _sql = "SELECT CAST(deliveredMsgTimeStamp AS INTEGER) FROM message_table WHERE id = ?";
    // CAST turns stored text into a number, for example '1500' into 1500. Text with no leading
    // digits, such as 'abc', casts to 0 in SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Follows the same rules as getDeliveredTime, but reads readMsgTimeStamp in message_table, which
  // markThreadRead fills for a whole thread at once.
  @Override
  public long getReadTime(final String messageId) {
    final String _sql = "SELECT CAST(readMsgTimeStamp AS INTEGER) FROM message_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Stores all receipts in one transaction; one failure undoes the whole batch, and an empty array
  // writes nothing.
  @Override
  public void insertReceipts(final MessageEntity... receipts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(receipts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Adds one new 'READ' receipt row on every call, so calling it twice for one pair stores two
  // rows unless a table constraint rejects the second. getReadCount counts the user only once
  // either way.
  @Override
  public void addReadReceipt(final String messageId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddReadReceipt.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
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
      __preparedStmtOfAddReadReceipt.release(_stmt);
    }
  }

  // The SQL binds the time first, then message and user, which matches this method's parameter
  // order.
  @Override
  public void updateReadTime(final String readTime, final String messageId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadTime.acquire();
    int _argIndex = 1;
    if (readTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readTime);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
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
      __preparedStmtOfUpdateReadTime.release(_stmt);
    }
  }

  // The subquery finds the message's thread, and the count is the number of thread_msg_table rows
  // with that id. A missing message makes the subquery NULL, so nothing matches and the result is
  // 0.
  @Override
  public int getMemberCount(final String messageId) {
    final String _sql = "SELECT COUNT(*) FROM thread_msg_table WHERE id = (SELECT thread_id FROM message_table WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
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

  // COUNT always returns one row, so the else branch below only covers an empty cursor. userId
  // NULL rows are not counted.
  @Override
  public int getReadCount(final String messageId) {
    // Each member counts once, however many receipts of theirs are stored.
    final String _sql = "SELECT COUNT(DISTINCT userId) FROM message_status_table WHERE messageId = ? AND readstatus = 'READ'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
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

  // Counts distinct users whose deliverstatus holds any non-NULL value, whatever text it is. A row
  // made by addReadReceipt leaves deliverstatus unset and only counts here if a value was stored.
  @Override
  public int getReceiptCount(final String messageId) {
    final String _sql = "SELECT COUNT(DISTINCT userId) FROM message_status_table WHERE messageId = ? AND deliverstatus IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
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

  // Returns the user_table rows for members with a non-NULL deliverstatus. IN collapses duplicate
  // receipts, and users absent from user_table are skipped, so the list can be shorter than
  // getReceiptCount.
  @Override
  public List<ContactEntity2> getDeliveredUsers(final String messageId) {
    final String _sql = "SELECT * FROM user_table WHERE userId IN (SELECT userId FROM message_status_table WHERE messageId = ? AND deliverstatus IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ContactEntity2> _result = new ArrayList<ContactEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity2 _item;
        _item = __entityCursorConverter_entityContactEntity2(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like getDeliveredUsers but filters on readstatus = 'READ', the value addReadReceipt
  // stores. The list can be shorter than getReadCount when a reader has no user_table row.
  @Override
  public List<ContactEntity2> getReadUsers(final String messageId) {
    final String _sql = "SELECT * FROM user_table WHERE userId IN (SELECT userId FROM message_status_table WHERE messageId = ? AND readstatus = 'READ')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ContactEntity2> _result = new ArrayList<ContactEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity2 _item;
        _item = __entityCursorConverter_entityContactEntity2(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The IS NOT NULL filter skips receipts without a delivered time, so a member with one timed and
  // one untimed row still gets a time. When no row has one, the result is 0.
  @Override
  public long getMemberDeliveredTime(final String messageId, final String userId) {
    final String _sql = "SELECT CAST(deliveredMsgTimeStamp AS INTEGER) FROM message_status_table WHERE messageId = ? AND userId = ? AND deliveredMsgTimeStamp IS NOT NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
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
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Per-member read time from message_status_table, unlike getReadTime, which reads message_table.
  // A member with no timed receipt gives 0.
  @Override
  public long getMemberReadTime(final String messageId, final String userId) {
    final String _sql = "SELECT CAST(readMsgTimeStamp AS INTEGER) FROM message_status_table WHERE messageId = ? AND userId = ? AND readMsgTimeStamp IS NOT NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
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
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the message rows of _cursor with their senders. The senders are fetched in one query
  // over the distinct sender ids; a sender missing from user_table leaves contact null.
  private List<app.chat.model.ChatMessage> __readMessageItems(final Cursor _cursor) {
    // Unlike the converters, this throws if the cursor lacks sender_id, since both passes below
    // need it.
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
    final HashMap<String, ContactEntity2> _collectionContact = new HashMap<String, ContactEntity2>();
    // First pass: collect each distinct sender id as a map key with a null value. For example, 50
    // messages from 2 senders leave 2 keys, so one query binds only 2 ids.
    while (_cursor.moveToNext()) {
      if (!_cursor.isNull(_cursorIndexOfSenderId)) {
        _collectionContact.put(_cursor.getString(_cursorIndexOfSenderId), null);
      }
    }
    // Rewinds to before the first row. Without it the second loop's moveToNext would already be
    // past the end and build no items.
    _cursor.moveToPosition(-1);
    // Fills the map in place, replacing the null value of every sender found in user_table.
    __fetchRelationshipuserTableAsentityContactEntity2(_collectionContact);
    final List<app.chat.model.ChatMessage> _result = new ArrayList<app.chat.model.ChatMessage>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // Second pass: each row becomes a wrapper holding the message and, when sender_id is not
      // NULL, the contact looked up from the map.
      final app.chat.model.ChatMessage _item = new app.chat.model.ChatMessage();
      _item.setMessage(__entityCursorConverter_entityChatMessage(_cursor));
      ContactEntity2 _tmpContact = null;
      if (!_cursor.isNull(_cursorIndexOfSenderId)) {
        _tmpContact = _collectionContact.get(_cursor.getString(_cursorIndexOfSenderId));
      }
      _item.setContact(_tmpContact);
      _result.add(_item);
    }
    return _result;
  }

  // Loads the user_table rows whose userId is a key of _map and stores each under its key. Keys
  // without a row keep null.
  private void __fetchRelationshipuserTableAsentityContactEntity2(final HashMap<String, ContactEntity2> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `user_table` WHERE `userId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one placeholder per key, so three senders give "IN (?,?,?)" and the query is acquired
    // for three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Keys are bound in key-set order. The order does not matter, because IN matches any of them
    // and results are put back into the map by key.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // Opens no transaction of its own; getMessages and getMessageById call this inside theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userId");
      // With no userId column, no row can be matched to a key, so every sender keeps null.
      if (_itemKeyIndex == -1) {
        return;
      }
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys already in the map are filled, so the lookup cannot add senders that no
        // message refers to.
        if (_map.containsKey(_tmpKey)) {
          _map.put(_tmpKey, __entityCursorConverter_entityContactEntity2(_cursor));
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }


  // An empty list: every column here maps to a String, an integer or a boolean, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Looks each column up by name, and getColumnIndex gives -1 for a missing one. That lets this
  // serve both SELECT * and narrower projections; fields of absent columns keep whatever the
  // ChatMessage constructor sets.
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
    final int _cursorIndexOfDateHeader = CursorUtil.getColumnIndex(cursor, "dateTimeStamp");
    final int _cursorIndexOfUnblockClickStatus = CursorUtil.getColumnIndex(cursor, "unblockClickStatus");
    final int _cursorIndexOfDeliveredMsgTimeStamp = CursorUtil.getColumnIndex(cursor, "deliveredMsgTimeStamp");
    final int _cursorIndexOfReadMsgTimeStamp = CursorUtil.getColumnIndex(cursor, "readMsgTimeStamp");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(cursor, "isEdited");
    _entity = new ChatMessage();
    // The id is read without a NULL check, unlike the columns below.
    if (_cursorIndexOfMessageId != -1) {
      final String _tmpMessageId;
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
    // NULL stays null; any other value is read as an int.
    if (_cursorIndexOfUserCount != -1) {
      final Integer _tmpUserCount;
      if (cursor.isNull(_cursorIndexOfUserCount)) {
        _tmpUserCount = null;
      } else {
        _tmpUserCount = cursor.getInt(_cursorIndexOfUserCount);
      }
      _entity.setUserCount(_tmpUserCount);
    }
    // Reverses the adapter's encoding: NULL gives null and any non-zero value gives true.
    if (_cursorIndexOfIsDeleted != -1) {
      final Boolean _tmpIsDeleted;
      if (cursor.isNull(_cursorIndexOfIsDeleted)) {
        _tmpIsDeleted = null;
      } else {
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
    // Read straight into a primitive; a stored NULL reads as 0 here and so becomes false.
    if (_cursorIndexOfIsEdited != -1) {
      final boolean _tmpIsEdited;
      _tmpIsEdited = cursor.getInt(_cursorIndexOfIsEdited) != 0;
      _entity.setEdited(_tmpIsEdited);
    }
    return _entity;
  }

  // Maps user_table rows the same name-based way. It serves both the batched sender lookup and the
  // delivered and read user lists; columns missing from the cursor are left unset.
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

  // Casts the database to AppDb to return its other DAO, so this throws ClassCastException if the
  // object was built with any other RoomDatabase.
  @Override
  public MessageDao threads() {
    return ((AppDb) __db).messageDao();
  }
}
