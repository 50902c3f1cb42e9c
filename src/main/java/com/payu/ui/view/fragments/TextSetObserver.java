/*
 * Copies each String the observed LiveData emits into the saved cards fragment's savedCardsText
 * view.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

public final class TextSetObserver<T> implements androidx.lifecycle.Observer<T> {
    public final SavedCardsFragment fragment;

    @Override
    public void onChanged(T t) {
        String str = (String) t;
        // Skipped while the view is unbound; a null string leaves the view showing empty text.
        TextView textView = this.fragment.savedCardsText;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public TextSetObserver(SavedCardsFragment savedCardsFragment) {
        this.fragment = savedCardsFragment;
    }
}
