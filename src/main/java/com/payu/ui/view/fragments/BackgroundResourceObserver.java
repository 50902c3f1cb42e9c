package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

/**
 * Applies the observed drawable resource id as the OTP container background.
 */
public final class BackgroundResourceObserver<T> implements Observer {
    public final OtpFragment owner;

    public BackgroundResourceObserver(OtpFragment otpFragment) {
        this.owner = otpFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int intValue = ((Integer) obj).intValue();
        RelativeLayout relativeLayout = this.owner.containerLayout;
        if (relativeLayout != null) {
            // The value must be a drawable resource id; 0 removes the background.
            relativeLayout.setBackgroundResource(intValue);
        }
    }
}
