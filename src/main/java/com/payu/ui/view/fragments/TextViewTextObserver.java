/*
 * Copies each observed String into the OtpFragment's title text view; null becomes empty text, and
 * a null view field skips the update.
 */
package com.payu.ui.view.fragments;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class TextViewTextObserver<T> implements Observer {
    public final OtpFragment owner;

    public TextViewTextObserver(OtpFragment otpFragment) {
        this.owner = otpFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        TextView textView = this.owner.titleText;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
