/*
 * Drives SocketVerificationPoller against a MockWebServer, so each queued body answers one HTTP
 * request in order. The poller() helper sets the static paymentResponse and the singleton event
 * listener, points both handlers at the main looper and records verify results in results.
 * Listener callbacks go into events. Tests post verifyRunnable or finishRunnable, or start a
 * network task directly, and then pump the looper with await until a result or an event arrives.
 * The asserts cover polling, the force flag, finishing, cancellation and unreadable replies.
 */
package com.payu.socketverification

import android.app.Activity
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.payu.payuanalytics.analytics.model.BaseAnalytics
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData
import com.payu.socketverification.bean.SocketEventHolder
import com.payu.socketverification.core.PayUNetworkAsyncTask
import com.payu.socketverification.interfaces.ISocketEventListener
import com.payu.socketverification.interfaces.IVerifyResponse
import com.payu.socketverification.polling.SocketVerificationPoller
import com.payu.socketverification.socket.SocketPaymentResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocketVerificationPollerTest {

    /**
     * The server is created once per test instance and shut down in tearDown; bodies queued on it
     * answer requests in first-in, first-out order.
     */
    private val server = MockWebServer()
    private val results = ArrayList<String>()
    private val events = ArrayList<String>()

    /**
     * Replies are queued before polling starts, so the nth request gets the nth body. Once the
     * queue is empty, a request gets no reply.
     */
    private fun poller(vararg replies: String) = SocketVerificationPoller().apply {
        replies.forEach { server.enqueue(MockResponse().setBody(it)) }
        SocketVerificationPoller.paymentResponse = SocketPaymentResponse().apply {
            // The trailing slash is trimmed so that a path such as /upi/finish, appended to this
            // URL, gives a single slash, which the path asserts below expect; the poll interval is
            // kept small so the test loop does not wait long.
            referenceId = "P1"; pushServiceUrl = server.url("/").toString().trimEnd('/'); upiServicePollInterval = "1"
        }
        // The holder is a process-wide singleton, so tearDown clears it and each test sees only
        // its own events.
        SocketEventHolder.SINGLETON.eventListener = object : ISocketEventListener {
            override fun errorReceived(errorCode: Int, errorMessage: String?) { events.add("error $errorCode") }
            override fun transactionCancelled() { events.add("cancelled") }
        }
        pollHandler = Handler(Looper.getMainLooper())
        finishHandler = Handler(Looper.getMainLooper())
        // The poller itself takes the replies of the network tasks it starts; the cancellation
        // test depends on this when it passes the poller to PayUNetworkAsyncTask.
        networkTaskListener = this
        verifyResponseListener = IVerifyResponse { _, r -> results.add(r) }
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the looper clock forward by 100 ms so that delayed poll posts come
            // due. The sleep gives the network thread time to reply, and check throws once five
            // seconds have passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /**
     * The wait is one second; !! makes the test fail if no request arrived in that time.
     */
    private fun body() = JSONObject(server.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8())

    @After
    fun tearDown() {
        server.shutdown()
        SocketEventHolder.SINGLETON.eventListener = null
    }

    @Test
    fun verifyPollsWhilePendingThenReportsTheResultAndStops() {
        // PENDING in capitals and an empty object both keep polling, and the third reply ends it,
        // so three requests are made and one result is reported.
        val p = poller("""{"result":"PENDING"}""", """{}""", """{"result":"success"}""")
        p.pollHandler.post(p.verifyRunnable)
        await { results.isNotEmpty() }
        assertEquals(listOf("success"), results)
        assertEquals(3, server.requestCount)
        // A null pollHandler after the result shows that polling stops once a final result has
        // been reported.
        assertNull(p.pollHandler)
    }

    @Test
    fun forceIsSentOnEveryNthVerify() {
        val p = poller("""{"result":"pending"}""", """{"result":"pending"}""", """{"result":"pending"}""", """{"result":"failure"}""")
        p.forceCountNeeded = 2
        p.pollHandler.post(p.verifyRunnable)
        await { results.isNotEmpty() }
        // With forceCountNeeded = 2 the force flag follows false, true, false, true across four
        // verify requests, so every second request sets it.
        assertEquals(listOf(false, true, false, true), List(4) { body().getBoolean("force") })
    }

    @Test
    fun finishLogsReportsTheResultAndFinishesTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p = poller("""{"result":"failure"}""")
        p.activity = activity
        p.payUAnalytics = PayUAnalytics(activity)
        // LOGGED is static, so it is cleared to let single() see only the entry this finish
        // writes.
        BaseAnalytics.LOGGED.clear()
        p.finishHandler.post(p.finishRunnable)
        await { activity.isFinishing }
        val request = server.takeRequest()
        assertEquals("/upi/finish", request.path)
        // The finish body carries payuId, taken from referenceId P1.
        assertEquals("""{"payuId":"P1"}""", request.body.readUtf8())
        assertEquals(listOf("failure"), results)
        assertTrue(BaseAnalytics.LOGGED.single().contains("finish_using_http"))
    }

    @Test
    fun pendingFinishKeepsPollingUntilVerifyReportsTheResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p = poller("""{"result":"pending"}""", """{"result":"success"}""")
        p.activity = activity
        p.payUAnalytics = PayUAnalytics(activity)
        p.finishHandler.post(p.finishRunnable)
        await { results.isNotEmpty() }
        assertEquals(listOf("success"), results)
        // A pending finish reply leads to a verify request, not to finishing the activity. The
        // activity stays open because the verify reply reports the result.
        assertEquals(listOf("/upi/finish", "/upi/verify"), List(2) { server.takeRequest().path })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unreadableOrFailedFinishStillFinishesTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p = poller("<html>Bad gateway</html>")
        // The listener is removed to show that an unreadable finish reply still finishes the
        // activity when no one is listening.
        SocketEventHolder.SINGLETON.eventListener = null
        p.activity = activity
        p.payUAnalytics = PayUAnalytics(activity)
        p.finishHandler.post(p.finishRunnable)
        await { activity.isFinishing }
        // a finish request that gets no reply at all reports the server error
        val failed = poller()
        // After shutdown the finish request gets no reply. The freshly set listener must then
        // receive error 1003, and no result may be reported.
        server.shutdown()
        failed.sendRequest("FINISH")
        await { events.isNotEmpty() }
        assertEquals(listOf("error 1003"), events)
        assertTrue(results.isEmpty())
    }

    @Test
    fun cancelledRequestStopsPollingAndTellsTheEventListener() {
        val p = poller()
        // A 300 ms header delay keeps the reply from arriving before cancel(true) runs.
        server.enqueue(MockResponse().setBody("""{"result":"success"}""").setHeadersDelay(300, TimeUnit.MILLISECONDS))
        val data = PayUNetworkAsyncTaskData().apply { httpMethod = "POST"; url = server.url("/upi/verify").toString(); postData = "{}"; contentType = "application/json" }
        // The task carries the poller as its listener, with the tag VERIFY; cancelling it must
        // lead to transactionCancelled and stop polling.
        PayUNetworkAsyncTask(p, "VERIFY").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data).cancel(true)
        await { events.isNotEmpty() }
        assertEquals(listOf("cancelled"), events)
        assertTrue(results.isEmpty())
        assertNull(p.pollHandler)
    }

    @Test
    fun malformedReplyReportsError1003AndStops() {
        // An HTML body cannot be read as JSON, which must report error 1003, give no result and
        // clear pollHandler.
        val p = poller("<html>Bad gateway</html>")
        p.pollHandler.post(p.verifyRunnable)
        await { events.isNotEmpty() }
        assertEquals(listOf("error 1003"), events)
        assertTrue(results.isEmpty())
        assertNull(p.pollHandler)
    }
}
