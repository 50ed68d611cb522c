/*
 * Plays a video full screen from a path passed in the videoPath extra, using AndExoPlayerView.
 * onCreate inflates the binding and wires the back button to finish. It then sets zoom resizing,
 * registers this activity as the listener and turns on play-when-ready before setting the source.
 * onPause and onResume pause and restart the player, and most listener callbacks just forward to
 * the interface defaults.
 */
package com.torvino.view.chat;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.potyvideo.library.AndExoPlayerView;

import databinding.VideoViewBinding;

import com.potyvideo.library.globalEnums.EnumResizeMode;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class VideoViewActivity extends BaseActivity implements AndExoPlayerListener {
    /**
     * Assigned in onCreate. getBinding returns it without a check, so onPause and onResume rely on
     * onCreate having run.
     */
    public VideoViewBinding binding;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private static void navigateBack(VideoViewActivity activity, View view) {
        activity.finish();
    }

    public final VideoViewBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(VideoViewBinding value) {
        this.binding = value;
    }

    @Override
    public void onExoPlayerFinished() {
        AndExoPlayerListener.super.onExoPlayerFinished();
    }

    @Override
    public void onExoBuffering() {
        AndExoPlayerListener.super.onExoBuffering();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        VideoViewBinding inflate = VideoViewBinding.inflate(getLayoutInflater());
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        getBinding().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack(VideoViewActivity.this, view);
            }
        });
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or startup throws here. When the extras are not
        // empty, videoPath must be present too.
        Objects.requireNonNull(extras);
        if (!extras.isEmpty()) {
            String string = extras.getString("videoPath");
            Objects.requireNonNull(string);
            // Resize mode, listener and play-when-ready are all set before setSource, so the
            // listener is already registered when the source is loaded.
            getBinding().videoView.setResizeMode(EnumResizeMode.ZOOM);
            getBinding().videoView.setAndExoPlayerListener(this);
            getBinding().videoView.setPlayWhenReady(true);
            AndExoPlayerView andExoPlayerView = getBinding().videoView;
            andExoPlayerView.setSource(string);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground. onResume starts the player
        // again, including on the first launch after onCreate.
        getBinding().videoView.pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBinding().videoView.startPlayer();
    }

    @Override
    public void onExoPlayerError(String str) {
    }

    @Override
    public void onExoPlayerStart() {
        AndExoPlayerListener.super.onExoPlayerStart();
    }

    @Override
    public void onExoPlayerLoading() {
        AndExoPlayerListener.super.onExoPlayerLoading();
    }
}
