/*
 * Shows the net banking fragment's consent text when the observed Boolean is true and hides it
 * when false.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

public final class DetailTextVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // Hiding uses GONE, which removes the text from the layout. The value must be non-null to
        // unbox, and a null consentText makes the call a no-op.
        boolean booleanValue = ((Boolean) t).booleanValue();
        NetBankingFragment netBankingFragment = this.fragment;
        if (booleanValue) {
            TextView textView = netBankingFragment.consentText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView2 = netBankingFragment.consentText;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }

    public DetailTextVisibilityObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
