/*
 * Shows or hides one shared progress dialog, stored in NetworkUtils.progressDialog, as the
 * add-card screen's Boolean loading flag changes. True shows a non-cancelable please-wait dialog
 * owned by the fragment's activity, reusing the stored dialog when its owner matches. False
 * dismisses a showing dialog and clears the shared field.
 */
package com.payu.ui.view.fragments;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.payu.ui.R;
import com.payu.ui.model.utils.NetworkUtils;

public final class ProgressObserver<T> implements Observer<T> {

    public final AddCardFragment fragment;

    public ProgressObserver(AddCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        // A null value throws NullPointerException when unboxed in the if.
        Boolean isLoading = (Boolean) value;

        if (isLoading) {
            Context context = fragment.getContext();
            // Nothing happens while the fragment is detached and has no context.
            if (context != null) {
                // A dialog left from an earlier activity is replaced by one on this fragment's.
                if (NetworkUtils.progressDialog == null || NetworkUtils.progressDialog.getOwnerActivity() != fragment.getActivity()) {
                    NetworkUtils.progressDialog = new ProgressDialog(context);
                    NetworkUtils.progressDialog.setOwnerActivity(fragment.requireActivity());
                    NetworkUtils.progressDialog.setMessage(context.getString(R.string.payu_please_wait));
                    NetworkUtils.progressDialog.setCancelable(false);
                    NetworkUtils.progressDialog.show();
                } else {
                    NetworkUtils.progressDialog.show();
                }
            }
        } else if (NetworkUtils.progressDialog != null && NetworkUtils.progressDialog.isShowing()) {
            NetworkUtils.progressDialog.dismiss();
            NetworkUtils.progressDialog = null;
        }
    }
}
