/*
 * Passes each non-null ErrorResponse observed for AddCardFragment to ViewUtils.handleError, along
 * with the fragment's activity and error view and null as the third argument. A null value means
 * no error and is ignored.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.ErrorResponse;
import com.payu.ui.model.utils.ViewUtils;

public final class ModelRenderObserver<T> implements Observer<T> {
    public final AddCardFragment fragment;

    public ModelRenderObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onChanged(T obj) {
        ErrorResponse errorResponse = (ErrorResponse) obj;
        if (errorResponse != null) {
            ViewUtils.INSTANCE.handleError(this.fragment.getActivity(), this.fragment.errorView, null, errorResponse);
        }
    }
}
