package com.payu.ui.model.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that inflates the layout given under "layoutId" and hands its view to the
 * listener, which fills it: EMI tenures, account types or the delete-card confirmation.
 */
class EmiTenureWidget : BottomSheetDialogFragment() {

    /**
     * Not kept across recreation, so a restored sheet has no listener and its view is left
     * unfilled.
     */
    private var listener: EmiTenureListener? = null

    fun setListener(listener: EmiTenureListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt("layoutId"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before the view is filled, so soft input is adjusted first.
        listener?.adjustSoftInput()
        listener?.onBottomSheetCreated(view, this)
    }

    interface EmiTenureListener {
        fun onBottomSheetCreated(view: View, emiTenureWidget: EmiTenureWidget)

        fun adjustSoftInput() {}
    }
}
