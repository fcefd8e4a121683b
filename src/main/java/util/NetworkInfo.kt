/*
 * Reads the active network through ConnectivityManager's older NetworkInfo calls and maps its
 * type, and for cellular networks its subtype, to one small code. Each read asks the system again;
 * nothing is cached.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The current connection as a code: 0 none, 1 Wi-Fi, 2 another kind (e.g. ethernet),
 * 3 cellular 2G, 4 cellular 3G, 5 cellular 4G or newer.
 */
object NetworkInfo {
    @Suppress("DEPRECATION")
    val type: Int
        get() {
            val cm = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
            val info = cm.activeNetworkInfo
            // A network that is known but not connected counts the same as having none.
            if (info == null || !info.isConnected) return 0
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> 1
                ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT -> 3
                    // Any cellular subtype not listed here or in the 2G group falls to 4.
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR -> 5
                    else -> 4
                }
                else -> 2
            }
        }
}
