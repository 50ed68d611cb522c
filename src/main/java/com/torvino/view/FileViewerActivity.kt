package com.torvino.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.media.MediaPlayer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import base.BaseActivity
import com.google.android.material.appbar.MaterialToolbar
import com.torvino.R
import java.io.File

/**
 * The app's own viewer for a downloaded chat file, named by the "filepath" extra: audio plays
 * with a play/pause button, a PDF shows its pages, text shows as text. Any other file shows its
 * name with a note that it has no preview.
 */
class FileViewerActivity : BaseActivity() {

    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_viewer)
        val file = File(intent.getStringExtra("filepath").orEmpty())
        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        toolbar.title = file.name
        toolbar.setNavigationOnClickListener { finish() }
        val content: FrameLayout = findViewById(R.id.fileContent)
        val extension = file.extension.lowercase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).orEmpty()
        content.addView(
            when {
                !file.isFile -> message("File not found")
                mimeType.startsWith("audio/") -> try { audioView(file) } catch (e: Exception) { message("Cannot play this file") }
                extension == "pdf" -> try { pdfView(file) } catch (e: Exception) { message("Cannot open this file") }
                mimeType.startsWith("text/") -> ScrollView(this).apply {
                    addView(TextView(this@FileViewerActivity).apply {
                        setPadding(32, 32, 32, 32)
                        text = file.readText()
                    })
                }
                else -> message("No preview for this file")
            }
        )
    }

    private fun message(text: String) = TextView(this).apply {
        gravity = Gravity.CENTER
        this.text = text
    }

    private fun audioView(file: File): Button {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            mediaPlayer.release()
            throw e
        }
        player = mediaPlayer
        return Button(this).apply {
            text = "Play"
            setOnClickListener {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    text = "Play"
                } else {
                    mediaPlayer.start()
                    text = "Pause"
                }
            }
            mediaPlayer.setOnCompletionListener { text = "Play" }
        }
    }

    private fun pdfView(file: File): ScrollView {
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = try {
            PdfRenderer(descriptor)
        } catch (e: Exception) {
            descriptor.close()
            throw e
        }
        pdfRenderer.use { renderer ->
            for (index in 0 until renderer.pageCount) {
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(this).apply {
                        adjustViewBounds = true
                        setImageBitmap(bitmap)
                    })
                }
            }
        }
        return ScrollView(this).apply { addView(pages) }
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }
}
