/*
 * Stand-in for LiveKit's TextureViewRenderer (io.livekit:livekit-android), which draws WebRTC
 * frames and needs native WebRTC that can't run here. It is a plain TextureView: tracks attach it
 * as their renderer, and no frames ever reach it.
 */
package io.livekit.android.renderer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

open class TextureViewRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs)
