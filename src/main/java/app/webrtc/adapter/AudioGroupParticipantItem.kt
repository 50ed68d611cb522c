/*
 * Builds one tile in a group call grid for a LiveKit participant, showing a name, an avatar, a
 * speaking ring, mute and poor-connection badges, and live video. On each bind the item starts
 * coroutines in its own scope that observe the participant's properties as flows and update the
 * view binding as values change. Video is attached by keeping a single current track and moving
 * the shared renderer from one track to another. Unbind cancels the scope and detaches the
 * renderer, so each later bind starts with new collectors.
 */
package app.webrtc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.torvino.R
import com.torvino.database.AppDb
import com.torvino.utils.ConstentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import contacts.ContactNameResolver
import app.chat.util.ChatUtils
import app.chat.util.SharedPrefs
import app.databinding.GroupParticipantBinding
import com.xwray.groupie.viewbinding.BindableItem as BindingItem
import com.xwray.groupie.viewbinding.GroupieViewHolder as BindingHolder
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.util.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Groupie view binding item that uses one participant of the given room; the same class serves the
 * grid tile and, when speakerView is true, the speaker layout.
 */
class AudioGroupParticipantItem(
    var mContext: Context,
    private val room: Room,
    private val participant: Participant,
    private val speakerView: Boolean = false
) : BindingItem<GroupParticipantBinding>() {

    /**
     * The track whose renderer is currently binding.renderer; swapRenderer and unbind keep it in
     * step with what is actually attached.
     */
    private var videoTrack: VideoTrack? = null
    /**
     * Null between unbind and the next bind; each bind fills it through ensureScope and each
     * unbind cancels it.
     */
    private var scope: CoroutineScope? = null

    /**
     * SupervisorJob keeps one failed collector from cancelling the others, and the Main dispatcher
     * lets every collector touch views directly.
     */
    private fun ensureScope() {
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
    }

    /**
     * Yields null both when there is no camera publication and when its track is absent or not a
     * VideoTrack.
     */
    private fun findCameraTrack(): VideoTrack? {
        val publication = participant.getTrackPublication(Track.Source.CAMERA)
        val track = publication?.track
        return if (track is VideoTrack) track else null
    }

    /**
     * Same-track calls return early so the renderer is not detached and reattached; the old track
     * is detached before the field changes, and a null newTrack simply leaves the renderer with no
     * source.
     */
    private fun swapRenderer(newTrack: VideoTrack?, binding: GroupParticipantBinding) {
        if (videoTrack == newTrack) return

        videoTrack?.removeRenderer(binding.renderer)
        videoTrack = newTrack
        Timber.d("adding renderer to ${newTrack}")
        newTrack?.addRenderer(binding.renderer)
    }

    /** Rings the avatar while the participant is heard speaking. */
    private fun showSpeaking(binding: GroupParticipantBinding) {
        binding.avatar.borderColor = mContext.getColor(R.color.green)
        // Three density-independent units converted to pixels and truncated; at density 2.0 the
        // border is 6 px, at 1.5 it is 4 px.
        binding.avatar.borderWidth = (3 * mContext.resources.displayMetrics.density).toInt()
    }

    /**
     * Only the width is reset, so the green colour stays set for the next showSpeaking call.
     */
    private fun hideSpeaking(binding: GroupParticipantBinding) {
        binding.avatar.borderWidth = 0
    }

    /** Shows the video (over the avatar) only while the participant's video is on. */
    private fun setMirror(renderer: TextureViewRenderer, videoOn: Boolean) {
        renderer.visibility = if (videoOn) View.VISIBLE else View.INVISIBLE
    }

    @SuppressLint("NewApi")
    override fun bind(viewBinding: GroupParticipantBinding, position: Int) {
        // Reuses an existing scope if unbind has not run since the last bind.
        ensureScope()

        // Identity + avatar
        scope?.launch {
            // Resolves a label per identity value: the local user id from preferences gives "You"
            // and the saved profile picture; a saved contact gives its name and picture; otherwise
            // the default icon plus a name from stored messages, or the raw identity.
            participant::identity.flow.collect { identity ->

                if (identity == SharedPrefs(mContext).getString("user_id", "")) {
                    viewBinding.nameText.text = "You"
                    val headers = LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.userAgent)
                        .build()

                    val glideUrl = GlideUrl(
                        ChatUtils.imagePath + ContactNameResolver.resolve(SharedPrefs(mContext).getString("profile_pic", "")),
                        headers
                    )
                    Glide.with(mContext)
                        .load(glideUrl)
                        .placeholder(R.drawable.ic_userprofile)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_userprofile)
                        .into(viewBinding.avatar)

                } else {

                    // Check contact database
                    val contactName = AppDb.getInstance(mContext)!!.contactDao().getNameByUserId(identity.toString())
                    if (contactName != null) {
                        viewBinding.nameText.text = contactName

                        // Contact picture is fetched in a second query and prefixed with
                        // ChatUtils.imagePath, the same way as the local user's picture.
                        val profilePicture = AppDb.getInstance(mContext)!!.contactDao().getPictureByUserId(identity.toString())
                        val headers = LazyHeaders.Builder()
                            .addHeader("User-Agent", ConstentKeys.userAgent)
                            .build()

                        val glideUrl = GlideUrl(ChatUtils.imagePath + ContactNameResolver.resolve(profilePicture), headers)
                        Glide.with(mContext)
                            .load(glideUrl)
                            .placeholder(R.drawable.ic_userprofile)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_userprofile)
                            .into(viewBinding.avatar)
                    } else {

                        // Default icon is set first, so a tile recycled from another participant
                        // never keeps the old avatar.
                        viewBinding.avatar.setImageResource(R.drawable.ic_userprofile)

                        // Try to fetch name from DB using identity
                        val nameFromDb = AppDb.getInstance(mContext)!!.messageDao().getUserName(identity.toString())

                        if (nameFromDb != null) {
                            viewBinding.nameText.text = nameFromDb
                        } else {
                            // fallback -> raw identity if not found in DB
                            viewBinding.nameText.text = identity
                        }
                    }
                }
            }
        }

        // Speaking indicator
        scope?.launch {
            participant::isSpeaking.flow.collect { speaking ->
                if (speaking) {
                    showSpeaking(viewBinding)
                } else {
                    hideSpeaking(viewBinding)
                }
            }
        }

        // Mute state
        scope?.launch {
            // flatMapLatest drops the previous track's muted flow whenever the audio track list
            // changes, so only the first track is watched; an empty list emits true and shows the
            // badge.
            participant::audioTracks.flow
                .flatMapLatest { tracks ->
                    // true if muted or no track
                    tracks.firstOrNull()?.first?.let { track ->
                        track::muted.flow
                    } ?: flowOf(true) // no audio track -> treat as muted
                }
                .collect { isMuted ->
                    viewBinding.muteIndicator.visibility = if (isMuted) View.VISIBLE else View.INVISIBLE
                }
        }

        // Poor connection indicator
        scope?.launch {
            // Only POOR shows the badge; every other quality value hides it.
            participant::connectionQuality.flow.collect { quality ->
                viewBinding.qualityIndicator.visibility = if (quality == ConnectionQuality.POOR) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }

        // Video track (screen share > camera)
        val videoPub = participant::videoTracks.flow
            .map { participant to it }
            .flatMapLatest { (videoParticipant, videoTracks) ->
                val chosen = videoParticipant.getTrackPublication(Track.Source.SCREEN_SHARE)
                    ?: videoParticipant.getTrackPublication(Track.Source.CAMERA)
                    ?: videoTracks.firstOrNull()?.first

                // always return a Flow<TrackPublication?>
                flowOf(chosen)
            }

        // videoPub is cold, so this collector and the mute collector below each run the track
        // selection separately; the choice is screen share, then camera, then the first listed
        // video track, and a null pick emits a null track that detaches the renderer.
        scope?.launch {
            videoPub
                .flatMapLatest { pub ->
                    // watch pub.track -> could be null or VideoTrack
                    if (pub != null) pub::track.flow else flowOf(null)
                }
                .collectLatest { track ->
                    swapRenderer(track as? VideoTrack, viewBinding)
                }
        }

        // Video mute state
        scope?.launch {
            videoPub
                .flatMapLatest { pub ->
                    if (pub != null) {
                        // The publication's own muted flag decides visibility, so a muted
                        // publication hides the renderer while its track stays attached.
                        pub::muted.flow
                    } else {
                        flowOf(true) // if no videoPub, consider it muted (hide video)
                    }
                }
                .collectLatest { muted ->
                    setMirror(viewBinding.renderer, !muted)
                }
        }

        // Initial setup for track
        findCameraTrack()?.let { track ->
            swapRenderer(track, viewBinding)
        }
    }

    override fun unbind(viewHolder: BindingHolder<GroupParticipantBinding>) {
        // Cancelling first stops every collector before the renderer is detached, and clearing the
        // field lets ensureScope make a fresh scope at the next bind.
        scope?.cancel()
        scope = null

        super.unbind(viewHolder)
        // Detaches the renderer so the old track stops drawing into a view that may be bound to
        // another participant.
        videoTrack?.removeRenderer(viewHolder.binding.renderer)
        videoTrack = null
    }

    override fun initializeViewBinding(view: View): GroupParticipantBinding {
        val binding = GroupParticipantBinding.bind(view)
        // The renderer is initialised once, when the view binding is created, not on every bind,
        // because bindings are reused across binds.
        room.initVideoRenderer(binding.renderer)
        return binding
    }

    override fun getLayout(): Int {
        return if (speakerView) R.layout.speaker_view else R.layout.adapter_group_participants
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        // Each item takes half the grid's spans, giving two per row; a span count of 4 yields 2,
        // and an odd count of 3 yields 1 by integer division.
        return spanCount / 2
    }
}
