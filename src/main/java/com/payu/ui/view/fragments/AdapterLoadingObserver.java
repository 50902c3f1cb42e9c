/*
 * Mirrors a Boolean loading flag into the saved-cards fragment's adapter: the flag is copied into
 * the adapter's showLoading and the adapter is refreshed so it redraws.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.ui.model.adapters.SavedCardsAdapter;

public final class AdapterLoadingObserver<T> implements Observer<T> {

    public final SavedCardsFragment fragment;

    public AdapterLoadingObserver(SavedCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T value) {

        // A null value throws NullPointerException on unboxing, and a non-Boolean value fails the
        // cast.
        boolean isLoading = (Boolean) value;

        if (isLoading) {
            // The adapter is read from the fragment at each change, so one set after this observer
            // was made is still used; a null adapter skips both steps.
            SavedCardsAdapter adapter = fragment.savedCardsAdapter;
            if (adapter != null) {
                adapter.showLoading = true;
            }
            if (adapter != null) {
                adapter.refresh();
            }
        } else {
            SavedCardsAdapter adapter = fragment.savedCardsAdapter;
            if (adapter != null) {
                adapter.showLoading = false;
            }
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }
}
