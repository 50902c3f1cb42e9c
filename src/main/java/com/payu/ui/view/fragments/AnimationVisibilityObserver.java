/*
 * Fades the add card fragment's name-on-card row in or out as the observed Boolean turns true or
 * false, timing both fades by the fragment's delayMillis.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public final class AnimationVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        boolean shouldAnimateNameOnCard = ((Boolean) t).booleanValue();
        AddCardFragment addCardFragment = this.fragment;
        if (shouldAnimateNameOnCard) {
            // The row is made visible before the fade-in is attached, so the 0 to 1 alpha is seen
            // from its start.
            LinearLayout linearLayout = addCardFragment.nameOnCardLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(this.fragment.delayMillis);
            LinearLayout linearLayout2 = this.fragment.nameOnCardLayout;
            if (linearLayout2 != null) {
                linearLayout2.setAnimation(alphaAnimation);
                return;
            }
            return;
        }
        LinearLayout linearLayout3 = addCardFragment.nameOnCardLayout;
        // The fade-out runs only for a bound, visible row and only while isCvvFocusPending is
        // false, so repeated false values do not start overlapping fades.
        if (linearLayout3 == null || linearLayout3.getVisibility() != View.VISIBLE || addCardFragment.isCvvFocusPending) {
            return;
        }
        // Set before the animation starts; this method only ever sets it and never clears it.
        addCardFragment.isCvvFocusPending = true;
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setInterpolator(new AccelerateInterpolator());
        alphaAnimation2.setDuration(addCardFragment.delayMillis);
        LinearLayout linearLayout4 = addCardFragment.nameOnCardLayout;
        if (linearLayout4 != null) {
            linearLayout4.setAnimation(alphaAnimation2);
        }
        // The row is left VISIBLE here; the end of the fade is left to the listener, which is
        // given the fragment.
        alphaAnimation2.setAnimationListener(new NameOnCardFadeOutListener(addCardFragment));
    }

    public AnimationVisibilityObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
