/*
 * Hands the caller the newest cached coordinates from the enabled location providers without
 * requesting a fresh fix. Everything runs synchronously on the calling thread, so the callback, if
 * it runs at all, runs before requestLocation returns.
 */
package utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The device's last known position, for the requests that carry the user's location (sign-in,
 * sign-up, profile refresh). Without a location permission, or with no fix yet, the callback is not
 * called and the caller keeps its empty location.
 */
object LocationHelper {
    /**
     * Lint's missing-permission warning is silenced. The manual check below guards the
     * getLastKnownLocation calls.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, onLocation: (Double, Double) -> Unit) {
        // Either permission is enough: the method returns early only when fine and coarse location
        // are both denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // getLastKnownLocation gives null for a provider with no cached fix. mapNotNull drops
        // those, and when none are left, the elvis return skips the callback.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The newest fix of the enabled providers.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return
        onLocation(location.latitude, location.longitude)
    }
}
