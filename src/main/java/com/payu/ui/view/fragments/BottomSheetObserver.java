/*
 * Opens a bottom sheet whose layout is the Integer resource id delivered by LiveData for the
 * net-banking fragment. The sheet receives the id as its "layoutId" argument and is stored on the
 * fragment, replacing any earlier reference. It is then shown through the activity's fragment
 * manager and given the fragment as its listener.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.payu.ui.model.widgets.EmiTenureWidget;

public final class BottomSheetObserver<T> implements Observer<T> {

    public final NetBankingFragment fragment;

    public BottomSheetObserver(NetBankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {
        int layoutId = (Integer) value;

        Activity activity = fragment.getActivity();
        // No sheet is built while the activity is missing, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        EmiTenureWidget bottomSheet = new EmiTenureWidget();
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        bottomSheet.setArguments(args);
        fragment.bottomSheet = bottomSheet;

        bottomSheet.show(
                fragment.getActivity().getSupportFragmentManager(),
                fragment.bottomSheet != null ? fragment.bottomSheet.getTag() : null);
        if (fragment.bottomSheet != null) {
            fragment.bottomSheet.setListener(fragment);
        }
    }
}
