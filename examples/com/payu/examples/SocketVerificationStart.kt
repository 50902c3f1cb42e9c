/*
 * Runs a socket-verification poll against a local UpiPushService. paymentResponse is set on the
 * poller's class before any poller exists. Both handlers are bound to the main looper, so each
 * poll and the final timeout run only when the loop idles that looper. The outcome lands in result
 * from whichever listener fires first: verify, error or cancel.
 */
package com.payu.examples

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.payu.gateway.UpiPushService
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.socketverification.bean.SocketEventHolder
import com.payu.socketverification.interfaces.ISocketEventListener
import com.payu.socketverification.interfaces.IVerifyResponse
import com.payu.socketverification.polling.SocketVerificationPoller
import com.payu.socketverification.socket.SocketPaymentResponse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Socket verification as a merchant app runs it: polls the UPI push service stand-in for a payment's
 * final status, prints it and shows it on a screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocketVerificationStart {

    @Test
    fun start() {
        val service = UpiPushService()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val status = TextView(activity).apply { text = "Waiting for the UPI payment…" }
        activity.setContentView(status)
        var result: String? = null

        // Set statically, so every SocketVerificationPoller reads this one response.
        SocketVerificationPoller.paymentResponse = SocketPaymentResponse().apply {
            referenceId = "403993715531075171"
            pushServiceUrl = service.url
            upiServicePollInterval = "2"
        }
        SocketEventHolder.SINGLETON.eventListener = object : ISocketEventListener {
            override fun errorReceived(errorCode: Int, errorMessage: String?) { result = "error $errorCode: $errorMessage" }
            override fun transactionCancelled() { result = "cancelled" }
        }
        val poller = SocketVerificationPoller().apply {
            pollHandler = Handler(Looper.getMainLooper())
            finishHandler = Handler(Looper.getMainLooper())
            // Inside apply, this is the poller itself, so it acts as its own network listener.
            networkTaskListener = this
            verifyResponseListener = IVerifyResponse { _, verified -> result = verified }
            this.activity = activity
            payUAnalytics = PayUAnalytics(activity)
            forceCountNeeded = 2
            sessionId = "session-1"
            transactionId = "txn-1"
        }
        // post only queues verifyRunnable; the loop below is what runs it.
        poller.pollHandler.post(poller.verifyRunnable)
        // The 60 second delay counts on the looper's clock, and idleFor moves that clock, not wall
        // time.
        poller.finishHandler.postDelayed(poller.finishRunnable, 60_000)

        val end = System.currentTimeMillis() + 20_000
        // Stops when a result arrives or after 20 seconds of wall time, whichever comes first.
        while (result == null && System.currentTimeMillis() < end) {
            // Runs every task due within the next 100 ms of looper time, including re-posted
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Gives the background network threads real time to answer.
            Thread.sleep(5)
        }
        // Stopped before the check, so the service also stops when no result came.
        service.stop()
        println("Socket verification result: $result")
        status.text = "UPI payment ${SocketVerificationPoller.paymentResponse.referenceId}: ${result ?: "no result"}"
        Screens.show("socket-verification", activity.window.decorView)
        // Runs after the screen is saved, so a missing result still leaves a PNG.
        check(result != null) { "no result from the poller" }
    }
}
