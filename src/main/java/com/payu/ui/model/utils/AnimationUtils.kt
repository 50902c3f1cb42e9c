package com.payu.ui.model.utils

import android.animation.LayoutTransition
import android.widget.RelativeLayout

/**
 * Animations of the screens' input layouts.
 */
object AnimationUtils {

    /**
     * With animate, the views of the input layout that are hidden or shown (the verify link, its
     * progress, the verified tick) fade in and out; without it they change at once.
     */
    fun addInputLayoutHideShowListener(layout: RelativeLayout, animate: Boolean) {
        // Null removes any transition set earlier, so turning animation off also works on a layout
        // that had one.
        layout.layoutTransition = if (animate) LayoutTransition() else null
    }
}
