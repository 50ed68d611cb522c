package com.torvino.view.chat

import android.view.View
import android.widget.ProgressBar
import com.torvino.database.AppDb
import download.DownloadManager
import kotlin.jvm.internal.Ref
import model.ChatMessage
import app.chat.util.MessageSender

class MessagesFragment {
    // Download callback that ignores every event
    class NoOpDownloadCallback : DownloadManager.DownloadCallback {
        override fun onStart()    {}
        override fun onProgress(progress: Int) {}
        override fun onComplete() {}
        override fun onError(error: String) {}
        override fun onCancel() {}
    }

    // Shows or hides the media progress bars and stores the downloaded file path for the message
    class MediaDownloadCallback(
        private val startMessage: ChatMessage,
        private val imageStartProgress: ProgressBar,
        private val videoStartProgress: ProgressBar,
        private val errorMessage: ChatMessage,
        private val imageErrorProgress: ProgressBar,
        private val videoErrorProgress: ProgressBar,
        private val completeMessage: ChatMessage,
        private val imageCompleteProgress: ProgressBar,
        private val videoCompleteProgress: ProgressBar,
        private val dirPath: String,
        private val pathHolder: Ref.ObjectRef<String>,
        private val fragment: MessagesFragment,
        private val messageId: String,
        private val convoId: String,
        private val position: Int
    ) : DownloadManager.DownloadCallback {

        /**
         * Only "IMAGE" and "VIDEO" touch a progress bar. Other media types leave the bars as they
         * are.
         */
        override fun onStart() {
            when (startMessage.attachment.mediaType) {
                "IMAGE" -> imageStartProgress.visibility = View.VISIBLE
                "VIDEO" -> videoStartProgress.visibility = View.VISIBLE
            }
        }

        override fun onProgress(progress: Int) {
        }

        override fun onComplete() {
            when (completeMessage.attachment.mediaType) {
                "IMAGE" -> imageCompleteProgress.visibility = View.GONE
                "VIDEO" -> videoCompleteProgress.visibility = View.GONE
            }

            // The path is built from pathHolder.element as it stands when the download completes,
            // so the file name must be set before then. For example, "/media" and "a.jpg" give
            // "/media/a.jpg".
            val filePath = "$dirPath/${pathHolder.element}"
            MessageSender.log("Dir Path -- $filePath")

            // Both updates are keyed by messageId, so the message is marked "Yes" before its path
            // is stored.
            AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .markDownloaded("Yes", messageId)

            AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .updatePath(filePath, messageId)

            // Refresh the message in adapter
            val updatedMessages = AppDb.getDatabase(fragment.requireActivity())!!
                .chatDao()
                .getMessagesByConvo(convoId)

            // position indexes the list re-read for convoId and is reused as the adapter position.
            // Both lists must be in the same order, and a position past the end throws.
            fragment.mAdaptermessage.replaceMessage(updatedMessages[position], position)
        }

        /**
         * An error hides the bar the same way completion does, but stores no path and does not
         * mark the message downloaded.
         */
        override fun onError(error: String) {
            MessageSender.log("Onerror-- ")
            when (errorMessage.attachment.mediaType) {
                "IMAGE" -> imageErrorProgress.visibility = View.GONE
                "VIDEO" -> videoErrorProgress.visibility = View.GONE
            }
        }

        override fun onCancel() {

        }
    }

}
