/*
 * Shows a single attachment, as an image or a video depending on the mediatype argument, loaded
 * from the fileurl argument. Images are loaded through Glide into an ImageView. Any other type
 * plays in a VideoView that starts and immediately pauses once prepared, leaving the play button
 * visible. Tapping the button or lifting a finger on the video toggles playback and the button's
 * visibility, and completion shows the button again. The back button and the system back both pop
 * the navigation back stack.
 */
package com.torvino.view.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;

import base.BaseFragment;

import com.bumptech.glide.Glide;

import databinding.ViewAttachmentBinding;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import androidx.navigation.Navigation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ViewAttachmentFragment extends BaseFragment {
    private ViewAttachmentBinding binding;
    public Context mContext;
    /**
     * Length of the video in milliseconds, recorded when the media is prepared.
     */
    private int duration;
    /**
     * Parsed from fileUrl. The video path uses this Uri, while the image path loads the string
     * directly.
     */
    private Uri fileUri;
    private String fileUrl;
    private final String fileUrlKey = "fileurl";
    private String mediaType;
    private final String mediaTypeKey = "mediatype";
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private final ViewAttachmentBinding getBinding() {
        ViewAttachmentBinding value = this.binding;
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Runs once the VideoView has prepared the source. Starting and then pausing leaves the player
     * paused while the play button set in onViewCreated stays visible, so the user's first tap
     * resumes playback.
     */
    private static void onMediaPrepared(ViewAttachmentFragment fragment, MediaPlayer mediaPlayer) {
        fragment.duration = mediaPlayer.getDuration();
        fragment.getBinding().videoView.requestFocus();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.start();
        mediaPlayer.pause();
    }

    private static void onMediaCompleted(ViewAttachmentFragment fragment, MediaPlayer mp) {
        fragment.getBinding().playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same toggle as onVideoTouch. Both keep playButton visible exactly while the video
     * is paused.
     */
    private static void togglePlayback(ViewAttachmentFragment fragment, View view) {
        if (fragment.getBinding().videoView.isPlaying()) {
            fragment.getBinding().videoView.pause();
            fragment.getBinding().playButton.setVisibility(View.VISIBLE);
        } else {
            fragment.getBinding().videoView.start();
            fragment.getBinding().playButton.setVisibility(View.INVISIBLE);
        }
    }

    private static boolean onVideoTouch(ViewAttachmentFragment fragment, View view, MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP, so only lifting a finger toggles playback. Every other
        // event, such as ACTION_DOWN, returns true and is consumed without toggling.
        if (motionEvent.getAction() != 1) return true;
        if (fragment.getBinding().videoView.isPlaying()) {
            fragment.getBinding().videoView.pause();
            fragment.getBinding().playButton.setVisibility(View.VISIBLE);
        } else {
            fragment.getBinding().videoView.start();
            fragment.getBinding().playButton.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private static void navigateBack(ViewAttachmentFragment fragment, View view) {
        Navigation.findNavController(fragment.requireView()).popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getArguments();
        // requireArguments throws if the fragment was created without arguments.
        this.fileUrl = requireArguments().getString(this.fileUrlKey);
        this.fileUri = Uri.parse(this.fileUrl);
        String string = requireArguments().getString(this.mediaTypeKey);
        this.mediaType = string;
        // Only the exact string IMAGE selects the image view. A null type or any other value, for
        // example VIDEO, goes to video playback.
        if (Objects.equals(string, "IMAGE")) {
            getBinding().imageView.setVisibility(View.VISIBLE);
            getBinding().videoView.setVisibility(View.GONE);
            // DiskCacheStrategy.ALL caches both the original and the transformed image on disk.
            Glide.with(getMContext()).load(this.fileUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(getBinding().imageView);
        } else {
            getBinding().imageView.setVisibility(View.GONE);
            getBinding().videoView.setVisibility(View.VISIBLE);
            getBinding().videoView.setVideoURI(this.fileUri);
            getBinding().videoView.setOnPreparedListener(mp -> onMediaPrepared(this,mp));
            getBinding().videoView.setOnCompletionListener(mp -> onMediaCompleted(this,mp));
            // The button starts out visible because the prepared player is left paused.
            getBinding().playButton.setVisibility(View.VISIBLE);
            getBinding().playButton.setOnClickListener(view1 -> togglePlayback(this,view1));
            getBinding().videoView.setOnTouchListener((view1, motionEvent) -> onVideoTouch(this,view1,motionEvent));
        }
        // Bound to the view lifecycle owner, so it stops handling back once the view is destroyed.
        // It pops the back stack just like the back button does.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(ViewAttachmentFragment.this.requireView()).popBackStack();
            }
        });
        getBinding().backButton.setOnClickListener(view1 -> navigateBack(this,view1));
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context value) {
        this.mContext = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context2 = inflater.getContext();
        // mContext comes from the inflater here, so Glide in onViewCreated gets a non-null
        // context.
        setMContext(context2);
        this.binding = ViewAttachmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
