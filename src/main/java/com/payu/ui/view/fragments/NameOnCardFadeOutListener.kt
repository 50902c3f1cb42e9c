package com.payu.ui.view.fragments

import android.view.View
import android.view.animation.Animation

/**
 * Hides the name-on-card layout once it has faded out, and lets the next fade-out start.
 */
class NameOnCardFadeOutListener(val fragment: AddCardFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // GONE so the faded-out layout takes no space.
        fragment.nameOnCardLayout?.visibility = View.GONE
        // Reset only when the fade-out ends, not when it starts.
        fragment.isCvvFocusPending = false
    }
}
