package com.payu.ui.model.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * Keeps the tooltip overlay as tall as the form it covers while it shows; once the overlay is
 * hidden, the listener kept in the ref removes itself.
 */
class OverlayLayoutListener(
    private val listenerRef: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>,
    private val container: ViewGroup,
    private val overlay: View?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (overlay == null || overlay.visibility != View.VISIBLE) {
            // listenerRef.element must hold this listener by the time layout runs, or it stays
            // registered.
            container.viewTreeObserver.removeOnGlobalLayoutListener(listenerRef.element)
        } else if (overlay.height != container.height) {
            // Resized only when the heights differ. Setting layoutParams requests another layout,
            // and this check ends that loop.
            overlay.layoutParams = overlay.layoutParams.also { it.height = container.height }
        }
    }
}
