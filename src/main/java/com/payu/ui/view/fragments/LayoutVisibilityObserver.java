package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

/**
 * Shows the fragment's loader layout when the observed value is true and hides it when false; a
 * null value fails the Boolean unboxing.
 */
public final class LayoutVisibilityObserver<T> implements Observer {
    public final LoaderFragment fragment;

    public LayoutVisibilityObserver(LoaderFragment loaderFragment) {
        this.fragment = loaderFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            RelativeLayout relativeLayout = this.fragment.loaderLayout;
            if (relativeLayout != null) {
                // 0 is View.VISIBLE; 8 below is View.GONE, so hiding frees the layout's space.
                relativeLayout.setVisibility(0);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = this.fragment.loaderLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(8);
        }
    }
}
