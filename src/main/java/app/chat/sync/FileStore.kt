/*
 * createBackupFile reads the table list from sqlite_master, dumps every app table into one
 * JSONObject, and writes the file only after all tables are read. A failure midway therefore
 * leaves any earlier backup as it was. restoreFrom reverses this inside one transaction for
 * whatever file it is given. createBackupFile and isSyncEnabled share backupFile's path, which
 * depends on the stored user_id.
 */
package app.chat.sync

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chat.util.SharedPrefs
import com.torvino.app.AppController
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The chat backup: every table of the app database written to one JSON file,
 * filesDir/<APPDBFolderName>/<user_id>.json ({"table": [{"column": value, ...}, ...], ...}), which
 * the settings upload to the server; and the same file, downloaded again, read back into the
 * tables after sign-in.
 */
object FileStore {

    /** Room's own bookkeeping tables, which a backup leaves alone. */
    private val internalTables = setOf("android_metadata", "room_master_table", "sqlite_sequence")

    private fun backupFile(context: Context): File =
        File(File(context.filesDir, ConstentKeys.APPDBFolderName), SharedPrefs(context).getString("user_id", "") + ".json")

    /** Writes the backup file of the signed-in user; false when it could not be written. */
    fun createBackupFile(context: Context): Boolean = try {
        val db = AppDb.getDatabase(context).openHelper.writableDatabase
        val backup = JSONObject()
        // The type filter skips the indexes, views and triggers that sqlite_master also lists.
        db.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { tables ->
            while (tables.moveToNext()) {
                val table = tables.getString(0)
                if (table in internalTables) continue
                val rows = JSONArray()
                db.query("SELECT * FROM `$table`").use { cursor ->
                    while (cursor.moveToNext()) {
                        val row = JSONObject()
                        for (i in 0 until cursor.columnCount) {
                            row.put(cursor.getColumnName(i), value(cursor, i))
                        }
                        rows.put(row)
                    }
                }
                backup.put(table, rows)
            }
        }
        val file = backupFile(context)
        file.parentFile?.mkdirs()
        file.writeText(backup.toString())
        true
    } catch (e: Exception) {
        // Any failure, from reading a table to writing the file, ends here as false, and its cause
        // is not kept.
        false
    }

    /**
     * Keeps SQLite's storage class in the JSON. INTEGER becomes Long, REAL becomes Double, and
     * NULL becomes JSONObject.NULL so the key still appears; everything else is stored as text.
     */
    private fun value(cursor: Cursor, i: Int): Any = when (cursor.getType(i)) {
        Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
        else -> cursor.getString(i)
    }

    /** True when a backup of the signed-in user lies on this device, ready to be restored. */
    fun isSyncEnabled(context: Context): Boolean = backupFile(context).let { it.isFile && it.length() > 0 }

    /** Reads a backup file back into the tables; rows with the same key are replaced. */
    fun restoreFrom(file: File) {
        // The whole file is parsed before the database is touched, so malformed JSON throws with
        // nothing changed.
        val backup = JSONObject(file.readText())
        val db = AppDb.getDatabase(AppController.getInstance()).openHelper.writableDatabase
        // If anything inside the loop throws, endTransaction runs without
        // setTransactionSuccessful. Every row of this restore is then rolled back, and the
        // exception reaches the caller.
        db.beginTransaction()
        try {
            for (table in backup.keys()) {
                if (table in internalTables) continue
                val rows = backup.getJSONArray(table)
                for (r in 0 until rows.length()) {
                    val row = rows.getJSONObject(r)
                    val values = ContentValues()
                    for (column in row.keys()) {
                        // org.json parses a number as Int, Long or Double depending on its size.
                        // Int is widened, so an id of 5 and one of 5000000000 both go in as
                        // INTEGER.
                        when (val v = row.get(column)) {
                            JSONObject.NULL -> values.putNull(column)
                            is Int -> values.put(column, v.toLong())
                            is Long -> values.put(column, v)
                            is Double -> values.put(column, v)
                            else -> values.put(column, v.toString())
                        }
                    }
                    // CONFLICT_REPLACE deletes any row that clashes on the primary key or a unique
                    // column before inserting the backup's copy. Rows that exist only on the
                    // device stay.
                    db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * False when the file did not exist or could not be removed.
     */
    fun deleteFile(file: File): Boolean = file.delete()
}
