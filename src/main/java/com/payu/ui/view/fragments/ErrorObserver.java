/*
 * Reports an ErrorResponse delivered by LiveData on the saved-cards screen. The message is stored
 * through the card option store while the activity is live, then shown in a snackbar with the
 * cards icon.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.payu.base.models.ErrorResponse;
import com.payu.ui.R;
import com.payu.ui.model.utils.NetworkUtils;
import com.payu.ui.model.utils.PaymentOptionStore;

public final class ErrorObserver<T> implements Observer<T> {

    public final SavedCardsFragment owner;

    public ErrorObserver(SavedCardsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {

        ErrorResponse errorResponse = (ErrorResponse) value;

        Activity activity = owner.getActivity();
        // Only the store write needs a live activity; the snackbar call below still runs and
        // receives whatever getActivity() returns.
        if (activity != null && !activity.isFinishing()) {
            PaymentOptionStore.CardOptionStore.storeError(activity.getApplicationContext(),
                    errorResponse.getErrorMessage());
        }

        NetworkUtils.INSTANCE.showSnackBar(errorResponse.getErrorMessage(), R.drawable.payu_cards, owner.getActivity());
    }
}
