/*
 * Serves as the Room database class behind AppDb. It hands out one lazily built DAO object per
 * accessor, creates, drops, clears and validates twelve data tables, and tells Room's invalidation
 * tracker which tables to watch. Room calls createOpenHelper when the database is built. The
 * RoomOpenHelper delegate inside it creates the schema on a fresh file, rebuilds it on destructive
 * migration, checks it against the file, and on each open stores the handle and prepares table
 * tracking. clearAllTables, the tracker and the delegate's create, drop and validate steps all
 * name the same twelve tables, so adding or renaming one means changing every list.
 */
package com.torvino.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import keys.dao.CallLogDao;
import keys.dao.CallLogDao_Impl;
import keys.dao.ChatDao;
import keys.dao.ContactDao;
import keys.dao.ContactDaoImpl;
import keys.dao.EdDao;
import keys.dao.EdDao2;
import keys.dao.EdDao_Impl;
import keys.dao.EdDaoImpl;
import keys.dao.GroupEdDao;
import keys.dao.GroupEdDaoImpl;
import keys.dao.MessageDao;
import keys.dao.MessageDao_Impl;
import keys.dao.OnlineUserDao;
import keys.dao.OnlineUserDaoImpl;
import keys.dao.ThreadDao_Impl;
import keys.dao.UserDao;
import keys.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of AppDb that implements its abstract DAO accessors and Room's schema hooks. Each
 * DAO implementation is constructed with this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Cached UserDao, null until userDao() first runs and never reassigned after. It is volatile so
  // a thread that sees it non-null outside the lock also sees a fully built object.
  private volatile UserDao userDao;

  // Cached ChatDao. chatDao() fills it with a UserDao_Impl on first use.
  private volatile ChatDao chatDao;

  // Cached MessageDao. messageDao() fills it with a ThreadDao_Impl on first use.
  private volatile MessageDao messageDao;

  // Cached EdDao, built as an EdDao_Impl by edDao().
  private volatile EdDao edDao;

  // Cached EdDao2, built as an EdDaoImpl by edDao2().
  private volatile EdDao2 edDao2;

  // Cached GroupEdDao, built as a GroupEdDaoImpl by groupEdDao().
  private volatile GroupEdDao groupEdDao;

  // Cached CallLogDao, built as a CallLogDao_Impl by callLogDao().
  private volatile CallLogDao callLogDao;

  // Cached OnlineUserDao, built as an OnlineUserDaoImpl by onlineUserDao().
  private volatile OnlineUserDao onlineUserDao;

  // Double-checked lazy creation. Once the field is set, the unlocked volatile read returns it
  // with no locking. On the first calls, the lock plus a second null test keeps two racing threads
  // from each building a CallLogDao_Impl, so every caller gets the same instance.
  @Override
  public CallLogDao callLogDao() {
    if (callLogDao != null) {
      return callLogDao;
    } else {
      // All seven accessors lock on this, so a slow constructor in one blocks the first call of
      // any other until it finishes.
      synchronized(this) {
        // Rechecked under the lock, because another thread may have assigned the field between the
        // unlocked read and entering the block.
        if(callLogDao == null) {
          callLogDao = new CallLogDao_Impl(this);
        }
        return callLogDao;
      }
    }
  }

  // Same lazy pattern as callLogDao(). It builds one EdDao_Impl and returns it on every later
  // call.
  @Override
  public EdDao edDao() {
    if (edDao != null) {
      return edDao;
    } else {
      synchronized(this) {
        if(edDao == null) {
          edDao = new EdDao_Impl(this);
        }
        return edDao;
      }
    }
  }

  // Same lazy pattern. It stores an EdDaoImpl, a different class from the EdDao_Impl used by
  // edDao().
  @Override
  public EdDao2 edDao2() {
    if (edDao2 != null) {
      return edDao2;
    } else {
      synchronized(this) {
        if(edDao2 == null) {
          edDao2 = new EdDaoImpl(this);
        }
        return edDao2;
      }
    }
  }

  // Same lazy pattern, building one GroupEdDaoImpl.
  @Override
  public GroupEdDao groupEdDao() {
    if (groupEdDao != null) {
      return groupEdDao;
    } else {
      synchronized(this) {
        if(groupEdDao == null) {
          groupEdDao = new GroupEdDaoImpl(this);
        }
        return groupEdDao;
      }
    }
  }

  // Same lazy pattern. The object handed out as a ChatDao is a UserDao_Impl.
  @Override
  public ChatDao chatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          // getRequiredTypeConverters pairs ChatDao with UserDao_Impl's converters, matching the
          // class built here.
          chatDao = new UserDao_Impl(this);
        }
        return chatDao;
      }
    }
  }

  // Same lazy pattern, building one OnlineUserDaoImpl.
  @Override
  public OnlineUserDao onlineUserDao() {
    if (onlineUserDao != null) {
      return onlineUserDao;
    } else {
      synchronized(this) {
        if(onlineUserDao == null) {
          onlineUserDao = new OnlineUserDaoImpl(this);
        }
        return onlineUserDao;
      }
    }
  }

  // Same lazy pattern. The object handed out as a UserDao is a MessageDao_Impl.
  @Override
  public UserDao userDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          // getRequiredTypeConverters pairs UserDao with MessageDao_Impl, so the two must change
          // together.
          userDao = new MessageDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  // Same lazy pattern. The object handed out as a MessageDao is a ThreadDao_Impl, and the
  // converter map pairs them the same way.
  @Override
  public MessageDao messageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new ThreadDao_Impl(this);
        }
        return messageDao;
      }
    }
  }

  // Empties every data table in one transaction, then checkpoints the write-ahead log and vacuums
  // so freed pages leave the file. Rows are deleted but tables are kept, so the schema and
  // room_master_table survive and the next open needs no rebuild.
  @Override
  public void clearAllTables() {
    // Throws IllegalStateException when called on the main thread, unless the builder allowed
    // main-thread queries. Twelve deletes plus VACUUM can take long.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which runs the delegate's create or
    // migration steps and then onOpen.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through the RoomDatabase rather than _db, so Room's invalidation
      // tracker takes part and observers of these tables learn of the deletions when the outer
      // transaction ends. If any DELETE throws, setTransactionSuccessful is skipped and all the
      // deletes roll back together.
      super.beginTransaction();
      // Every foreign-key set in onValidateSchema is empty, so the order of these deletes carries
      // no constraint.
      _db.execSQL("DELETE FROM `syncNumber_table`");
      _db.execSQL("DELETE FROM `nonsyncNumber_table`");
      _db.execSQL("DELETE FROM `message_table`");
      _db.execSQL("DELETE FROM `thread_table`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `thread_msg_table`");
      _db.execSQL("DELETE FROM `message_status_table`");
      _db.execSQL("DELETE FROM `callLog_table`");
      _db.execSQL("DELETE FROM `ed_table`");
      _db.execSQL("DELETE FROM `group_ed_table`");
      _db.execSQL("DELETE FROM `blockUser_table`");
      _db.execSQL("DELETE FROM `online_user_table`");
      // Reached only after all twelve DELETE statements succeed. Without this call, endTransaction
      // would roll them back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on failure too. The checkpoint and VACUUM still run against
      // whatever state the rollback or commit left.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction only closed the nested one, so VACUUM is skipped and the freed
      // space stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Names the tables whose writes registered observers hear about. Both maps are empty because no
  // table is shadowed by an FTS content table and no database views exist. A table left out of
  // this list would never cause observer refreshes, even though its DAO can still write to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "syncNumber_table","nonsyncNumber_table","message_table","thread_table","user_table","thread_msg_table","message_status_table","callLog_table","ed_table","group_ed_table","blockUser_table","online_user_table");
  }

  // Wraps the schema callbacks in a RoomOpenHelper and passes it to the configured
  // SupportSQLiteOpenHelper factory. The callbacks run only when the file is actually opened, not
  // here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Schema version 1. Opening a file at another version makes RoomOpenHelper look for builder
    // migrations. Without a path, it either drops and recreates every table when destructive
    // fallback is allowed, or throws. The two hash arguments passed after the delegate are what
    // the stored identity hash is checked against on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so running this again is
        // harmless but does not alter a table whose columns differ. Here only blockUserStatus and
        // lastSyncTime, besides id, are NOT NULL, so every insert must supply both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `syncNumber_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `name` TEXT, `phoneNumber` TEXT, `profilePicture` TEXT, `about` TEXT, `status` TEXT, `deviceId` TEXT, `publicKey` TEXT, `ownPublicKey` TEXT, `ownPrivateKey` TEXT, `ownNextPubicKey` TEXT, `ownNextPrivateKey` TEXT, `receiverNewPublicKey` TEXT, `sharedSecretKey` TEXT, `pushNotificationToken` TEXT, `lastSeen` TEXT, `isDeleted` INTEGER, `blockBy` TEXT, `ischecked` INTEGER, `blockUserStatus` TEXT NOT NULL, `lastSyncTime` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nonsyncNumber_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT)");
        // message_table is keyed by a TEXT id, so the row key comes from the inserting code. No
        // rowid is generated.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`id` TEXT NOT NULL, `content` TEXT, `createdAt` TEXT, `reply_of` TEXT, `thread_id` TEXT, `sender_id` TEXT, `phoneNumber` TEXT, `status` TEXT, `type` TEXT, `caption` TEXT, `userCount` INTEGER, `isDeleted` INTEGER, `SSK` TEXT, `messageValue` TEXT, `thumbnail` TEXT, `downloadStatus` TEXT, `dateTimeStamp` TEXT, `unblockClickStatus` TEXT, `deliveredMsgTimeStamp` TEXT, `readMsgTimeStamp` TEXT, `isEdited` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `thread_table` (`id` TEXT NOT NULL, `group_name` TEXT, `group_profile_pic` TEXT, `is_group` INTEGER, `_id` TEXT, `lastMessageId` TEXT, `count` INTEGER, `lastMessageUpdated` INTEGER, `typingstatus` INTEGER, `block` INTEGER, `isremoved` INTEGER, `blockUserStatus` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`userId` TEXT NOT NULL, `profilePicture` TEXT, `phoneNumber` TEXT, `name` TEXT, `about` TEXT, `publicKey` TEXT, `isDeleted` INTEGER, PRIMARY KEY(`userId`))");
        // Composite primary key: the same id may appear many times with different userId values,
        // but each (id, userId) pair only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `thread_msg_table` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `isAdmin` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))");
        // Autoincrement id as key. messageId is required but not unique, so one message can have
        // several status rows, for example one per userId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_status_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT NOT NULL, `userId` TEXT, `deliverstatus` TEXT, `readstatus` TEXT, `deliveredMsgTimeStamp` TEXT, `readMsgTimeStamp` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `callLog_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `threadId` TEXT NOT NULL, `groupName` TEXT NOT NULL, `callerName` TEXT NOT NULL, `callId` TEXT NOT NULL, `userId` TEXT NOT NULL, `number` TEXT NOT NULL, `callStatus` TEXT, `callType` TEXT, `callDuration` INTEGER, `callTiming` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ed_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `e_current_public_key` TEXT NOT NULL, `e_current_private_key` TEXT NOT NULL, `e_next_public_key` TEXT NOT NULL, `e_next_private_key` TEXT NOT NULL, `e_SSK` TEXT NOT NULL, `e_key` TEXT NOT NULL, `d_current_public_key` TEXT NOT NULL, `d_current_private_key` TEXT NOT NULL, `d_SSK` TEXT NOT NULL, `receiver_current_public_key` TEXT NOT NULL, `receiver_next_public_key` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_ed_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gr_thread_Id` TEXT NOT NULL, `gr_current_public_key` TEXT NOT NULL, `gr_current_private_key` TEXT NOT NULL, `gr_SSK` TEXT NOT NULL, `gr_receiver_public_key` TEXT NOT NULL)");
        // blockedUserId alone is the key, so a second row for the same blocked id conflicts with
        // the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blockUser_table` (`blockedUserId` TEXT NOT NULL, `threadId` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `isUnblockStatus` INTEGER, PRIMARY KEY(`blockedUserId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `online_user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `about` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `profilePicture` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `lastSeen` TEXT NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper compares on every open. If
        // the stored value matches neither hash given to the helper, opening fails with
        // IllegalStateException.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed key, so rerunning overwrites it
        // rather than adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bee8c753fb9d2581a8c173027e5cda3a')");
      }

      // Used on destructive migration. It drops each data table, then notifies callbacks.
      // room_master_table is left in place, and RoomOpenHelper calls createAllTables next, which
      // rewrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `syncNumber_table`");
        db.execSQL("DROP TABLE IF EXISTS `nonsyncNumber_table`");
        db.execSQL("DROP TABLE IF EXISTS `message_table`");
        db.execSQL("DROP TABLE IF EXISTS `thread_table`");
        db.execSQL("DROP TABLE IF EXISTS `user_table`");
        db.execSQL("DROP TABLE IF EXISTS `thread_msg_table`");
        db.execSQL("DROP TABLE IF EXISTS `message_status_table`");
        db.execSQL("DROP TABLE IF EXISTS `callLog_table`");
        db.execSQL("DROP TABLE IF EXISTS `ed_table`");
        db.execSQL("DROP TABLE IF EXISTS `group_ed_table`");
        db.execSQL("DROP TABLE IF EXISTS `blockUser_table`");
        db.execSQL("DROP TABLE IF EXISTS `online_user_table`");
        // mCallbacks is null when the builder registered no callbacks. Otherwise each is called in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a freshly created file, so callbacks see every table already
      // in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open handle on the RoomDatabase before tracker setup and callbacks, so work
        // done from them can reach the database.
        mDatabase = db;
        // Prepares the invalidation tracker on this connection. Without it, observers of the
        // tables listed in createInvalidationTracker would not be notified.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // No preparation step runs before migrations.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // After migrations, drops any trigger whose name carries Room's FTS content-sync prefix.
        // None of the twelve tables is an FTS table, so there are normally none to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table's expected shape with what the file holds, in the same order as
      // createAllTables, and returns at the first mismatch. On failure, RoomOpenHelper throws
      // IllegalStateException with the message built here. The message names the table, then the
      // entity class in parentheses, then the expected and the found shapes, so the differing
      // columns can be read off directly.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Initial capacity 22 equals the number of columns in syncNumber_table.
        final HashMap<String, TableInfo.Column> _columnsSyncNumberTable = new HashMap<String, TableInfo.Column>(22);
        // Column arguments: name, declared type, notNull, primary-key position (0 when outside the
        // key, else its 1-based place), expected default (null means none is checked), and the
        // source of the definition. Here id is INTEGER, not null, key position 1, matching `id
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL` above.
        _columnsSyncNumberTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSyncNumberTable.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("about", new TableInfo.Column("about", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("publicKey", new TableInfo.Column("publicKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("ownPublicKey", new TableInfo.Column("ownPublicKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("ownPrivateKey", new TableInfo.Column("ownPrivateKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("ownNextPubicKey", new TableInfo.Column("ownNextPubicKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("ownNextPrivateKey", new TableInfo.Column("ownNextPrivateKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("receiverNewPublicKey", new TableInfo.Column("receiverNewPublicKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("sharedSecretKey", new TableInfo.Column("sharedSecretKey", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("pushNotificationToken", new TableInfo.Column("pushNotificationToken", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("lastSeen", new TableInfo.Column("lastSeen", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, 1));
        _columnsSyncNumberTable.put("blockBy", new TableInfo.Column("blockBy", "TEXT", false, 0, null, 1));
        _columnsSyncNumberTable.put("ischecked", new TableInfo.Column("ischecked", "INTEGER", false, 0, null, 1));
        // notNull true must agree with the NOT NULL on blockUserStatus in createAllTables. A file
        // whose column allows null would fail here.
        _columnsSyncNumberTable.put("blockUserStatus", new TableInfo.Column("blockUserStatus", "TEXT", true, 0, null, 1));
        _columnsSyncNumberTable.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, 1));
        // TableInfo.read also collects the foreign keys and indices present in the file, and
        // equals compares them. These empty sets therefore require the table to have none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncNumberTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncNumberTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncNumberTable = new TableInfo("syncNumber_table", _columnsSyncNumberTable, _foreignKeysSyncNumberTable, _indicesSyncNumberTable);
        // Reads the columns, keys and indices actually present in the open file for this table.
        final TableInfo _existingSyncNumberTable = TableInfo.read(db, "syncNumber_table");
        // A mismatch returns here, so the tables after this one are not examined in the same run.
        if (!_infoSyncNumberTable.equals(_existingSyncNumberTable)) {
          return new RoomOpenHelper.ValidationResult(false, "syncNumber_table(com.torvino.database.entities.SyncNumberTable).\n"
                  + " Expected:\n" + _infoSyncNumberTable + "\n"
                  + " Found:\n" + _existingSyncNumberTable);
        }
        // Two columns: the autoincrement id and a nullable number.
        final HashMap<String, TableInfo.Column> _columnsNonsyncNumberTable = new HashMap<String, TableInfo.Column>(2);
        _columnsNonsyncNumberTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNonsyncNumberTable.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNonsyncNumberTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNonsyncNumberTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNonsyncNumberTable = new TableInfo("nonsyncNumber_table", _columnsNonsyncNumberTable, _foreignKeysNonsyncNumberTable, _indicesNonsyncNumberTable);
        final TableInfo _existingNonsyncNumberTable = TableInfo.read(db, "nonsyncNumber_table");
        if (!_infoNonsyncNumberTable.equals(_existingNonsyncNumberTable)) {
          return new RoomOpenHelper.ValidationResult(false, "nonsyncNumber_table(com.torvino.database.entities.NonSyncNumberEntity).\n"
                  + " Expected:\n" + _infoNonsyncNumberTable + "\n"
                  + " Found:\n" + _existingNonsyncNumberTable);
        }
        // message_table has 21 columns. Only id, the TEXT key, and isEdited are not null, so a
        // file where isEdited allows null fails this check.
        final HashMap<String, TableInfo.Column> _columnsMessageTable = new HashMap<String, TableInfo.Column>(21);
        _columnsMessageTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMessageTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("reply_of", new TableInfo.Column("reply_of", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("thread_id", new TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("userCount", new TableInfo.Column("userCount", "INTEGER", false, 0, null, 1));
        _columnsMessageTable.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, 1));
        _columnsMessageTable.put("SSK", new TableInfo.Column("SSK", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("messageValue", new TableInfo.Column("messageValue", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("dateTimeStamp", new TableInfo.Column("dateTimeStamp", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("unblockClickStatus", new TableInfo.Column("unblockClickStatus", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("deliveredMsgTimeStamp", new TableInfo.Column("deliveredMsgTimeStamp", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("readMsgTimeStamp", new TableInfo.Column("readMsgTimeStamp", "TEXT", false, 0, null, 1));
        _columnsMessageTable.put("isEdited", new TableInfo.Column("isEdited", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageTable = new TableInfo("message_table", _columnsMessageTable, _foreignKeysMessageTable, _indicesMessageTable);
        final TableInfo _existingMessageTable = TableInfo.read(db, "message_table");
        if (!_infoMessageTable.equals(_existingMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "message_table(com.torvino.database.entities.MessageTable).\n"
                  + " Expected:\n" + _infoMessageTable + "\n"
                  + " Found:\n" + _existingMessageTable);
        }
        // thread_table has 12 columns with a TEXT id key. All the others may be null.
        final HashMap<String, TableInfo.Column> _columnsThreadTable = new HashMap<String, TableInfo.Column>(12);
        _columnsThreadTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsThreadTable.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsThreadTable.put("group_profile_pic", new TableInfo.Column("group_profile_pic", "TEXT", false, 0, null, 1));
        _columnsThreadTable.put("is_group", new TableInfo.Column("is_group", "INTEGER", false, 0, null, 1));
        _columnsThreadTable.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, 1));
        _columnsThreadTable.put("lastMessageId", new TableInfo.Column("lastMessageId", "TEXT", false, 0, null, 1));
        _columnsThreadTable.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, 1));
        _columnsThreadTable.put("lastMessageUpdated", new TableInfo.Column("lastMessageUpdated", "INTEGER", false, 0, null, 1));
        _columnsThreadTable.put("typingstatus", new TableInfo.Column("typingstatus", "INTEGER", false, 0, null, 1));
        _columnsThreadTable.put("block", new TableInfo.Column("block", "INTEGER", false, 0, null, 1));
        _columnsThreadTable.put("isremoved", new TableInfo.Column("isremoved", "INTEGER", false, 0, null, 1));
        // Expected as nullable INTEGER here, while syncNumber_table declares its blockUserStatus
        // as TEXT NOT NULL. Each table is compared on its own, so both must stay as written.
        _columnsThreadTable.put("blockUserStatus", new TableInfo.Column("blockUserStatus", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThreadTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThreadTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThreadTable = new TableInfo("thread_table", _columnsThreadTable, _foreignKeysThreadTable, _indicesThreadTable);
        final TableInfo _existingThreadTable = TableInfo.read(db, "thread_table");
        if (!_infoThreadTable.equals(_existingThreadTable)) {
          return new RoomOpenHelper.ValidationResult(false, "thread_table(com.torvino.database.entities.ThreadTable).\n"
                  + " Expected:\n" + _infoThreadTable + "\n"
                  + " Found:\n" + _existingThreadTable);
        }
        // user_table is keyed by userId, with six nullable columns.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(7);
        _columnsUserTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserTable.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("about", new TableInfo.Column("about", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("publicKey", new TableInfo.Column("publicKey", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        if (!_infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.torvino.database.entities.UserTable).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // Three columns, all not null, matching the composite key table above.
        final HashMap<String, TableInfo.Column> _columnsThreadMsgTable = new HashMap<String, TableInfo.Column>(3);
        _columnsThreadMsgTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // Position 2 records userId as the second column of PRIMARY KEY(`id`, `userId`). isAdmin,
        // with position 0, is outside the key.
        _columnsThreadMsgTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsThreadMsgTable.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThreadMsgTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThreadMsgTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThreadMsgTable = new TableInfo("thread_msg_table", _columnsThreadMsgTable, _foreignKeysThreadMsgTable, _indicesThreadMsgTable);
        final TableInfo _existingThreadMsgTable = TableInfo.read(db, "thread_msg_table");
        if (!_infoThreadMsgTable.equals(_existingThreadMsgTable)) {
          return new RoomOpenHelper.ValidationResult(false, "thread_msg_table(com.torvino.database.relations.ThreadAndMessage).\n"
                  + " Expected:\n" + _infoThreadMsgTable + "\n"
                  + " Found:\n" + _existingThreadMsgTable);
        }
        // Seven columns. Besides the id key, only messageId is not null.
        final HashMap<String, TableInfo.Column> _columnsMessageStatusTable = new HashMap<String, TableInfo.Column>(7);
        _columnsMessageStatusTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMessageStatusTable.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, 1));
        _columnsMessageStatusTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsMessageStatusTable.put("deliverstatus", new TableInfo.Column("deliverstatus", "TEXT", false, 0, null, 1));
        _columnsMessageStatusTable.put("readstatus", new TableInfo.Column("readstatus", "TEXT", false, 0, null, 1));
        _columnsMessageStatusTable.put("deliveredMsgTimeStamp", new TableInfo.Column("deliveredMsgTimeStamp", "TEXT", false, 0, null, 1));
        _columnsMessageStatusTable.put("readMsgTimeStamp", new TableInfo.Column("readMsgTimeStamp", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageStatusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageStatusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageStatusTable = new TableInfo("message_status_table", _columnsMessageStatusTable, _foreignKeysMessageStatusTable, _indicesMessageStatusTable);
        final TableInfo _existingMessageStatusTable = TableInfo.read(db, "message_status_table");
        if (!_infoMessageStatusTable.equals(_existingMessageStatusTable)) {
          return new RoomOpenHelper.ValidationResult(false, "message_status_table(com.torvino.database.entities.MessageStatusTable).\n"
                  + " Expected:\n" + _infoMessageStatusTable + "\n"
                  + " Found:\n" + _existingMessageStatusTable);
        }
        // Eleven columns. The six TEXT columns from threadId to number are not null, while
        // callStatus, callType, callDuration and callTiming may be null.
        final HashMap<String, TableInfo.Column> _columnsCallLogTable = new HashMap<String, TableInfo.Column>(11);
        _columnsCallLogTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCallLogTable.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("callerName", new TableInfo.Column("callerName", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("callId", new TableInfo.Column("callId", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsCallLogTable.put("callStatus", new TableInfo.Column("callStatus", "TEXT", false, 0, null, 1));
        _columnsCallLogTable.put("callType", new TableInfo.Column("callType", "TEXT", false, 0, null, 1));
        _columnsCallLogTable.put("callDuration", new TableInfo.Column("callDuration", "INTEGER", false, 0, null, 1));
        _columnsCallLogTable.put("callTiming", new TableInfo.Column("callTiming", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallLogTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallLogTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallLogTable = new TableInfo("callLog_table", _columnsCallLogTable, _foreignKeysCallLogTable, _indicesCallLogTable);
        final TableInfo _existingCallLogTable = TableInfo.read(db, "callLog_table");
        if (!_infoCallLogTable.equals(_existingCallLogTable)) {
          return new RoomOpenHelper.ValidationResult(false, "callLog_table(com.torvino.database.entities.CallLogTable).\n"
                  + " Expected:\n" + _infoCallLogTable + "\n"
                  + " Found:\n" + _existingCallLogTable);
        }
        // All 13 columns are not null, matching the NOT NULL on every ed_table column in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsEdTable = new HashMap<String, TableInfo.Column>(13);
        _columnsEdTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEdTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_current_public_key", new TableInfo.Column("e_current_public_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_current_private_key", new TableInfo.Column("e_current_private_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_next_public_key", new TableInfo.Column("e_next_public_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_next_private_key", new TableInfo.Column("e_next_private_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_SSK", new TableInfo.Column("e_SSK", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("e_key", new TableInfo.Column("e_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("d_current_public_key", new TableInfo.Column("d_current_public_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("d_current_private_key", new TableInfo.Column("d_current_private_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("d_SSK", new TableInfo.Column("d_SSK", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("receiver_current_public_key", new TableInfo.Column("receiver_current_public_key", "TEXT", true, 0, null, 1));
        _columnsEdTable.put("receiver_next_public_key", new TableInfo.Column("receiver_next_public_key", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEdTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEdTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEdTable = new TableInfo("ed_table", _columnsEdTable, _foreignKeysEdTable, _indicesEdTable);
        final TableInfo _existingEdTable = TableInfo.read(db, "ed_table");
        if (!_infoEdTable.equals(_existingEdTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ed_table(com.torvino.database.entities.EDTable).\n"
                  + " Expected:\n" + _infoEdTable + "\n"
                  + " Found:\n" + _existingEdTable);
        }
        // Six columns, all not null, with an autoincrement id key.
        final HashMap<String, TableInfo.Column> _columnsGroupEdTable = new HashMap<String, TableInfo.Column>(6);
        _columnsGroupEdTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGroupEdTable.put("gr_thread_Id", new TableInfo.Column("gr_thread_Id", "TEXT", true, 0, null, 1));
        _columnsGroupEdTable.put("gr_current_public_key", new TableInfo.Column("gr_current_public_key", "TEXT", true, 0, null, 1));
        _columnsGroupEdTable.put("gr_current_private_key", new TableInfo.Column("gr_current_private_key", "TEXT", true, 0, null, 1));
        _columnsGroupEdTable.put("gr_SSK", new TableInfo.Column("gr_SSK", "TEXT", true, 0, null, 1));
        _columnsGroupEdTable.put("gr_receiver_public_key", new TableInfo.Column("gr_receiver_public_key", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupEdTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupEdTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupEdTable = new TableInfo("group_ed_table", _columnsGroupEdTable, _foreignKeysGroupEdTable, _indicesGroupEdTable);
        final TableInfo _existingGroupEdTable = TableInfo.read(db, "group_ed_table");
        if (!_infoGroupEdTable.equals(_existingGroupEdTable)) {
          return new RoomOpenHelper.ValidationResult(false, "group_ed_table(com.torvino.database.entities.GroupEDTable).\n"
                  + " Expected:\n" + _infoGroupEdTable + "\n"
                  + " Found:\n" + _existingGroupEdTable);
        }
        // blockedUserId is the whole key (position 1). isUnblockStatus is the only column that may
        // be null.
        final HashMap<String, TableInfo.Column> _columnsBlockUserTable = new HashMap<String, TableInfo.Column>(4);
        _columnsBlockUserTable.put("blockedUserId", new TableInfo.Column("blockedUserId", "TEXT", true, 1, null, 1));
        _columnsBlockUserTable.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 0, null, 1));
        _columnsBlockUserTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
        _columnsBlockUserTable.put("isUnblockStatus", new TableInfo.Column("isUnblockStatus", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockUserTable = new TableInfo("blockUser_table", _columnsBlockUserTable, _foreignKeysBlockUserTable, _indicesBlockUserTable);
        final TableInfo _existingBlockUserTable = TableInfo.read(db, "blockUser_table");
        if (!_infoBlockUserTable.equals(_existingBlockUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "blockUser_table(com.torvino.database.entities.BlockedUserTable).\n"
                  + " Expected:\n" + _infoBlockUserTable + "\n"
                  + " Found:\n" + _existingBlockUserTable);
        }
        // Eight columns, all not null, including lastSeen and profilePicture.
        final HashMap<String, TableInfo.Column> _columnsOnlineUserTable = new HashMap<String, TableInfo.Column>(8);
        _columnsOnlineUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOnlineUserTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("publicKey", new TableInfo.Column("publicKey", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("about", new TableInfo.Column("about", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
        _columnsOnlineUserTable.put("lastSeen", new TableInfo.Column("lastSeen", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnlineUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineUserTable = new TableInfo("online_user_table", _columnsOnlineUserTable, _foreignKeysOnlineUserTable, _indicesOnlineUserTable);
        final TableInfo _existingOnlineUserTable = TableInfo.read(db, "online_user_table");
        if (!_infoOnlineUserTable.equals(_existingOnlineUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "online_user_table(com.torvino.database.entities.OnlineUserTable).\n"
                  + " Expected:\n" + _infoOnlineUserTable + "\n"
                  + " Found:\n" + _existingOnlineUserTable);
        }
        // Reached only when all twelve tables matched. The null message is never read, since
        // RoomOpenHelper uses it only on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bee8c753fb9d2581a8c173027e5cda3a", "bb515995621c9705eb1c715bfa11321c");
    // The file name comes from the Room configuration, and a null name gives an in-memory
    // database. The RoomOpenHelper is set as the callback so create, upgrade and open events reach
    // the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // Uses the factory chosen on the builder to create the helper. Nothing is opened until
    // getWritableDatabase or getReadableDatabase is called.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No auto-migrations are declared. Version changes depend on migrations added to the builder or
  // on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives an empty list.
    return Arrays.asList();
  }

  // Returns an empty set, so no AutoMigrationSpec class has to be supplied on the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports. Room checks these
  // against the converters supplied in the configuration when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is paired with the class its accessor actually builds: UserDao with
    // MessageDao_Impl, ChatDao with UserDao_Impl, MessageDao with ThreadDao_Impl. Changing an
    // accessor without changing its entry would check a different class's converters.
    _typeConvertersMap.put(UserDao.class, MessageDao_Impl.getRequiredConverters());
    // ContactDao has no accessor in this class but is still listed, so ContactDaoImpl's converters
    // are checked as well.
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, ThreadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EdDao.class, EdDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EdDao2.class, EdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GroupEdDao.class, GroupEdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CallLogDao.class, CallLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OnlineUserDao.class, OnlineUserDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
