package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows the card details status text on true and hides it on false.
 */
public final class TextVisibilityObserver<T> implements Observer {
    public final CardDetailsFragment owner;

    public TextVisibilityObserver(CardDetailsFragment cardDetailsFragment) {
        this.owner = cardDetailsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            TextView textView = this.owner.statusText;
            if (textView != null) {
                textView.setVisibility(0);
                return;
            }
            return;
        }
        TextView textView2 = this.owner.statusText;
        if (textView2 != null) {
            // GONE rather than INVISIBLE, so the hidden text takes no layout space.
            textView2.setVisibility(8);
        }
    }
}
