/*
 * Turns an observed Integer layout id into a newly built EmiTenureWidget dialog. The id reaches
 * the widget through its arguments Bundle under the "layoutId" key. The widget is then stored in
 * AddCardFragment.emiWidget, shown, and given the fragment as its listener. Nothing is shown while
 * the host activity is missing, finishing or destroyed.
 */
package com.payu.ui.view.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.payu.ui.model.widgets.EmiTenureWidget;

/**
 * Opens an EmiTenureWidget dialog for the observed layout id, attached to the host activity's fragment
 * manager.
 */
public final class LayoutIdObserver<T> implements Observer<T> {
    public final AddCardFragment fragment;

    public LayoutIdObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onChanged(T obj) {
        AddCardFragment addCardFragment = this.fragment;
        final int intValue = ((Integer) obj).intValue();
        // The id is unboxed before this check, so a null value throws even when the activity is
        // gone.
        if (addCardFragment.getActivity() == null || addCardFragment.getActivity().isFinishing() || addCardFragment.getActivity().isDestroyed()) {
            return;
        }
        EmiTenureWidget emiWidget = new EmiTenureWidget();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", intValue);
        emiWidget.setArguments(bundle);
        // The widget must be stored before the lines below, because the dialog tag and the
        // listener call both read it back from this field.
        addCardFragment.emiWidget = emiWidget;
        FragmentManager supportFragmentManager = addCardFragment.getActivity().getSupportFragmentManager();
        Fragment current = addCardFragment.emiWidget;
        emiWidget.show(supportFragmentManager, current != null ? current.getTag() : null);
        EmiTenureWidget shownWidget = addCardFragment.emiWidget;
        // The listener is attached only after show(), so AddCardFragment becomes the callback
        // target of the dialog that was just displayed.
        if (shownWidget != null) {
            shownWidget.setListener(addCardFragment);
        }
    }
}
