/*
 * Keeps the selection in process-wide objects that outlive any one screen; saveCardOption sets
 * both fields, so the card also becomes the selection. Errors and saved-card actions go out
 * through AnalyticsUtils.trackEvent.
 */
package com.payu.ui.model.utils

import android.content.Context
import com.payu.base.models.CardOption
import com.payu.base.models.PaymentOption

/**
 * Keeps what the user chose for the payment under way, and logs the saved-card actions.
 */
object PaymentOptionStore {

    object CardOptionStore {
        var selectedOption: PaymentOption? = null
        var cardOption: CardOption? = null
        var lastError: String? = null

        fun saveSelectedOption(context: Context, option: PaymentOption) {
            selectedOption = option
        }

        fun saveCardOption(context: Context, cardOption: CardOption) {
            this.cardOption = cardOption
            // A card replaces any earlier selection.
            selectedOption = cardOption
        }

        @JvmStatic
        fun storeError(context: Context, message: String?) {
            // Kept before logging; a null message is sent as an empty value.
            lastError = message
            AnalyticsUtils.trackEvent(context, "Error", message ?: "")
        }

        fun logDeleteOptionAction(context: Context, action: String, title: String) {
            AnalyticsUtils.trackEvent(context, title, action)
        }

        fun logSavedCardsAction(context: Context, action: String, isManageMode: Boolean) {
            // The event key tells manage mode apart: with isManageMode true an action logs under
            // "Manage Saved Cards".
            AnalyticsUtils.trackEvent(context, if (isManageMode) "Manage Saved Cards" else "Saved Cards", action)
        }
    }
}
