/*
 * Highlights the add card fragment's EMI installment field and recolours its select-installment
 * label with payu_color_0d1b2e when the observed Boolean is true.
 */
package com.payu.ui.view.fragments;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.payu.ui.R;

public final class HighlightTextColorObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        boolean booleanValue = ((Boolean) t).booleanValue();
        AddCardFragment addCardFragment = this.fragment;
        // False is ignored, so this observer never removes the highlight or restores the label
        // colour.
        if (booleanValue) {
            RelativeLayout relativeLayout = addCardFragment.emiInstallmentLayout;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext_highlighted);
            }
            // The background change needs no context, but getColor does, so only the label colour
            // depends on the fragment being attached.
            if (addCardFragment.getContext() != null) {
                AddCardFragment addCardFragment2 = this.fragment;
                TextView textView = addCardFragment2.selectInstallmentLabel;
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(addCardFragment2.getContext(), R.color.payu_color_0d1b2e));
                }
            }
        }
    }

    public HighlightTextColorObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
