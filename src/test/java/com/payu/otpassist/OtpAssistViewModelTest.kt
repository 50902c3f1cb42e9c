/*
 * Robolectric tests of OtpAssistViewModel run against a MockWebServer. setUp points
 * OtpAssistSession's config at the server and its callback at a RecordingCallback. The tests
 * expect that callback's calls list to hold entries such as "initiate", "failure" or "error 1001",
 * in order. initiate queues the server's replies, starts a payment and waits on the main looper
 * until the first entry arrives. idleFor advances the main looper's clock so the resend lock and
 * the bank page timeout fire. The cases cover the initiate request, the native OTP, resend and
 * issuer-page flows, the 100x error codes, reply parsing and the post-data helpers.
 */
package com.payu.otpassist

import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64

import com.payu.otpassist.utils.PaymentUtils
import com.payu.otpassist.viewmodel.OtpAssistViewModel
import com.payu.payuanalytics.analytics.model.PayUAnalytics

import java.time.Duration

import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtpAssistViewModelTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server, started in setUp and
     * shut down in tearDown.
     */
    private val server = MockWebServer()
    private val callback = RecordingCallback()
    private val calls = callback.calls
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: OtpAssistViewModel

    @Before
    fun setUp() {
        server.start()
        // Every request the view model makes goes to the mock server's root; this is set before
        // the view model is built.
        OtpAssistSession.config = OtpAssistConfig(server.url("/").toString())
        OtpAssistSession.callback = callback
        vm = OtpAssistViewModel(app, PayUAnalytics(app))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Built on each call because the submit and resend URLs depend on the started server's port.
     */
    private fun native() = """{"result":{"status":"pending","enrollmentStatus":"Enrolled","referenceId":"R1"},""" +
        """"cardInfo":{"bankName":"Bank","cardType":"VISA","nativeOtpSupported":true},""" +
        """"acsDetails":{"submitOtpUrl":"${server.url("/submit")}","resendOtpUrl":"${server.url("/resend")}"}}"""

    private fun reply(body: String) = MockResponse().setBody(body)

    private fun initiate(vararg replies: MockResponse) {
        // Replies are served in the order queued, one per request.
        replies.forEach { server.enqueue(it) }
        vm.startPayment("key=k&txnid=t1&ccnum=4111111111111111")
        awaitMain { calls.isNotEmpty() }
    }

    /**
     * Runs the delayed main-looper tasks that fall due within the given span, e.g. 16 s passes the
     * 15 s resend lock.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Clearing the active network makes the view model see no connection.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun initiatePostsToThePaymentUrlAndHandsTheRawReplyToTheMerchant() {
        initiate(reply(native()))
        val request = server.takeRequest()
        assertEquals("POST /_payment", "${request.method} ${request.path}")
        val body = PaymentUtils.postDataToMap(request.body.readUtf8())
        // The body must carry txn_s2s_flow=4, and sdk_platform as a JSON array whose first entry
        // is named otp_assist.
        assertEquals("4", body["txn_s2s_flow"])
        assertEquals("otp_assist", JSONArray(body["sdk_platform"]).getJSONObject(0).getString("name"))
        // The merchant gets the initiate reply unchanged.
        assertEquals(native(), callback.initiateReply)
    }

    @Test
    fun nativeFlowShowsTheCardAndLocksResendFor15Seconds() {
        initiate(reply(native()))
        assertEquals("Bank VISA", vm.paymentInfo.value)
        assertEquals("Auto reading OTP…", vm.messageText.value)
        assertEquals(false, vm.resendEnabled.value)
        idleFor(16)
        assertEquals(true, vm.resendEnabled.value)
    }

    @Test
    fun aWrongOtpWithNoAttemptsLeftEndsInFailure() {
        initiate(reply(native()), reply("""{"metaData":{"message":"Invalid","submitOtp":{"status":"failed","attemptsLeft":0}}}"""))
        vm.submitOtp("111111", true)
        awaitMain { calls.size > 1 }
        // Discards the initiate request so the next takeRequest returns the submit.
        server.takeRequest()
        // The submit carries the referenceId from the initiate reply (R1) and the typed OTP.
        assertEquals("/submit referenceId=R1&otp=111111", server.takeRequest().let { it.path + " " + it.body.readUtf8() })
        assertEquals(listOf("initiate", "failure"), calls)
        assertEquals(true, vm.sessionClosed.value)
    }

    @Test
    fun resendAsksTheResendUrlForANewOtpAndRestartsTheLock() {
        initiate(reply(native()), reply("""{"metaData":{"resendOtp":{"status":"success","attemptsLeft":2}}}"""))
        // The first resend waits out the initial 15 s lock.
        idleFor(16)
        vm.resendOtp()
        awaitMain { vm.networkMessage.value != null }
        server.takeRequest()
        assertEquals("/resend referenceId=R1", server.takeRequest().let { it.path + " " + it.body.readUtf8() })
        assertEquals("Otp sent successfully!", vm.networkMessage.value)
        // A successful resend locks resend again for another 15 s.
        assertEquals(false, vm.resendEnabled.value)
        idleFor(16)
        assertEquals(true, vm.resendEnabled.value)
    }

    @Test
    fun theIssuerPageIsOfferedAndLoadedWhenTheMerchantLetsTheLibraryHandleIt() {
        initiate(reply("""{"result":{"enrollmentStatus":"Enrolled","referenceId":"R2"},"cardInfo":{"nativeOtpSupported":false},""" +
            """"acsDetails":{"issuerUrl":"https://bank/acs","issuerPostParams":{"md":"R2","paReq":"abc","termUrl":"https://pg/t"}}}"""))
        // The issuer params are expected under renamed keys (md to MD, paReq to PaReq, termUrl to
        // TermUrl), joined without encoding.
        val postData = "MD=R2&PaReq=abc&TermUrl=https://pg/t"
        assertEquals(listOf("initiate", "fallback https://bank/acs $postData null"), calls)
        assertEquals(postData, vm.issuerPostData.value)
        assertEquals("https://bank/acs", vm.issuerUrl.value)
        // With the RecordingCallback's default handleFallback, the page is loaded and the session
        // stays open.
        assertNull(vm.sessionClosed.value)
    }

    @Test
    fun theAcsTemplateIsDecodedAndARefusalEndsTheSession() {
        callback.handleFallback = false
        val page = "<form>bank</form>"
        // The template is Base64 without line breaks; the fallback entry holds the decoded page,
        // and acsTemplate stays unset after the refusal.
        val encoded = Base64.encodeToString(page.toByteArray(), Base64.NO_WRAP)
        initiate(reply("""{"result":{"enrollmentStatus":"Enrolled"},"cardInfo":{"nativeOtpSupported":false},"acsDetails":{"acsTemplate":"$encoded"}}"""))
        assertEquals(listOf("initiate", "fallback null null $page"), calls)
        assertNull(vm.acsTemplate.value)
        assertEquals(true, vm.sessionClosed.value)
    }

    @Test
    fun anotherEnrollmentStatusIsAFailure() {
        // Any enrollmentStatus other than "Enrolled" ends in failure.
        initiate(reply("""{"result":{"status":"failure","enrollmentStatus":"Not Enrolled"},"cardInfo":{}}"""))
        assertEquals(listOf("initiate", "failure"), calls)
        assertEquals(true, vm.sessionClosed.value)
    }

    @Test
    fun startingOfflineReports1001() {
        offline()
        // Offline at start, the error is reported at once and no request reaches the server.
        vm.startPayment("key=k&txnid=t1")
        assertEquals(listOf("error 1001"), calls)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun noAnswerReports1002() {
        server.shutdown()
        // With the server already down, the connection fails: 1002 is reported and the session
        // closes.
        initiate()
        assertEquals(listOf("error 1002"), calls)
        assertEquals(true, vm.sessionClosed.value)
    }

    @Test
    fun aGatewayTimeoutIsRetriedOnceThenReports1003() {
        val timeout = MockResponse().setResponseCode(504).setBody("<html>Gateway Time-out</html>")
        // Two 504 replies are queued; a request count of 2 shows exactly one retry before 1003.
        initiate(timeout, timeout)
        assertEquals(listOf("error 1003"), calls)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun theBankPageTimeoutCancelsTheTransactionAndReports1006() {
        initiate(reply(native()), reply("{}"))
        // 181 s passes the bank page timeout; the queued "{}" answers the cancel GET that carries
        // status=6 and the referenceId as mihpayid.
        idleFor(181)
        server.takeRequest()
        assertEquals("GET /payuAuth?enableRetry=1&mihpayid=R1&status=6", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(listOf("initiate", "error 1006"), calls)
        assertEquals(true, vm.sessionClosed.value)
    }

    @Test
    fun theBankPageTimeoutOfflineReports1001And1006() {
        initiate(reply(native()))
        // Going offline after the native flow starts means the cancel cannot be sent, so 1001 is
        // reported before 1006.
        offline()
        idleFor(181)
        assertEquals(listOf("initiate", "error 1001", "error 1006"), calls)
    }

    // The reply-parsing branches.

    @Test
    fun anInitiateReplyWithoutCardInfoOnlyClosesTheSession() {
        // Calling the handler directly bypasses the server; "initiate" is still recorded, but no
        // failure callback follows.
        vm.handleInitiatePaymentResponse("""{"result":{"status":"success"}}""")
        assertEquals("Something went wrong , please verify with your server.", vm.errorMessage.value)
        assertEquals(true, vm.sessionClosed.value)
        assertEquals(listOf("initiate"), calls)
    }

    @Test
    fun aSuccessStatusInTheInitiateReplyEndsThePaymentAtOnce() {
        // An upper-case "SUCCESS" status is expected to count as success.
        vm.handleInitiatePaymentResponse("""{"result":{"status":"SUCCESS"},"cardInfo":{}}""")
        assertEquals(listOf("initiate", "success"), calls)
    }

    @Test
    fun submitRepliesWithoutAStatusAreIgnoredAndMalformedOnesReported() {
        // A reply without a status and a "pending" one add nothing. Only the malformed metaData
        // reports 1000, and the 502 HTML reply to submit_otp reports 1003.
        vm.handleSubmitOtpResponse("""{"metaData":{"submitOtp":{"attemptsLeft":2}}}""")
        vm.handleSubmitOtpResponse("""{"metaData":{"submitOtp":{"status":"pending"}}}""")
        vm.handleSubmitOtpResponse("""{"metaData":"none"}""")
        vm.onPayUAsyncTaskResponse("submit_otp", "<html>Bad gateway</html>", Headers.headersOf(), 502)
        assertEquals(listOf("error 1000", "error 1003"), calls)
    }

    @Test
    fun aResendReplyWithoutAttemptsLeftChangesNothing() {
        // Without attemptsLeft the resend reply changes nothing, so both values stay null.
        vm.onPayUAsyncTaskResponse("resend_otp", """{"metaData":{"resendOtp":{"status":"success"}}}""", Headers.headersOf(), 200)
        assertNull(vm.networkMessage.value)
        assertNull(vm.resendEnabled.value)
    }

    @Test
    fun postDataIsUrlDecodedAndEncoded() {
        // Percent escapes and '+' are decoded, and an empty value stays "".
        val map = PaymentUtils.postDataToMap("email=a%40b.com&note=x%26y+z&empty=")
        assertEquals(mapOf("email" to "a@b.com", "note" to "x&y z", "empty" to ""), map)
        // Encoding the decoded map and decoding it again must give the same map.
        assertEquals(map, PaymentUtils.postDataToMap(PaymentUtils.mapToPostData(map)))
    }
}
