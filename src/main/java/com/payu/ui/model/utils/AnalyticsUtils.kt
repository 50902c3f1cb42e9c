package com.payu.ui.model.utils

import android.content.Context
import com.payu.base.models.PaymentType
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.ui.SdkUiInitializer
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Sends the checkout screens' events to the analytics library with the transaction id and
 * merchant key.
 */
object AnalyticsUtils {

    fun trackEvent(context: Context, eventKey: String, eventValue: String) {
        // A new SimpleDateFormat per call, since the class is not thread-safe. The time is local,
        // in the default time zone.
        val event = JSONObject()
            .put("ts", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            .put("txnid", SdkUiInitializer.apiLayer?.payUPaymentParams?.transactionId)
            .put("merchant_key", SdkUiInitializer.apiLayer?.payUPaymentParams?.key)
            .put("event_key", eventKey)
            .put("event_value", eventValue)
        (AnalyticsFactory(context).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS) as PayUAnalytics)
            .log(event.toString())
    }

    /**
     * Logs a payment event of one payment type; details and the success flag go with the value.
     */
    fun logEvent(context: Context, paymentType: PaymentType, value: String, details: String, isSuccess: Boolean) {
        // With empty details only value is sent, and isSuccess is dropped. For example, value
        // "failed" with details "x" and false sends "failed|x|false".
        trackEvent(context, "${paymentType.name} Payment", if (details.isEmpty()) value else "$value|$details|$isSuccess")
    }
}
