/*
 * Shows a non-empty observed String as an offer message on AddCardFragment. The card number layout
 * gets the rounded edit-text background, and the offer text view gets the text, becomes visible
 * and is tinted with payu_color_0065ff. An empty string changes nothing, so any earlier text and
 * visibility remain.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.payu.ui.R;

public final class NonEmptyErrorObserver<T> implements Observer<T> {
    public final AddCardFragment fragment;

    public NonEmptyErrorObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onChanged(T obj) {
        String str = (String) obj;
        // The String must be non-null, because length() on null throws. No path here hides the
        // offer view again.
        if (str.length() != 0) {
            RelativeLayout relativeLayout = this.fragment.cardNumberLayout;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = this.fragment.offerTextView;
            if (textView != null) {
                textView.setText(str);
            }
            TextView textView2 = this.fragment.offerTextView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            TextView textView3 = this.fragment.offerTextView;
            if (textView3 != null) {
                textView3.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.payu_color_0065ff));
            }
        }
    }
}
