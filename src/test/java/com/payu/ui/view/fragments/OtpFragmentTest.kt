/*
 * Tests OtpFragment in a plain AppCompatActivity against a MockWebServer that answers three
 * requests in order: enrollment, whose reply points submitOtpUrl at the server's /submit path,
 * then a failed submit, then a successful one. OtpAssistSession's static config and callback are
 * set before the fragment is created. awaitMain waits for each step's visible result before the
 * next action. The test follows the whole flow: the progress bar filling, the auto-read wait
 * ending, a wrong OTP answered with its message while input stays open, and a right OTP that
 * reports success and removes the fragment.
 */
package com.payu.ui.view.fragments

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.payu.otpassist.OtpAssistConfig
import com.payu.otpassist.OtpAssistSession
import com.payu.otpassist.RecordingCallback
import com.payu.otpassist.awaitMain
import com.payu.ui.R

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OtpFragmentTest {

    @Test
    fun progressFillsTheWaitEndsAndAWrongOtpWithAttemptsLeftTakesAnotherAndTheRightOneClosesTheScreen() = MockWebServer().use { server ->
        server.enqueue(MockResponse().setBody("""{"result":{"enrollmentStatus":"Enrolled","referenceId":"R1"},""" +
            """"cardInfo":{"nativeOtpSupported":true},"acsDetails":{"submitOtpUrl":"${server.url("/submit")}"}}"""))
        // The second reply is a failed submit with attempts left. Its message "Invalid OTP"
        // becomes the error text, and the callback records nothing for it.
        server.enqueue(MockResponse().setBody("""{"metaData":{"message":"Invalid OTP","submitOtp":{"status":"failed","attemptsLeft":2}}}"""))
        // The third reply succeeds, which adds "success" to the callback and closes the screen.
        server.enqueue(MockResponse().setBody("""{"metaData":{"submitOtp":{"status":"success"}}}"""))
        val callback = RecordingCallback()
        // The 45000 here is matched by the 45-second idle further down, after which the waiting
        // text is gone.
        OtpAssistSession.config = OtpAssistConfig(server.url("/").toString(), 45000)
        OtpAssistSession.callback = callback
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = OtpFragment.newInstance("key=k&txnid=t1&ccnum=4111111111111111")
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val input = view.findViewById<EditText>(R.id.otpInput)!!
        val submit = view.findViewById<Button>(R.id.otpSubmit)!!
        val error = view.findViewById<TextView>(R.id.otpError)!!
        val progress = view.findViewById<ProgressBar>(R.id.otpProgress)!!
        // The bar starts empty. It reads 10000 by the time the first callback call ("initiate") is
        // recorded.
        assertEquals(0, progress.progress)
        // Each idle of the main looper runs the animator's frames, advancing its clock frame by frame.
        awaitMain { callback.calls.isNotEmpty() }
        assertEquals(10000, progress.progress)
        assertEquals("Auto reading OTP…", fragment.titleText!!.text.toString())
        val waiting = view.findViewById<TextView>(R.id.otpWaiting)!!
        assertEquals(View.VISIBLE, waiting.visibility)
        // Advancing the clock 45 seconds ends the auto-read wait, and the waiting text hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        assertEquals(View.GONE, waiting.visibility)

        input.setText("111111")
        submit.performClick()
        awaitMain { error.text.isNotEmpty() }
        assertEquals("Invalid OTP", error.text.toString())
        // With attempts left, both the input and the button stay enabled for another try.
        assertTrue(input.isEnabled && submit.isEnabled)

        input.setText("222222")
        submit.performClick()
        awaitMain { callback.calls.size > 1 }
        // Exactly two calls: the failed submit adds none.
        assertEquals(listOf("initiate", "success"), callback.calls)
        assertFalse(fragment.isAdded)
    }
}
