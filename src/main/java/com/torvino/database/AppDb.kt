package com.torvino.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import entity.BlockedUserEntry
import entity.CallEntity
import entity.ChatMessage
import entity.ContactEntity
import entity.ContactEntity2
import entity.EdKeyEntity
import entity.GroupEdEntity
import relation.GroupMemberEntity
import entity.MessageEntity
import entity.MessageRecord
import entity.NonSyncNumberEntity
import entity.ThreadEntity
import keys.dao.CallLogDao
import keys.dao.ChatDao
import keys.dao.EdDao
import keys.dao.EdDao2
import keys.dao.GroupEdDao
import keys.dao.MessageDao
import keys.dao.OnlineUserDao
import keys.dao.UserDao

/**
 * The app's one database. Room finds its implementation, AppDb_Impl, by name. The screens query
 * it on the main thread, so main-thread queries are allowed.
 */
@Database(
    entities = [MessageRecord::class, NonSyncNumberEntity::class, ChatMessage::class, ThreadEntity::class,
        ContactEntity2::class, GroupMemberEntity::class, MessageEntity::class, CallEntity::class,
        EdKeyEntity::class, GroupEdEntity::class, BlockedUserEntry::class, ContactEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDb : RoomDatabase() {
    /** Contacts synced with the server (syncNumber_table) and blocked users (blockUser_table). */
    abstract fun userDao(): UserDao

    /** Messages (message_table) and group receipts (message_status_table). */
    abstract fun chatDao(): ChatDao

    /** Threads (thread_table), their members (thread_msg_table) and users (user_table). */
    abstract fun messageDao(): MessageDao

    abstract fun edDao(): EdDao

    /** One-to-one key material (ed_table). */
    abstract fun edDao2(): EdDao2

    abstract fun groupEdDao(): GroupEdDao

    abstract fun callLogDao(): CallLogDao

    abstract fun onlineUserDao(): OnlineUserDao

    fun threadDao(): MessageDao = messageDao()

    fun groupDao(): MessageDao = messageDao()

    fun threadGroupDao(): MessageDao = messageDao()

    fun groupMemberDao(): MessageDao = messageDao()

    fun contactDao(): UserDao = userDao()

    fun blockedUserDao(): UserDao = userDao()

    fun blockedDao(): UserDao = userDao()

    fun blockDao(): UserDao = userDao()

    fun callDao(): CallLogDao = callLogDao()

    fun getChatDao(): ChatDao = chatDao()

    fun getMessageDao(): MessageDao = messageDao()

    fun getGroupDao(): MessageDao = messageDao()

    fun getThreadDao(): MessageDao = messageDao()

    fun getUserDao(): UserDao = userDao()

    companion object {
        private const val DATABASE_NAME = "torvino_db"

        @JvmField
        val companion = this

        @Volatile
        private var instance: AppDb? = null

        @JvmStatic
        fun getDatabase(context: Context): AppDb =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDb::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }

        @JvmStatic
        fun getInstance(context: Context): AppDb = getDatabase(context)
    }
}
