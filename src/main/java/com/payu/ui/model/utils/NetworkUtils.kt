/*
 * Shared state lives in this object: showSnackBar sets the shown snackbar and its message, and
 * hideSnackBar clears them, so any screen, or ConnectivityReceiver once the network returns, can
 * dismiss what another showed. getImageParam and setImage load a payment option's image through
 * the api layer, with a local image shown first.
 */
package com.payu.ui.model.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentOption
import com.payu.ui.SdkUiInitializer

/**
 * Connectivity checks and the messages, dialog and images the screens share.
 */
object NetworkUtils {

    /**
     * Kept so the next show or hide can dismiss it.
     */
    var snackbar: Snackbar? = null
    var snackbarMessage: String? = null
    var snackbarAction: String? = null
    var lastNetworkState: Int = 0
    var lastNetworkEvent: Int = 0

    @JvmField
    var progressDialog: ProgressDialog? = null

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or no connectivity service counts as offline.
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network gives null, which counts as offline.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Shows the message with its icon at the bottom of the activity, replacing any message shown.
     */
    fun showSnackBar(message: String, drawable: Int, activity: Activity?) {
        // Without an activity or content view nothing is shown and any earlier snackbar stays.
        val root = activity?.findViewById<android.view.View>(android.R.id.content) ?: return
        // Dismissed first so only one message is on screen.
        snackbar?.dismiss()
        val bar = Snackbar.make(root, message, Snackbar.LENGTH_LONG)
        // The icon goes left of the text; 0 for the other sides means no drawable there.
        bar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        bar.show()
        snackbar = bar
        snackbarMessage = message
    }

    /**
     * The "back online" call: hides the message shown by showSnackBar.
     */
    fun hideSnackBar() {
        snackbar?.dismiss()
        snackbar = null
        snackbarMessage = null
    }

    /**
     * imageUrl is used only when paymentOption is null; then a bare option is built from it.
     */
    fun getImageParam(
        imageUrl: String?,
        defaultImage: Int,
        context: Context,
        isCardImage: Boolean,
        paymentOption: PaymentOption?
    ): ImageParam = ImageParam(paymentOption ?: PaymentOption(imageUrl, null), isCardImage, defaultImage)

    /**
     * Shows the default image (or the given placeholder) at once, then the api layer's image.
     */
    fun setImage(activity: Activity, imageView: ImageView?, placeholder: Drawable?, imageParam: ImageParam) {
        if (placeholder != null) imageView?.setImageDrawable(placeholder) else imageView?.setImageResource(imageParam.defaultImage)
        SdkUiInitializer.apiLayer?.getImageForPaymentOption(imageParam, object : OnFetchImageListener {
            override fun onImageGenerated(bitmap: Bitmap?) {
                // The bitmap may arrive later; it is dropped when null or when the activity is
                // finishing.
                if (bitmap != null && !activity.isFinishing) imageView?.setImageBitmap(bitmap)
            }
        })
    }
}
