package com.payu.ui.view.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.payu.ui.model.models.ErrorModel

/**
 * Shows the tooltip's title and message under its icon: the expiry icon while the expiry tooltip
 * is open, else the CVV icon. A tap outside it, an edit or the overlay closes it.
 */
class CvvTooltipObserver<T>(val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // A null model, a detached fragment or a missing icon ends here and leaves any open
        // tooltip as it is.
        val model = t as ErrorModel? ?: return
        val context = fragment.context ?: return
        val isExpiry = fragment.viewModel?.expiryTooltipLive?.value == true
        val anchor = (if (isExpiry) fragment.expiryTooltipIcon else fragment.cvvTooltipIcon) ?: return
        val text = TextView(context)
        text.text = "${model.title}\n${model.message}"
        // Padding is in raw pixels, so it looks smaller on denser screens.
        text.setPadding(24, 16, 24, 16)
        // Only one tooltip lives at a time: the old one closes before the shared slot is replaced.
        InputChangedObserver.tooltip?.dismiss()
        InputChangedObserver.tooltip = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.isOutsideTouchable = true
            it.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            it.showAsDropDown(anchor)
        }
    }
}
