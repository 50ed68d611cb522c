/*
 * Turns stored thumbnail text or a video file into a Bitmap for previews. Both functions answer
 * null instead of throwing when the input cannot be decoded.
 */
package app.chat.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.util.Base64
import java.io.File

/** Previews of chat media: a message's stored thumbnail and a frame of a video on the device. */
class BitmapHelper {
    companion object {

        /**
         * The thumbnail a message carries: a file on the device, or else the image data itself
         * (Base64) as the server sends it. Null when neither decodes.
         */
        fun decodeFromPath(thumbnail: String): Bitmap? {
            // A value that names an existing file is always read as a path, even if it would also
            // decode as Base64.
            if (File(thumbnail).isFile) {
                return BitmapFactory.decodeFile(thumbnail)
            }
            return try {
                // Invalid Base64 throws IllegalArgumentException. Bytes that decode but are not an
                // image make decodeByteArray return null.
                val bytes = Base64.decode(thumbnail, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /** A frame from the start of the video, scaled and cropped to width by height. */
        fun createThumbnail(video: File, width: Int, height: Int): Bitmap? {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(video.absolutePath)
                retriever.frameAtTime?.let { ThumbnailUtils.extractThumbnail(it, width, height) }
            } catch (e: RuntimeException) {
                // setDataSource reports an unreadable or unsupported file with
                // IllegalArgumentException, a RuntimeException, so it ends here.
                null
            } finally {
                retriever.release()
            }
        }
    }
}
