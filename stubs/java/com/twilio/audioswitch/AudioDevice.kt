/*
 * Stand-in for Twilio's AudioDevice (com.twilio:audioswitch), the audio route type of LiveKit's
 * AudioSwitchHandler, which is a stand-in here too (LiveKit needs native WebRTC).
 */
package com.twilio.audioswitch

/**
 * Twilio's AudioDevice also has a WiredHeadset route, which this stub lacks.
 */
sealed class AudioDevice {
    abstract val name: String

    data class BluetoothHeadset(override val name: String = "Bluetooth") : AudioDevice()

    data class Earpiece(override val name: String = "Earpiece") : AudioDevice()

    data class Speakerphone(override val name: String = "Speakerphone") : AudioDevice()
}
