package com.payu.ui.model.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.payu.base.models.ErrorResponse
import com.payu.ui.R

object ViewUtils {

    /**
     * Shows the error's message (or the default one) in the screen's error view, or in a snackbar
     * when the screen has no text view for it.
     */
    fun handleError(activity: Activity?, errorView: View?, defaultMessage: String?, errorResponse: ErrorResponse) {
        // The error's own message wins over the default; with neither, nothing is shown.
        val message = errorResponse.errorMessage ?: defaultMessage ?: return
        if (errorView is TextView) {
            errorView.text = message
            errorView.visibility = View.VISIBLE
        } else {
            // A null view or any view that is not a TextView falls back to the snackbar.
            NetworkUtils.showSnackBar(message, R.drawable.payu_cards, activity)
        }
    }
}
