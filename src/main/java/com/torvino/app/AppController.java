package com.torvino.app;

import android.app.Application;

import com.kdownloader.KDownloader;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The application: holds the one media downloader the screens share, and itself as the app's
 * context for code that has none at hand.
 */
public class AppController extends Application {

    private static AppController instance;

    private KDownloader downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloader = KDownloader.create(this);
        // The chat, group and subject screens build EmojiPopups, which need a provider.
        EmojiManager.install(new GoogleEmojiProvider());
    }

    public static AppController getInstance() {
        return instance;
    }

    public KDownloader getDownloader() {
        return downloader;
    }
}
