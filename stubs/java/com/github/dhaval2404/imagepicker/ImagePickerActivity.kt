/* Stand-in for the dhaval2404 ImagePicker's picker screen (see ImagePicker.kt): it returns
   ImagePicker.pickedFile as the picked image's Uri, or cancels when none is set. */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = ImagePicker.pickedFile
        if (file == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        finish()
    }
}
