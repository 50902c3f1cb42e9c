/*
 * Highlights the add card fragment's CVV field and hides its CVV error when the observed Boolean
 * is true.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.ui.R;

public final class HighlightBackgroundObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        boolean booleanValue = ((Boolean) t).booleanValue();
        AddCardFragment addCardFragment = this.fragment;
        // False changes nothing here, so a highlight stays until the background is replaced. The
        // error view is hidden with GONE, which frees its space.
        if (booleanValue) {
            RelativeLayout relativeLayout = addCardFragment.cvvLayout;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext_highlighted);
            }
            TextView textView = addCardFragment.errorCvvView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public HighlightBackgroundObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
