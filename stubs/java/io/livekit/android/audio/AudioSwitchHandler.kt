/*
 * Stand-in for LiveKit's audio handling (io.livekit:livekit-android), whose real client needs
 * native WebRTC. The routes are the earpiece and the speakerphone, and a Bluetooth headset while
 * one is connected; selecting one sets the platform AudioManager's routing. The room starts the
 * handler when it connects and stops it when it disconnects.
 */
package io.livekit.android.audio

import android.content.Context
import android.media.AudioManager
import com.twilio.audioswitch.AudioDevice

interface AudioHandler {
    fun start()

    fun stop()
}

class AudioSwitchHandler(context: Context) : AudioHandler {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    var selectedAudioDevice: AudioDevice? = null
        private set

    val availableAudioDevices: List<AudioDevice>
        get() {
            // Unlike AudioSwitch, which also lists a wired headset while one is plugged in, this
            // list holds only Bluetooth, earpiece and speakerphone, with Bluetooth first.
            val devices = mutableListOf<AudioDevice>(AudioDevice.Earpiece(), AudioDevice.Speakerphone())
            if (audioManager.isBluetoothScoAvailableOffCall && (audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn)) {
                devices.add(0, AudioDevice.BluetoothHeadset())
            }
            return devices
        }

    override fun start() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        if (selectedAudioDevice == null) selectDevice(availableAudioDevices.first())
    }

    override fun stop() {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = false
        selectedAudioDevice = null
    }

    fun selectDevice(audioDevice: AudioDevice?) {
        selectedAudioDevice = audioDevice
        audioManager.isSpeakerphoneOn = audioDevice is AudioDevice.Speakerphone
        audioManager.isBluetoothScoOn = audioDevice is AudioDevice.BluetoothHeadset
    }
}
