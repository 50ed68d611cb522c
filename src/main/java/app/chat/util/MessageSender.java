/*
 * Writes each object's string form to the debug log under one fixed tag; send, enqueue and queue
 * do nothing but log.
 */
package app.chat.util;

import android.util.Log;

/**
 * Debug trace of the socket layer: what is emitted, acknowledged and received is written to the
 * log under one tag, so a connection can be followed in logcat.
 */
public final class MessageSender {
    private static final String TAG = "MessageSender";

    private MessageSender() {
    }

    public static void log(Object message) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.d(TAG, String.valueOf(message));
    }

    /** Callers also log under these names. */
    public static void send(Object message) {
        log(message);
    }

    public static void enqueue(Object message) {
        log(message);
    }

    public static void queue(Object message) {
        log(message);
    }
}
