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
                // The new listener goes into the ref before it is added, so it is kept below.
                listenerRef.element = OverlayLayoutListener(listenerRef, container, overlay)
                vto.addOnGlobalLayoutListener(listenerRef.element)
            }
            // Keeps the listener stored in the ref, so the clean-up branch and onDestroy remove it.
            host.globalLayoutListener = listenerRef.element

            host.transparentOverlay?.visibility = View.VISIBLE
            // Both scroll views get touch listeners while the overlay shows; hiding resets them to
            // null.
            host.addCardScrollView?.setOnTouchListener(NoOpTouchListener.INSTANCE)
            host.activityScrollView?.setOnTouchListener(NoOpTouchListener.INSTANCE)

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
