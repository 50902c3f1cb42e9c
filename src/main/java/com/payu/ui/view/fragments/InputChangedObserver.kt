package com.payu.ui.view.fragments

import android.widget.PopupWindow
import androidx.lifecycle.Observer

/**
 * Any edit, or a tap on the tooltip overlay, closes the tooltip left open by CvvTooltipObserver.
 */
object InputChangedObserver : Observer<Boolean> {
    var tooltip: PopupWindow? = null

    override fun onChanged(value: Boolean) {
        if (value) {
            tooltip?.dismiss()
            // Cleared after dismissing, so the closed window and its view are not kept.
            tooltip = null
        }
    }
}
