package com.payu.ui.view.fragments

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.payu.ui.model.utils.OverlayLayoutListener
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class OverlayVisibilityObserver<T>(val host: AddCardFragment) : Observer<T> {

    override fun onChanged(o: T) {
        // T must be Boolean; any other value throws ClassCastException.
        if (o as Boolean) {
            // Setup and activate overlay
            val container: ViewGroup? = host.addCardLayout
            val overlay: View? = host.transparentOverlay

            val listenerRef = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>()
            listenerRef.element = null

            container?.viewTreeObserver?.let { vto ->
                vto.addOnGlobalLayoutListener(
                    OverlayLayoutListener(listenerRef, container, overlay)
                )
            }
            // Keeps only what the layout listener has stored in the ref by this point. If that is
            // null, the clean-up branch removes nothing.
            host.globalLayoutListener = listenerRef.element

            host.transparentOverlay?.visibility = View.VISIBLE
            // Both scroll views get touch listeners while the overlay shows; hiding resets them to
            // null.
            host.addCardScrollView?.setOnTouchListener(NoOpTouchListener.INSTANCE)
            host.activityScrollView?.setOnTouchListener(ActivityTouchListener.INSTANCE)

        } else {
            // Clean up overlay
            val listener = host.globalLayoutListener
            val container = host.addCardLayout

            if (listener != null && container != null) {
                container.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            }

            host.transparentOverlay?.visibility = View.GONE
            host.addCardScrollView?.setOnTouchListener(null)
            host.activityScrollView?.setOnTouchListener(null)
        }
    }
}
