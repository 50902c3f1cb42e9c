/*
 * Loads the image described by each emitted ErrorModel into the add card fragment's expiry tooltip
 * icon, passing the model's image URL and default image to NetworkUtils.
 */
package com.payu.ui.view.fragments;

import android.app.Activity;
import android.widget.ImageView;

import com.payu.ui.model.models.ErrorModel;
import com.payu.ui.model.utils.NetworkUtils;

public final class ImageLoadObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        ErrorModel errorModel = (ErrorModel) t;
        // A null model is ignored.
        if (errorModel != null) {
            NetworkUtils networkUtils = NetworkUtils.INSTANCE;
            Activity activity = this.fragment.getActivity();
            ImageView imageView = this.fragment.expiryTooltipIcon;
            // No load starts for an activity that is finishing or destroyed; getActivity is used
            // without a null check, so the fragment must be attached when a value arrives.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                networkUtils.setImage(activity, imageView, null, networkUtils.getImageParam(errorModel.imageUrl, errorModel.defaultImage, activity, false, null));
            }
        }
    }

    public ImageLoadObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
