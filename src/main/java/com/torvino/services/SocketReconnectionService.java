package com.torvino.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.socket2.SocketHandler;

/**
 * Keeps the chat socket connected while the user is signed in: started by the PIN and contact
 * screens, it connects at once and checks again every few seconds, reconnecting when the socket
 * was closed or never came up. Stopped on sign-out.
 */
public class SocketReconnectionService extends Service {
    private static final long CHECK_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            SocketHandler socketHandler = SocketHandler.Companion.getInstance();
            if (!socketHandler.isConnected()) {
                // checkReconnect connects only once per attempt; a refused or dropped connection
                // clears the attempt (connect_error), so the next check tries again.
                socketHandler.checkReconnect(getApplicationContext(), "service");
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
