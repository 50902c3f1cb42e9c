package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.base.models.CardScheme
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer

/**
 * Shows the detected issuer's image, asked of the api layer; ImageGeneratedListener puts it in
 * place. No issuer shows the default card image.
 */
class IssuerImageObserver<T>(@JvmField val fragment: AddCardFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val scheme = t as CardScheme?
        if (scheme == null) {
            // Null means no scheme matched the digits typed so far, as with an empty or
            // single-digit number.
            fragment.issuerImageView?.setImageResource(R.drawable.payu_cards_placeholder)
        } else {
            // With no api layer set, nothing is asked for and the current image stays.
            SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                ImageParam(PaymentOption(scheme.name, PaymentType.CARD), true, R.drawable.payu_cards_placeholder),
                ImageGeneratedListener(this)
            )
        }
    }
}
