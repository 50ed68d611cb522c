/*
 * Reads the active network from ConnectivityManager and reduces it to one of three codes, which
 * every other method returns or compares. Each alias calls getConnectivityStatus, so every call
 * queries the system afresh and nothing is cached between calls.
 */
package app.chat.util

import android.content.Context
import android.net.ConnectivityManager

/** The device's network state, as the screens check it before a server call. */
object NetworkUtils {

    private const val NOT_CONNECTED = 0
    private const val WIFI = 1
    private const val MOBILE = 2

    /** 0 when there is no connected network, 1 on Wi-Fi, 2 on any other network. */
    @Suppress("DEPRECATION")
    fun getConnectivityStatus(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return NOT_CONNECTED
        // Any connected type other than Wi-Fi, such as cellular or Ethernet, is reported as 2.
        return if (info.type == ConnectivityManager.TYPE_WIFI) WIFI else MOBILE
    }

    /** Callers also ask under this name. */
    fun getConnectionType(context: Context): Int = getConnectivityStatus(context)

    fun isNetworkAvailable(context: Context): Boolean = getConnectivityStatus(context) != NOT_CONNECTED

    /** Callers also ask under these names. */
    fun checkNetwork(context: Context): Int = getConnectivityStatus(context)

    fun getNetworkType(context: Context): Int = getConnectivityStatus(context)
}
