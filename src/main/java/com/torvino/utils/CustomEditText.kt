package com.torvino.utils

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * The chat's message input. It accepts images a keyboard commits (stickers, GIFs) and hands them
 * to the listener set with setKeyBoardInputCallbackListener.
 */
class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /** Receives the content a keyboard commits into the input. */
    interface KeyBoardInputCallbackListener {
        fun onCommitContent(contentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?)
    }

    private var keyBoardInputCallbackListener: KeyBoardInputCallbackListener? = null

    fun setKeyBoardInputCallbackListener(listener: KeyBoardInputCallbackListener?) {
        keyBoardInputCallbackListener = listener
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/png", "image/gif", "image/jpeg", "image/webp"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, opts ->
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            keyBoardInputCallbackListener?.onCommitContent(info, flags, opts)
            keyBoardInputCallbackListener != null
        }
    }
}
