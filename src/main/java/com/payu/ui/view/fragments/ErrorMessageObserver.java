/*
 * Drives the NetBankingFragment's IFSC error view from an observed String. A non-null message is
 * written into the view, tinted with the payu_color_de350b resource and made visible, while null
 * hides the view with GONE. Each step re-reads the field and skips itself if the field is null.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.payu.ui.R;

public final class ErrorMessageObserver<T> implements Observer {
    public final NetBankingFragment owner;

    public ErrorMessageObserver(NetBankingFragment netBankingFragment) {
        this.owner = netBankingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        // Only null means no error; an empty string still counts as a message and leaves an empty
        // but visible error view.
        if (str != null) {
            TextView textView = this.owner.ifscErrorView;
            if (textView != null) {
                textView.setText(str);
            }
            TextView textView2 = this.owner.ifscErrorView;
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(this.owner.getContext(), R.color.payu_color_de350b));
            }
            TextView textView3 = this.owner.ifscErrorView;
            if (textView3 != null) {
                textView3.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView4 = this.owner.ifscErrorView;
        if (textView4 != null) {
            textView4.setVisibility(View.GONE);
        }
    }
}
