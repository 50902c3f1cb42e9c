package com.payu.ui.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.payu.ui.model.utils.NetworkUtils

/**
 * Keeps the connectivity receiver a screen registers while offline.
 */
object ReceiverManager {

    /**
     * Holds at most one receiver; the receiver clears this slot when it unregisters itself.
     */
    @JvmField
    var receiverInstance: BroadcastReceiver? = null

    /**
     * Once the network is back, hides the no-internet snackbar and unregisters itself.
     */
    class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                NetworkUtils.hideSnackBar()
                // Unregisters through the application context, so it must have been registered
                // there, or unregisterReceiver throws IllegalArgumentException.
                context.applicationContext.unregisterReceiver(this)
                // The slot is cleared only if it still points at this receiver, so a newer one is
                // kept.
                if (receiverInstance === this) receiverInstance = null
            }
        }
    }
}
