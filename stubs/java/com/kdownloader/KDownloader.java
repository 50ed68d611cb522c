/*
 * Stand-in for KDownloader (com.kdownloader), a file downloader for Android that is not served
 * here. A small working replacement with the members the app calls: create(Context),
 * newRequestBuilder(url, dirPath, fileName) and enqueue(request, callback). It really downloads:
 * the URL is fetched with OkHttp on OkHttp's own threads and written to dirPath/fileName, and the
 * caller's callback hears onStart, onProgress (percent), onComplete or onError on the main thread.
 */
package com.kdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kdownloader.internal.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class KDownloader {

    /** What a download reports; every method may be left out. Called on the main thread. */
    public interface DownloadCallback {
        default void onStart() {
        }

        default void onProgress(int progress) {
        }

        default void onComplete() {
        }

        default void onError(String error) {
        }

        default void onCancel() {
        }
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();

    private KDownloader() {
    }

    public static KDownloader create(Context context) {
        return new KDownloader();
    }

    public DownloadRequest.Builder newRequestBuilder(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    /** Starts the download and returns its id. */
    public int enqueue(DownloadRequest request, DownloadCallback callback) {
        int id = ids.incrementAndGet();
        Request.Builder http = new Request.Builder().url(request.getUrl());
        if (request.getUserAgent() != null) http.header("User-Agent", request.getUserAgent());
        main.post(callback::onStart);
        client.newCall(http.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        main.post(() -> callback.onError("HTTP " + response.code()));
                        return;
                    }
                    File file = new File(request.getDirPath(), request.getFileName());
                    File dir = file.getParentFile();
                    if (dir != null) dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != reported && percent >= 0) {
                                reported = percent;
                                int p = percent;
                                main.post(() -> callback.onProgress(p));
                            }
                        }
                    }
                    main.post(callback::onComplete);
                } catch (IOException e) {
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
        return id;
    }
}
