package com.payu.ui.view.fragments;

import android.widget.Button;

/**
 * Enables Pay at full opacity once the form has no error (false); true keeps it at half opacity
 * and disabled, as onCreateView leaves it.
 */
public final class ButtonEnableObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // Unboxing throws on null, so the source must always post true or false.
        boolean hasError = ((Boolean) t).booleanValue();
        Button button = this.fragment.payButton;
        // Null until the view exists; the update is then skipped.
        if (button != null) {
            button.setAlpha(hasError ? 0.5f : 1.0f);
            button.setEnabled(!hasError);
        }
    }

    public ButtonEnableObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
