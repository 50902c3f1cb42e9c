/*
 * Shows the OtpFragment's subtitle text when an observed Boolean is true and removes it from the
 * layout with GONE when it is false. Each branch re-reads the view field and skips a null one.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ViewVisibilityObserver<T> implements Observer {
    public final OtpFragment owner;

    public ViewVisibilityObserver(OtpFragment otpFragment) {
        this.owner = otpFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            TextView textView = this.owner.subtitleText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView2 = this.owner.subtitleText;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }
}
