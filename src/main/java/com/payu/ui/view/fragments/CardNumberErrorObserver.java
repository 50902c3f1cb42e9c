/*
 * Shows or clears a card number error on the add card fragment from the observed String: null
 * means no error, and any other value is the message to show.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.payu.ui.R;

public final class CardNumberErrorObserver<T> implements androidx.lifecycle.Observer<T> {
    public final AddCardFragment fragment;

    @Override
    public void onChanged(T t) {
        String str = (String) t;
        // No error: restore the normal edit text background, and put the offer text view back to
        // the payu_offer_s string, hidden, in the non-error colour.
        if (str == null) {
            RelativeLayout relativeLayout = this.fragment.cardNumberLayout;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            AddCardFragment addCardFragment = this.fragment;
            TextView textView = addCardFragment.offerTextView;
            if (textView != null) {
                // offerTextView serves as both the offer line and the error line, so its text,
                // visibility and colour are all reset together.
                textView.setText(addCardFragment.getResources().getString(R.string.payu_offer_s));
            }
            TextView textView2 = this.fragment.offerTextView;
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
            AddCardFragment addCardFragment2 = this.fragment;
            TextView textView3 = addCardFragment2.offerTextView;
            if (textView3 != null) {
                textView3.setTextColor(ContextCompat.getColor(addCardFragment2.getContext(), R.color.payu_color_0065ff));
                return;
            }
            return;
        }
        // Error: switch to the error background and show the message in offerTextView with the
        // error colour. An empty string is non-null, so it still gets the error styling.
        RelativeLayout relativeLayout2 = this.fragment.cardNumberLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
        }
        TextView textView4 = this.fragment.offerTextView;
        if (textView4 != null) {
            textView4.setText(str);
        }
        TextView textView5 = this.fragment.offerTextView;
        if (textView5 != null) {
            textView5.setVisibility(View.VISIBLE);
        }
        AddCardFragment addCardFragment3 = this.fragment;
        TextView textView6 = addCardFragment3.offerTextView;
        if (textView6 != null) {
            textView6.setTextColor(ContextCompat.getColor(addCardFragment3.getContext(), R.color.payu_color_de350b));
        }
    }

    public CardNumberErrorObserver(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }
}
