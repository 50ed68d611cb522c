package com.torvino.app;

import android.app.Application;

import com.kdownloader.KDownloader;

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
    }

    public static AppController getInstance() {
        return instance;
    }

    public KDownloader getDownloader() {
        return downloader;
    }
}
