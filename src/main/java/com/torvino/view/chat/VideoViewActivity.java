package com.torvino.view.chat;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.potyvideo.library.AndExoPlayerView;

import databinding.VideoViewBinding;

import gd.f_2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Full-screen player for the file named by the "videoPath" extra.
 */
public final class VideoViewActivity extends BaseActivity implements hd.a_2 {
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
    public void L() {
        hd.a_2.a_3.b(this);
    }

    @Override
    public void l() {
        hd.a_2.a_3.e(this);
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
        // Launching without extras throws here. With empty extras the screen opens but nothing is
        // loaded.
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        if (!extras.isEmpty()) {
            String string = extras.getString("videoPath");
            // Once extras are present, "videoPath" is required.
            Objects.requireNonNull(string);
            getBinding().videoView.setResizeMode(f_2.ZOOM);
            getBinding().videoView.setAndExoPlayerListener(this);
            // Playback starts as soon as the source is ready, with no tap needed.
            getBinding().videoView.setPlayWhenReady(true);
            AndExoPlayerView andExoPlayerView = getBinding().videoView;
            AndExoPlayerView.z0(andExoPlayerView, string, null, 2, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBinding().videoView.r0();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBinding().videoView.A0();
    }

    @Override
    public void y0(String str) {
    }

    @Override
    public void t() {
        hd.a_2.a_3.a(this);
    }

    @Override
    public void u0() {
        hd.a_2.a_3.c(this);
    }
}
