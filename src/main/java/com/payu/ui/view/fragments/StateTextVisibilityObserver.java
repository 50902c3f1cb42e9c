/*
 * Records the observed Boolean on the add card fragment, registers the network receiver when the
 * device is offline, and then shows or hides the consent text.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.TextView;

import com.payu.ui.model.utils.NetworkUtils;

public final class StateTextVisibilityObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        Boolean isEnabled = (Boolean) t;
        // Stored before the network check and the visibility change.
        this.fragment.isReceiverPending = isEnabled;
        AddCardFragment addCardFragment = this.fragment;
        // Only offline: registerNetworkReceiver shows the no-internet message without checking.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(addCardFragment.getContext())) {
            addCardFragment.registerNetworkReceiver();
        }
        AddCardFragment addCardFragment2 = this.fragment;
        // Unboxing needs a non-null value. True shows consentTextView, false hides it with GONE,
        // and an unbound view drops the change.
        if (isEnabled.booleanValue()) {
            TextView textView = addCardFragment2.consentTextView;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView2 = addCardFragment2.consentTextView;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }

    public StateTextVisibilityObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
