/*
 * A callback for tests that records each callback it gets as a string in calls, keeps the last
 * initiate reply, and answers shouldHandleFallback with the handleFallback flag. awaitMain lets a
 * test wait for replies that other threads post to the main looper.
 */
package com.payu.otpassist

import android.os.Looper

import com.payu.otpassist.models.PayUAcsRequest

import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The merchant's callback in the tests: records what it is told. */
class RecordingCallback(var handleFallback: Boolean = true) : OtpAssistCallback {
    val calls = ArrayList<String>()
    var initiateReply: String? = null

    override fun onPaymentInitiate(response: String) {
        initiateReply = response
        calls.add("initiate")
    }

    override fun onPaymentSuccess(merchantResponse: String?, payuResponse: String) { calls.add("success") }

    override fun onPaymentFailure(merchantResponse: String?, payuResponse: String) { calls.add("failure") }

    override fun onError(errorCode: String, errorMessage: String) { calls.add("error $errorCode") }

    override fun shouldHandleFallback(payUAcsRequest: PayUAcsRequest): Boolean {
        // The issuer URL, post data and template all go into the entry, so one string comparison
        // checks every field the fallback request carried.
        calls.add("fallback ${payUAcsRequest.issuerUrl} ${payUAcsRequest.issuerPostData} ${payUAcsRequest.acsTemplate}")
        return handleFallback
    }
}

/** Runs the main looper until the replies, delivered there, make done() true. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        assertTrue("no reply in time", System.currentTimeMillis() < end)
        Thread.sleep(10)
        // The looper is drained after each sleep, so work posted to the main looper runs and can
        // change what done() sees; after five seconds the assertion fails the test.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
