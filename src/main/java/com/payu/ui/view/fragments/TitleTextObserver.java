/*
 * Sets the add card fragment's card number label to each String the observed LiveData emits.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

public final class TitleTextObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        String str = (String) t;
        // Skipped while the label is unbound; a null string clears the label to empty text.
        TextView textView = this.fragment.cardNumberLabel;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public TitleTextObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
