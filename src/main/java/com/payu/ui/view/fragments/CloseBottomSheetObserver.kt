package com.payu.ui.view.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.payu.ui.model.widgets.EmiTenureWidget

/**
 * Closes the bottom sheet the fragment opened (EMI tenures or account types) when true is
 * observed.
 */
class CloseBottomSheetObserver<T>(val fragment: Fragment) : Observer<T> {
    override fun onChanged(t: T) {
        if (t == true) {
            // Dismisses every EmiTenureWidget in the activity's fragment manager, not only this
            // fragment's; child managers are not searched.
            fragment.activity?.supportFragmentManager?.fragments
                ?.filterIsInstance<EmiTenureWidget>()
                ?.forEach { it.dismiss() }
        }
    }
}
