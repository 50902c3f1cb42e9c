package com.payu.ui.view.fragments;

import com.payu.ui.model.utils.NetworkUtils;

/**
 * Shows the observed message (a failed IFSC lookup) in the shared snackbar, without an icon.
 */
public final class ShowSnackbarObserver<T> implements androidx.lifecycle.Observer<T> {
    public final NetBankingFragment fragment;

    @Override
    public void onChanged(T t) {
        // The value must be a String. The activity is null once the fragment is detached.
        NetworkUtils.INSTANCE.showSnackBar((String) t, 0, this.fragment.getActivity());
    }

    public ShowSnackbarObserver(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }
}
