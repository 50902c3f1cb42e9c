package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.ui.viewmodel.SavedCardsViewModel;

/**
 * False deletes the selected card (the view model's selectedPosition) through the view model. True does nothing here.
 */
public final class DismissObserver<T> implements Observer<T> {

    public final SavedCardsFragment fragment;

    public DismissObserver(SavedCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {

        boolean close = (Boolean) value;

        if (!close) {
            SavedCardsViewModel viewModel = fragment.savedCardsViewModel;
            if (viewModel != null) {
                viewModel.deleteCard(viewModel.getSelectedPosition());
            }
        }
    }
}
