/*
 * Runs the OTP assist flow against a local PaymentGateway. Config and callback are set before the
 * fragment is added, so they are in place when the fragment starts the payment. Each callback
 * appends to results in the order the calls arrive. Replies come back on background threads and
 * are posted to the main looper, which Robolectric runs only when told to. So each waitFor polls
 * its condition, sleeps, and drains the looper. PaymentGateway.use closes the gateway even when a
 * check throws.
 */
package com.payu.examples

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.payu.gateway.PaymentGateway
import com.payu.otpassist.OtpAssistCallback
import com.payu.otpassist.OtpAssistConfig
import com.payu.otpassist.OtpAssistSession
import com.payu.otpassist.models.PayUAcsRequest
import com.payu.ui.R
import com.payu.ui.view.fragments.OtpFragment

import java.util.concurrent.TimeUnit

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The OTP assist start: as a merchant app would, it sets OtpAssistSession's config (paymentUrl at
 * the gateway stand-in) and callback, opens OtpFragment for a card payment, reads the OTP from the
 * SMS the gateway sent, types a wrong OTP first and then the right one, and prints what the
 * callback received.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtpAssistStart {

    @Test
    fun start() {
        PaymentGateway().use { gateway ->
            val results = ArrayList<String>()
            // A waitingTime of 60000 gives a 60 second countdown on the OTP screen.
            OtpAssistSession.config = OtpAssistConfig(gateway.url, 60000L, true)
            OtpAssistSession.callback = object : OtpAssistCallback {
                override fun onPaymentInitiate(response: String) { results.add("onPaymentInitiate: $response") }
                override fun onPaymentSuccess(merchantResponse: String?, payuResponse: String) { results.add("onPaymentSuccess: $payuResponse") }
                override fun onPaymentFailure(merchantResponse: String?, payuResponse: String) { results.add("onPaymentFailure: $payuResponse") }
                override fun onError(errorCode: String, errorMessage: String) { results.add("onError: $errorCode $errorMessage") }
                // Returning true keeps a fallback inside the library, so the session does not end
                // there.
                override fun shouldHandleFallback(payUAcsRequest: PayUAcsRequest): Boolean = true
            }
            // The txnid takes the current time in milliseconds, so each run sends a new
            // transaction id. The email's @ is written as %40 because the body is form-encoded.
            val postData = "key=demoKey&txnid=txn${System.currentTimeMillis()}&amount=499.00&productinfo=Book" +
                "&firstname=Asha&email=asha%40example.com&phone=9876543210&pg=CC&bankcode=CC" +
                "&ccnum=4012001037141112&ccname=Asha&ccvv=123&ccexpmon=12&ccexpyr=2030"
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val fragment = OtpFragment.newInstance(postData)
            // commitNow applies the transaction synchronously, so requireView on the next line
            // already has a view.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val root = fragment.requireView()
            val error = root.findViewById<TextView>(R.id.otpError)!!

            // Waits for the first callback, which is expected to be onPaymentInitiate.
            waitFor { results.isNotEmpty() }
            // Blocks for up to 10 seconds while the gateway's SMS queue stays empty.
            val sms = gateway.smsInbox.poll(10, TimeUnit.SECONDS)
            println("SMS: $sms")
            Screens.show("otp-assist", root)

            // Takes the first run of six digits in the SMS.
            val otp = Regex("\\d{6}").find(sms)!!.value
            // Adds one to the first digit, mod 10. This always gives a wrong OTP of the same
            // length: "482913" becomes "582913", and "9…" becomes "0…".
            type(root, ((otp[0] - '0' + 1) % 10).toString() + otp.substring(1))
            // The screen's error text is the sign that the wrong OTP was rejected.
            waitFor { error.text.isNotEmpty() }
            Screens.show("otp-assist-wrong-otp", root)

            type(root, otp)
            // A second callback entry means the correct OTP got a final answer.
            waitFor { results.size > 1 }
            println("Callback results:")
            results.forEach { println("  $it") }
            println("OTP screen still shown: ${fragment.isAdded}")
        }
    }

    /**
     * Sets the input and clicks submit without draining the looper. Any reply is picked up by the
     * next waitFor.
     */
    private fun type(root: android.view.View, otp: String) {
        println("Typing OTP $otp and submitting")
        root.findViewById<EditText>(R.id.otpInput)!!.setText(otp)
        root.findViewById<Button>(R.id.otpSubmit)!!.performClick()
    }

    /** Lets the gateway answer and the main thread take its reply. */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall time for each wait.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            // check throws IllegalStateException once the deadline passes.
            check(System.currentTimeMillis() < end) { "no reply from the gateway" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
