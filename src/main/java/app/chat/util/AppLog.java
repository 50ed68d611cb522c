/*
 * Sends each debug message to the Android log under one fixed tag shared by every caller.
 */
package app.chat.util;

import android.util.Log;

/** Debug logging under the app's tag. */
public final class AppLog {
    private static final String TAG = "Torvino";

    private AppLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
