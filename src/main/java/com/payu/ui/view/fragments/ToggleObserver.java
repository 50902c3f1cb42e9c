/*
 * Reads bankImage, the view model's ifscBank and the activity afresh on each posted Boolean, so
 * the bank shown is whichever one ifscBank holds at that moment.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.payu.base.models.PaymentOption;
import com.payu.ui.model.utils.NetworkUtils;

/**
 * Shows bankImage with the bank found for the IFSC (the view model's ifscBank) on true, and sets it
 * to GONE on false.
 */
public final class ToggleObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        ImageView imageView = this.fragment.bankImage;
        // viewModel is used without a null check, so it must be set before any value is posted.
        PaymentOption bank = this.fragment.viewModel.ifscBank;
        Activity activity = this.fragment.getActivity();
        if (imageView == null) {
            return;
        }
        // Any missing piece falls through to hiding the image: true with ifscBank null still gives
        // GONE.
        if (((Boolean) t).booleanValue() && bank != null && activity != null) {
            imageView.setContentDescription(bank.getBankName());
            NetworkUtils.INSTANCE.setImage(activity, imageView, null,
                    NetworkUtils.INSTANCE.getImageParam(null, 0, activity, false, bank));
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        imageView.setVisibility(View.GONE);
    }

    public ToggleObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
