/*
 * Compares a file's length with the 100 MiB limit; exactly 104,857,600 bytes still passes.
 */
package app.chat.util

import java.io.File

/** The size limit of a media upload (SendMediaFragment shows file_upload_alert above it). */
object FileSizeChecker {

    private const val MAX_UPLOAD_BYTES = 100L * 1024 * 1024

    fun isAllowedSize(file: File): Boolean = file.length() <= MAX_UPLOAD_BYTES
}
