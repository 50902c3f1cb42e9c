/*
 * Pushes each observed String into the PaymentOptionsFragment's SI summary title, making the title
 * visible before setting its text.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ErrorTextObserver<T> implements Observer<T> {
    public final PaymentOptionsFragment owner;

    public ErrorTextObserver(PaymentOptionsFragment paymentOptionsFragment) {
        this.owner = paymentOptionsFragment;
    }

    @Override
    public final void onChanged(T obj) {
        // There is no null check, so a null value still makes the title visible, and setText(null)
        // leaves it showing empty text.
        String str = (String) obj;
        TextView textView2 = this.owner.siSummaryTitle;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
        TextView textView = this.owner.siSummaryTitle;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
