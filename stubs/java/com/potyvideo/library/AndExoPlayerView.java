/* Stand-in for AndExoPlayer (com.potyvideo:AndExoPlayer), an ExoPlayer view not served here:
   a FrameLayout that plays its source in a framework VideoView and reports to its listener. */
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.potyvideo.library.globalEnums.EnumResizeMode;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;
    private AndExoPlayerListener listener;
    private boolean playWhenReady = true;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onExoPlayerStart();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onExoPlayerFinished();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onExoPlayerError("Playback error " + what + "/" + extra);
            }
            return true;
        });
    }

    public void setAndExoPlayerListener(AndExoPlayerListener listener) {
        this.listener = listener;
    }

    /** The video keeps its aspect ratio in the framework view; ZOOM fills the frame. */
    public void setResizeMode(EnumResizeMode resizeMode) {
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        // FIT and FILL both centre the video in this stub, whereas AndExoPlayer's FILL stretches
        // the video to the view.
        params.gravity = resizeMode == EnumResizeMode.ZOOM ? Gravity.FILL : Gravity.CENTER;
        videoView.setLayoutParams(params);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** A file path or URL; playback starts at once when play-when-ready is set. */
    public void setSource(String source) {
        if (listener != null) {
            listener.onExoPlayerLoading();
        }
        videoView.setVideoPath(source);
        if (playWhenReady) {
            videoView.start();
        }
    }

    public void pausePlayer() {
        videoView.pause();
    }

    public void startPlayer() {
        videoView.start();
    }
}
