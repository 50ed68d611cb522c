/*
 * Resolves a picked Uri to a local file path. A file Uri or one with no scheme is used where it
 * lies. Provider content is first queried for its display name, then streamed byte for byte into a
 * new file in the app's cache folder.
 */
package app.chat.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Turns a picked file's Uri into a file path that can be read and uploaded. */
class ContentUriHelper(private val context: Context) {

    /**
     * A file Uri gives its own path. Content from a provider is copied into the cache folder,
     * under its display name behind "_" and the 13-digit time (the 14 characters the send screen
     * leaves out when it shows the name), and that copy's path is returned.
     */
    fun getPath(uri: Uri): String {
        // uri.path!! throws if a file Uri carries no path.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path!!
        var name = uri.lastPathSegment ?: "picked"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        // File(name).name keeps only the last segment of the display name, so slashes in it never
        // reach the cache path; "a/b.jpg" gives "_" + millis + "b.jpg".
        val file = File(context.cacheDir, "_" + System.currentTimeMillis() + File(name).name)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.path
    }
}
