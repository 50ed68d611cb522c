/*
 * Lets a call screen choose where call audio plays. The screen's view model exposes its audio
 * handler through AudioRouting, and the picker reads, shows and changes that handler's selected
 * device.
 */
package audio

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.twilio.audioswitch.AudioDevice
import io.livekit.android.audio.AudioSwitchHandler

/** A call view model whose room routes its audio through [audioHandler]. */
interface AudioRouting {
    val audioHandler: AudioSwitchHandler
}

/**
 * The audio-route picker of the call screens: lists the routes the call's audio handler offers
 * (titled with the button's [label]), selects the one tapped, and tints [button] while the sound
 * goes anywhere but the earpiece.
 */
fun showAudioDeviceOptions(activity: Activity, viewModel: AudioRouting, button: View, label: String) {
    val handler = viewModel.audioHandler
    val devices = handler.availableAudioDevices
    // indexOf returns -1 when the current device is null or not in the list, and a checked index
    // of -1 leaves no item selected.
    val checked = devices.indexOf(handler.selectedAudioDevice)
    AlertDialog.Builder(activity)
        .setTitle(label)
        .setSingleChoiceItems(devices.map { it.name }.toTypedArray(), checked) { dialog, which ->
            val device = devices[which]
            handler.selectDevice(device)
            button.backgroundTintList =
                if (device is AudioDevice.Earpiece) null else ColorStateList.valueOf(Color.parseColor("#1AC6F9"))
            dialog.dismiss()
        }
        .show()
}
