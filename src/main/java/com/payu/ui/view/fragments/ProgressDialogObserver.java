/*
 * Shows or dismisses one blocking progress dialog held in the static NetworkUtils.progressDialog
 * field, so every fragment using this observer shares the same dialog.
 */
package com.payu.ui.view.fragments;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import com.payu.ui.R;
import com.payu.ui.model.utils.NetworkUtils;

public final class ProgressDialogObserver<T> implements androidx.lifecycle.Observer<T> {
    public final Fragment fragment;

    @Override
    public void onChanged(T t) {
        if (((Boolean) t).booleanValue()) {
            Context context = this.fragment.getContext();
            // Without a context, as with a detached fragment, a true value shows nothing.
            if (context != null) {
                ProgressDialog progressDialog = NetworkUtils.progressDialog;
                // A new dialog gets the please-wait message and cannot be cancelled; an existing
                // one is shown again as it is, with the context it was built with.
                if (progressDialog == null) {
                    (NetworkUtils.progressDialog = new ProgressDialog(context))
                            .setMessage(context.getString(R.string.payu_please_wait));
                    NetworkUtils.progressDialog.setCancelable(false);
                    NetworkUtils.progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }
            return;
        }
        ProgressDialog progressDialog = NetworkUtils.progressDialog;
        // Only a showing dialog is dismissed and cleared, so the next true value builds a new one
        // for the current context; a dialog that exists but is not showing is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            NetworkUtils.progressDialog.dismiss();
            NetworkUtils.progressDialog = null;
        }
    }

    public ProgressDialogObserver(Fragment fragment) {
        this.fragment = fragment;
    }
}
