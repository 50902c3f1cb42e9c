/*
 * Enables or disables the wallet fragment's verify-number text from a Boolean delivered by
 * LiveData. It also recolors the text to match: the primary color resource when enabled, and a
 * second color resource when disabled.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.payu.ui.R;

public final class ButtonStateObserver<T> implements Observer<T> {

    public final WalletFragment fragment;

    public ButtonStateObserver(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        // A null value throws NullPointerException on unboxing, and a non-Boolean value fails the
        // cast.
        if ((Boolean) value) {
            TextView verifyNumber = fragment.verifyNumberText;
            if (verifyNumber != null) {
                verifyNumber.setEnabled(true);
            }

            TextView verifyNumber2 = fragment.verifyNumberText;
            if (verifyNumber2 != null) {
                // getContext() goes straight into ContextCompat.getColor, so this expects the
                // fragment to still be attached; a missing text view skips the step.
                verifyNumber2.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.one_payu_colorPrimary));
            }
        } else {
            TextView verifyNumber = fragment.verifyNumberText;
            if (verifyNumber != null) {
                verifyNumber.setEnabled(false);
            }

            TextView verifyNumber2 = fragment.verifyNumberText;
            if (verifyNumber2 != null) {
                verifyNumber2.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.payu_color_8f9dbd));
            }
        }
    }
}
