/*
 * Wraps one private SharedPreferences file. Every read falls back to the caller's default. Every
 * write or clear uses apply(), so the in-memory values change at once and the disk write follows
 * later.
 */
package app.chat.util

import android.content.Context

/**
 * The app's stored settings and session values (access token, user id, phone, name, about,
 * picture, PIN, flags...), in one Android SharedPreferences file, as strings under the keys the
 * screens use.
 */
class SharedPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("torvino_prefs", Context.MODE_PRIVATE)

    /**
     * A key stored as a non-string type makes getString throw ClassCastException.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    /** Storing null removes the key, so a later read gets its default. */
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /** Removes every stored value: session, profile, PIN and flags. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    /** Callers also read and write under these names. */
    fun get(key: String, defValue: String): String = getString(key, defValue)

    fun getValue(key: String, defValue: String): String = getString(key, defValue)

    fun put(key: String, value: String?) = putString(key, value)
}
