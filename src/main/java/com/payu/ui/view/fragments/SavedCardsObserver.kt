/*
 * Reacts to the saved cards list that PaymentOptionsFragment observes on SharedViewModel. A
 * non-null list logs a checkout load event, reveals the checkout options section and fills the
 * other options list through SavedCardsAdapter; null hides that section and finishes the activity.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer

import com.payu.base.models.PaymentMode
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedCardsAdapter

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Observer for saved cards along with recording the checkout screen load event
 */
class SavedCardsObserver<T>(val fragment: PaymentOptionsFragment) : Observer<T> {

    override fun onChanged(t: T) {

        val savedCards = t as ArrayList<PaymentMode>?

        if (savedCards != null) {

            fragment.activity?.let {
                if (!it.isFinishing) {
                    val context = it.applicationContext
                    // Load time is measured from the view model's session start; without it no
                    // event is logged, but the list is still shown.
                    val synchronizationTime = fragment.viewModel?.sessionStartTime

                    if (synchronizationTime != null) {
                        recordDotScreenLoad(context, synchronizationTime)
                    }
                }
            }

            fragment.checkoutOptionsLayout?.visibility = View.VISIBLE
            fragment.otherOptionsRecycler?.adapter = SavedCardsAdapter(fragment.viewModel, savedCards)
        } else {
            // A null list leaves nothing to show, so the checkout activity is closed.
            fragment.otherOptionsContainer?.visibility = View.GONE
            fragment.activity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    it.finish()
                }
            }
        }
    }

    /**
     * Builds a JSON event with the current timestamp, transaction id, merchant key and elapsed
     * load time and sends it through PayUAnalytics. Exceptions are printed and swallowed so a
     * logging failure doesn't reach the observer.
     */
    private fun recordDotScreenLoad(
        context: Context,
        synchronizationTime: Long
    ) {
        try {
            val pageLoadTime = JSONObject().apply {

                val tsTime = try {
                    val syncTime = Date(System.currentTimeMillis())
                    // Formats with the device's default locale and time zone.
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    formatter.format(syncTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                put(
                    "ts",
                    tsTime
                )
                put("txnid", SdkUiInitializer.apiLayer?.payUPaymentParams?.transactionId)
                put("merchant_key", SdkUiInitializer.apiLayer?.payUPaymentParams?.key)
                // Elapsed time is truncated to whole seconds: a start 2,750 ms ago logs "2
                // seconds".
                val currentTime =
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - synchronizationTime)
                put("checkout_page_load_time", "$currentTime seconds")
                put("event_key", "Checkout Screen Loaded")
            }

            (AnalyticsFactory(context).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS) as PayUAnalytics)
                .log(pageLoadTime.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
