/*
 * Receives a generated Bitmap through OnFetchImageListener and places it in the issuer image view,
 * reaching that view through the fragment held by the owning IssuerImageObserver.
 */
package com.payu.ui.view.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.payu.base.listeners.OnFetchImageListener;

public final class ImageGeneratedListener implements OnFetchImageListener {
    public final IssuerImageObserver owner;

    public ImageGeneratedListener(IssuerImageObserver issuerImageObserver) {
        this.owner = issuerImageObserver;
    }

    @Override
    public void onImageGenerated(Bitmap bitmap) {
        // The view is looked up when the callback fires, not at construction, and a null view
        // drops the bitmap.
        ImageView imageView = this.owner.fragment.issuerImageView;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
