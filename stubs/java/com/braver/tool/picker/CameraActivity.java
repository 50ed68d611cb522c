/* Stand-in for the braver camera picker (com.braver.tool.picker.CameraActivity), a camera screen
   that is not served here and needs a camera: it hands back the photo or video it "took", the file
   set in capturedFile (a test puts a file there), as the real picker's result does: RESULT_OK with
   "is_image_file" and "image_path" or "video_path". With no file set it is cancelled. */
package com.braver.tool.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {

    /** The file the next capture hands back; a video when its name ends in .mp4, .3gp or .mkv. */
    public static File capturedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = capturedFile;
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            String name = file.getName().toLowerCase();
            boolean isImage = !(name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv"));
            Intent data = new Intent();
            data.putExtra("is_image_file", isImage);
            data.putExtra(isImage ? "image_path" : "video_path", file.getAbsolutePath());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
