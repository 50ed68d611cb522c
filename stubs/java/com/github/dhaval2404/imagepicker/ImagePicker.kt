/* Stand-in for the dhaval2404 ImagePicker (com.github.dhaval2404:imagepicker), which is not served
   here and needs a camera or gallery: the builder calls the app makes, and a picker screen that
   hands back the file set in pickedFile (a test puts a file there) as the real picker does, an
   activity result carrying the file's Uri; with no file set the pick is cancelled. */
package com.github.dhaval2404.imagepicker

import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.File

class ImagePicker {

    companion object {
        /** Request code of the picker's activity result. */
        const val REQUEST_CODE = 2404

        /** Result code the picker reports on failure; the message is under EXTRA_ERROR. */
        const val RESULT_ERROR = 64

        const val EXTRA_ERROR = "extra.error"

        /** The file the next pick hands back. */
        @JvmStatic
        var pickedFile: File? = null

        fun with(fragment: Fragment): Builder = Builder(fragment)

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
    }

    /** Source, crop and size choices do not change the file handed back. */
    class Builder(private val fragment: Fragment) {
        fun crop(): Builder = this

        fun cameraOnly(): Builder = this

        fun galleryOnly(): Builder = this

        /** Final image size in KB. */
        fun compress(maxSize: Int): Builder = this

        /** Largest width and height of the final image, in pixels. */
        fun maxResultSize(maxSize: Int): Builder = this

        fun start() {
            fragment.startActivityForResult(Intent(fragment.requireContext(), ImagePickerActivity::class.java), REQUEST_CODE)
        }
    }
}
