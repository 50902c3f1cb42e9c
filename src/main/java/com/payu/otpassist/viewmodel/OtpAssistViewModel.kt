/*
 * Runs one OTP card payment from start to finish and exposes its state to a UI through LiveData.
 * startPayment posts the initiate request through the network handler, whose replies come back to
 * onPayUAsyncTaskResponse and are routed by the type string set on each request. The initiate
 * reply then either ends the payment, starts the in-app OTP flow with its timers, submit URL and
 * reference id, or hands an issuer page or ACS template to the host. submitOtp and resendOtp reuse
 * that reference id. Every ending path goes through resetPayment, which clears the session
 * callback and config, so host callbacks and config reads must come before it.
 */
package com.payu.otpassist.viewmodel

import android.Manifest
import android.animation.TimeAnimator
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Base64

import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.payu.otpassist.OtpAssistSession
import com.payu.otpassist.R
import com.payu.otpassist.models.InitiatePaymentResponse
import com.payu.otpassist.models.PayUAcsRequest
import com.payu.otpassist.models.ResendOtpResponse
import com.payu.otpassist.models.ResendOtpStatus
import com.payu.otpassist.models.SubmitOtpResponse
import com.payu.otpassist.models.SubmitOtpStatus
import com.payu.otpassist.network.PayUAsyncTaskResponse
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.Constants
import com.payu.otpassist.utils.NetworkUtils
import com.payu.otpassist.utils.PaymentUtils
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics

import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import okhttp3.Headers

/**
 * Acts both as the listener for network replies and as the frame listener for a TimeAnimator that
 * drives the progress value. The LiveData fields are written with value, which must happen on the
 * main thread, so the methods that write them need to be called from it.
 */
class OtpAssistViewModel(application: Application, analytics: PayUAnalytics) : AndroidViewModel(application), PayUAsyncTaskResponse, TimeAnimator.TimeListener {
    /**
     * Filled from the initiate reply in the in-app OTP flow; submitOtp sends nothing while it is
     * null or empty.
     */
    var submitUrl: String? = null
    /**
     * Both are taken from the key and txnid request parameters in startPayment and are attached to
     * every analytics record that logEvent builds.
     */
    var merchantKey: String? = null
    var txnId: String? = null
    /**
     * These four timers are created in startWaitingTimer, handleInitiatePaymentResponse, submitOtp
     * and the resend reply, and resetPayment cancels all of them and sets them back to null.
     */
    var waitingForOtpTimer: CountDownTimer? = null
    var submitTimer: CountDownTimer? = null
    var autoReadTimer: CountDownTimer? = null
    var resendTimer: CountDownTimer? = null
    /**
     * Progress units that onTimeUpdate advances from 0 to maxProgress in steps of timeStep.
     */
    var progress = 0
    /**
     * Set when a request goes out and cleared when its reply reaches onPayUAsyncTaskResponse.
     */
    var isInitiatingPayment: Boolean = false
    var isSubmittingOtp: Boolean = false
    /**
     * The submit and resend request bodies are built from this value, which is taken from the
     * initiate reply.
     */
    var referenceId: String? = null
    /**
     * Counts gateway-timeout retries of the initiate request; it is only ever incremented, so one
     * view model retries at most once.
     */
    var initiateRetryCount = 0
    /**
     * The last parsed initiate reply; resendOtp and handleRedirectFlow read their URLs and
     * parameters from it.
     */
    var paymentResponse: InitiatePaymentResponse? = null
    var analytics: PayUAnalytics = analytics
    var errorMessage: MutableLiveData<String> = MutableLiveData()
    var issuerUrl: MutableLiveData<String> = MutableLiveData()
    var issuerPostData: MutableLiveData<String> = MutableLiveData()
    var processingMessage: MutableLiveData<String> = MutableLiveData()
    var infoMessage: MutableLiveData<String> = MutableLiveData()
    var sessionClosed: MutableLiveData<Boolean> = MutableLiveData()
    var otpErrorMessage: MutableLiveData<String> = MutableLiveData()
    var dismissed: MutableLiveData<Boolean> = MutableLiveData()
    var resendAllowed: MutableLiveData<Boolean> = MutableLiveData()
    var resendEnabled: MutableLiveData<Boolean> = MutableLiveData()
    var networkMessage: MutableLiveData<String> = MutableLiveData()
    var messageText: MutableLiveData<String> = MutableLiveData()
    var acsTemplate: MutableLiveData<String> = MutableLiveData()
    var logo: MutableLiveData<Drawable> = MutableLiveData()
    var processing: MutableLiveData<Boolean> = MutableLiveData()
    var statusText: MutableLiveData<String> = MutableLiveData()
    var detailText: MutableLiveData<String> = MutableLiveData()
    var hintText: MutableLiveData<String> = MutableLiveData()
    var paymentInfo: MutableLiveData<String> = MutableLiveData()
    var waitingText: MutableLiveData<String> = MutableLiveData()

    var progressValue: MutableLiveData<Int> = MutableLiveData()

    var timeoutFinished: MutableLiveData<Boolean> = MutableLiveData()

    var waitingExpired: MutableLiveData<Boolean> = MutableLiveData()
    var notifier: MutableLiveData<String> = MutableLiveData()
    var timeListener: MutableLiveData<TimeAnimator.TimeListener> = MutableLiveData()

    var submitEnabled: MutableLiveData<Boolean> = MutableLiveData()

    var otpInputEnabled: MutableLiveData<Boolean> = MutableLiveData()

    var otpFailed: MutableLiveData<Boolean> = MutableLiveData()

    var cancelled: MutableLiveData<Boolean> = MutableLiveData()

    var dialogVisible: MutableLiveData<Boolean> = MutableLiveData()
    private val application: Application
    /**
     * Overwritten with the count from each resend reply; a negative count keeps the resend timer
     * from being restarted.
     */
    var attemptsLeft =1
    /**
     * Together with maxProgress, this gives 10000 / 25 = 400 frames from empty to full.
     */
    val timeStep = 25
    val maxProgress = 10000
    /**
     * Milliseconds given to the auto-read timer in the in-app flow: 180000 ms is three minutes.
     */
    val waitingDuration = 180000

    /**
     * Holds the request exactly as passed to startPayment, before txn_s2s_flow is appended, so a
     * retry through startPayment appends that parameter only once.
     */
    var lastRequest: String = ""
    val networkHandler: PayUNetworkHandler = PayUNetworkHandler()
    /**
     * Chooses between the manual and the automatic submit event that is logged when the submit
     * reply arrives.
     */
    var isManualSubmit: Boolean = true

    init {
        this.application = application
    }

    /**
     * Keeps only the last four characters of the ccnum parameter, so "4111111111111111" becomes
     * "****1111"; a missing or shorter value gives just "****".
     */
    fun maskCardNumber(paymentParams: HashMap<String, String>): String {
        return if (paymentParams.containsKey("ccnum") && paymentParams["ccnum"]?.length!! >= 4) {
            "****" + paymentParams["ccnum"]?.takeLast(4)
        } else {
            "****"
        }
    }

    /**
     * The raw reply goes to onPaymentInitiate before it is parsed, so the host sees it even when
     * parsing fails. A reply that lacks either result or cardInfo, or one that throws
     * JSONException, ends in a generic error followed by resetPayment.
     */
    fun handleInitiatePaymentResponse(responseString: String) {
        try {
            OtpAssistSession.callback?.onPaymentInitiate(responseString)
            paymentResponse =
                PaymentUtils.parseInitiatePaymentResponse(responseString)
            if (paymentResponse?.result != null && paymentResponse?.cardInfo!=null) {
                // The status match ignores case, so "SUCCESS" also completes the payment.
                // vibrateOnSuccess runs before resetPayment because it reads the session config
                // that resetPayment clears.
                if (paymentResponse?.result?.status.equals("success", ignoreCase = true)) {
                    OtpAssistSession.callback?.onPaymentSuccess(null, responseString)
                    vibrateOnSuccess()
                    resetPayment()
                } else {
                    // Only the exact string "Enrolled" continues; any other enrollment status,
                    // including null, reports failure to the host and resets.
                    when (paymentResponse?.result?.enrollmentStatus) {
                        "Enrolled" -> {
                            if (paymentResponse?.cardInfo?.bankName != null && paymentResponse?.cardInfo?.cardType != null) {
                                // Shown as the bank name, a space and the card type, and set only
                                // when both values are present.
                                paymentInfo.value = paymentResponse?.cardInfo?.bankName + " " + paymentResponse?.cardInfo?.cardType
                            }
                            // Cards that support native OTP stay in the app. The raw reply is
                            // published, resend stays off until the 15000 ms resend timer with
                            // 1000 ms ticks has run, and the auto-read timer gets waitingDuration.
                            if (paymentResponse?.cardInfo?.nativeOtpSupported!!) {
                                logEvent("otp_assist_event", Constants.PAYMENT_OPTION + "_" + Constants.NATIVE_FLOW)
                                infoMessage.value = responseString
                                resendEnabled.value = false
                                resendTimer = ResendOtpTimer(this, 15000, 1000).start()
                                setMessage(application.getString(R.string.payu_auto_reading_otp))
                                // Both values must be set here: submitOtp sends nothing without
                                // the URL, and it builds its request body from the reference id.
                                submitUrl = paymentResponse?.acsDetails?.submitOtpUrl
                                referenceId = paymentResponse?.result?.referenceId
                                autoReadTimer =
                                    BankTimeoutTimer(
                                        this,
                                        this.waitingDuration.toLong(),
                                        1000
                                    ).start()
                            } else {
                                // Trigger issuer URL and Template Url
                                handleRedirectFlow()
                            }
                        }
                        else -> {
                            OtpAssistSession.callback?.onPaymentFailure(
                                null,
                                responseString
                            )
                            resetPayment()
                        }
                    }
                }
            } else {
                errorMessage.value = "Something went wrong , please verify with your server."
                resetPayment()
            }
        }
        catch (e: JSONException) {
            errorMessage.value = "Something went wrong , please verify with your server."
            resetPayment()
        }
    }

    /**
     * Sends one analytics record as a JSON string holding the transaction id, merchant key, event
     * key, value, package name, local timestamp and app version name. The value passes through
     * URLEncoder, so "1002|startPayment" is sent as "1002%7CstartPayment". Any failure while the
     * record is being built is swallowed and "{}" is logged instead.
     */
    fun logEvent(eventKey: String,eventValue: String){

            val analyticsData = try {
                val jsonObject = JSONObject()
                jsonObject.apply {
                    put("txnid", txnId)
                    put("merchant_key", merchantKey)
                    put(Constants.EVENT_KEY, eventKey)
                    put(Constants.VALUE, URLEncoder.encode(eventValue, "UTF-8"))
                    put("package_name", application.packageName)
                    put(Constants.TIMESTAMP, try {
                        val currentTime = Date(System.currentTimeMillis())
                        // Formatted in the device's default time zone; if formatting fails, the
                        // timestamp is left as an empty string.
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        formatter.format(currentTime)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    })
                    // If the package manager cannot find the app, the record gets an empty version
                    // name instead of failing the event.
                    val versionName: String? = try {
                        application.packageManager.getPackageInfo(application.packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }
                    put(Constants.VERSION_CODE, versionName)

                }
                jsonObject.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
            analytics.log(analyticsData)

    }

    /**
     * Logs the code and the source joined by "|", for example "1001|startPayment", then passes the
     * code and message to the host's onError. It does not end the session. Callers that end the
     * session call resetPayment afterwards, and they must report first because resetPayment clears
     * the callback.
     */
    fun reportError(code: String, message: String, source: String) {
        logEvent("otp_assist_event","$code|$source")
        OtpAssistSession.callback?.onError(code, message)
    }

    /**
     * Sends the OTP only when the network is up and a submit URL is known; with no URL the call
     * does nothing at all. The body is plain text such as "referenceId=abc&otp=123456", with no
     * URL encoding. The reply comes back with type "submit_otp", where the 10000 ms submit timer
     * started here is cancelled.
     */
    fun submitOtp(otp: String?,isManual: Boolean) {
        isManualSubmit = isManual
        if (NetworkUtils.isNetworkAvailable(application)) {
            if (!TextUtils.isEmpty(submitUrl)) {
                isSubmittingOtp = true
                submitTimer = SubmitTimer(this, 10000, 1000).start()
                processingMessage.value = application.getString(R.string.payu_confirming_your_payment)
                val request = "referenceId=$referenceId&otp=$otp"
                val networkData = PayUNetworkData()
                networkData.setRequest(request)
                networkData.setUrl(submitUrl)
                networkData.setType("submit_otp")
                networkHandler?.executeApi(networkData, this)
            }
        } else {
            // With no network, only networkMessage changes, and the session stays open so the user
            // can try again.
            networkMessage.value = application.getString(R.string.payu_otp_no_network)
        }
    }

    /**
     * Sends a resend_otp request for the reference id to the resend URL the initiate reply gives;
     * the reply is handled below.
     */
    fun resendOtp() {
        val networkData = PayUNetworkData()
        networkData.setRequest("referenceId=$referenceId")
        // paymentResponse is set only by the initiate reply, so this call belongs after
        // handleInitiatePaymentResponse; unlike submitOtp, it makes no network check.
        networkData.setUrl(paymentResponse?.acsDetails?.resendOtpUrl)
        networkData.setType("resend_otp")
        networkHandler.executeApi(networkData, this)
    }

    /**
     * This is the final step of every ending path. Afterwards OtpAssistSession.callback and config
     * are null, so host callbacks do nothing and vibrateOnSuccess, which reads config with !!,
     * must run before this call.
     */
    fun resetPayment() {
        if (autoReadTimer != null) {
            autoReadTimer?.cancel()
        }
        if (waitingForOtpTimer != null) {
            waitingForOtpTimer?.cancel()
        }
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
        if (submitTimer != null) {
            submitTimer?.cancel()
        }
        autoReadTimer = null
        waitingForOtpTimer = null
        resendTimer = null
        submitTimer = null
        // sessionClosed is set on every call, so observers learn that the session ended whatever
        // the outcome was.
        sessionClosed.value = true
        networkHandler?.cancel()
        OtpAssistSession.callback = null
        OtpAssistSession.config = null
    }

    /**
     * Builds a SubmitOtpResponse from the metaData object; without metaData, without submitOtp, or
     * with an empty status, nothing changes. A "failed" status, matched without regard to case,
     * first locks input and submit, then reopens both when attemptsLeft is above zero. Because
     * attemptsLeft is read with optInt, a missing count is read as 0 and ends the payment as a
     * failure.
     */
    fun handleSubmitOtpResponse(response: String) {
        try{
            val jsonObject = JSONObject(response)
            val submitOtpResponse = if (jsonObject.has("metaData")) {
                val metaDataObj = jsonObject.getJSONObject("metaData")
                val submitOtpObj = if (metaDataObj.has("submitOtp")) {SubmitOtpStatus(metaDataObj.getJSONObject(
                    "submitOtp"
                ).optString("status"), metaDataObj.getJSONObject("submitOtp").optInt(
                    "attemptsLeft"))} else { null }
                SubmitOtpResponse(metaDataObj.optString("message"), metaDataObj.optString(
                    "referenceId"
                ), metaDataObj.optString("statusCode"), submitOtpObj, metaDataObj.optString(
                    "txnId"
                ), metaDataObj.optString("unmappedStatus"))} else { null }
            if (submitOtpResponse != null && submitOtpResponse.submitOtp != null && !submitOtpResponse.submitOtp?.status.isNullOrEmpty()) {
                if (submitOtpResponse.submitOtp?.status?.lowercase(Locale.ROOT) == "failed") {
                    otpInputEnabled.value = false
                    otpFailed.value = true
                    disableSubmit()
                    setMessage(application.getString(R.string.payu_submit_otp))
                    // For example, attemptsLeft 2 keeps the session open for another OTP, while 0
                    // logs the failure event, calls onPaymentFailure with the raw reply and
                    // resets.
                    if ((submitOtpResponse.submitOtp?.attemptsLeft != null) && submitOtpResponse.submitOtp?.attemptsLeft!! > 0) {
                        // The input and submit disabled above are opened again here, so that another
                        // OTP can be entered.
                        otpInputEnabled.value = true
                        submitEnabled.value = true
                        if (!submitOtpResponse.message.isNullOrEmpty()) {
                            otpErrorMessage.value = submitOtpResponse.message
                        }
                    } else {
                        logEvent("trxn_status_otp_assist_sdk", "failure")
                        OtpAssistSession.callback?.onPaymentFailure(null, response)
                        resetPayment()
                    }
                }
                // Unlike the failed check, this match is case-sensitive, so only lowercase
                // "success" completes the payment. Vibration again comes before resetPayment,
                // which clears the config that vibrateOnSuccess reads.
                if (submitOtpResponse.submitOtp?.status == "success") {
                    logEvent("trxn_status_otp_assist_sdk", "success")
                    OtpAssistSession.callback?.onPaymentSuccess(null, response)
                    vibrateOnSuccess()
                    resetPayment()
                }
            }
        } catch (e: JSONException) {
            // A malformed reply is only reported; the session and its timers stay as they are.
            reportError("1000", "Something went wong.", "handleSubmitOtpResponse")
        }
    }


    /**
     * Handles cards without native OTP by offering the host either the issuer URL with its POST
     * data or, when no URL is given, the decoded ACS template. The host's shouldHandleFallback
     * decides: true publishes the data for the screen, while false or a null result (no callback
     * set) ends the session. With neither a URL nor a template, nothing is published and the
     * session stays open.
     */
    fun handleRedirectFlow(){
        if (!paymentResponse?.acsDetails?.issuerUrl.isNullOrEmpty()) {
            processing.value = true

            // Constructing the POST data string
            val postData = "MD=" + paymentResponse?.acsDetails?.issuerPostParams?.md + "&" +
                    "PaReq=" + paymentResponse?.acsDetails?.issuerPostParams?.paReq + "&" +
                    "TermUrl=" + paymentResponse?.acsDetails?.issuerPostParams?.termUrl
            logEvent("otp_assist_event", Constants.PAYMENT_OPTION + "_" + Constants.WEB_FLOW_THROUGH_ISSUER_URL)
            var payUAcsRequest = PayUAcsRequest()
            payUAcsRequest.issuerUrl = paymentResponse?.acsDetails?.issuerUrl
            payUAcsRequest.issuerPostData = postData
            var useSdk: Boolean? =
                OtpAssistSession.callback?.shouldHandleFallback(payUAcsRequest)
            if (useSdk != null) {
                logEvent("otp_assist_event", Constants.OTP_ASSIST_SHOULD_HANDLE_FALLBACK  + "_" + useSdk.toString())
                if (true == useSdk) {
                    // The POST data is set before the URL, so an observer reacting to issuerUrl
                    // can already read issuerPostData.value.
                    issuerPostData.value = postData
                    issuerUrl.value = paymentResponse?.acsDetails?.issuerUrl
                    // referenceId is replaced only when the reply carries a non-empty one;
                    // otherwise the earlier value is kept.
                    if (!paymentResponse?.result?.referenceId.isNullOrEmpty()) {
                        referenceId = paymentResponse?.result?.referenceId
                    }
                } else {
                    resetPayment()
                }
            } else {
                resetPayment()
            }
        } else if (!paymentResponse?.acsDetails?.acsTemplate.isNullOrEmpty()) {
            logEvent("otp_assist_event", Constants.PAYMENT_OPTION + "_" + Constants.WEB_FLOW_THROUGH_ACS_TEMPLATE)
            processing.value = true
            var decodedTemplate: String? = null
            val encodedString = paymentResponse?.acsDetails?.acsTemplate
            try {
                // Decodes Base64 with DEFAULT flags. Invalid Base64 throws an exception that is
                // swallowed, and the host is then offered a null template.
                val byteData = Base64.decode(encodedString, Base64.DEFAULT)
                decodedTemplate = String(byteData, Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
            }
            val payUAcsRequest = PayUAcsRequest()
            payUAcsRequest.acsTemplate = decodedTemplate
            val useSdk: Boolean? =
                OtpAssistSession.callback?.shouldHandleFallback(payUAcsRequest)
            if (useSdk != null) {
                logEvent("otp_assist_event", Constants.OTP_ASSIST_SHOULD_HANDLE_FALLBACK + "_" + useSdk.toString())
                if (true == useSdk) {
                    acsTemplate.value = decodedTemplate
                    if (!paymentResponse?.result?.referenceId.isNullOrEmpty()) {
                        referenceId = paymentResponse?.result?.referenceId
                    }
                } else {
                    resetPayment()
                }
            } else {
                resetPayment()
            }
        }
    }

    /**
     * With key and txnid both present, the merchant key and transaction id are saved and a device
     * analytics record is logged, and any failure there is only printed. The request then gets
     * txn_s2s_flow=4 appended and an entry for this SDK added to the sdk_platform JSON array. It
     * is posted to the configured payment URL with "_payment" appended. Without network, error
     * 1001 is reported and nothing is sent or reset.
     */
    fun startPayment(requestString: String) {
        if (NetworkUtils.isNetworkAvailable(application)) {
            isInitiatingPayment = true
            // Saved before the parameter is appended, so the single retry in
            // onPayUAsyncTaskResponse replays the caller's original request.
            this.lastRequest = requestString
            var paramsMap = PaymentUtils.postDataToMap(
                requestString
            )
            if (paramsMap.containsKey("key") && paramsMap.containsKey("txnid")) {
                merchantKey = paramsMap["key"].toString()
                txnId = paramsMap["txnid"].toString()
                val contextWeakReference: WeakReference<Context> = WeakReference(application)
                val additionalDetail = JSONObject()
                try {
                    additionalDetail.put("txnid", txnId)
                    additionalDetail.put("merchant_key", merchantKey)
                    additionalDetail.put("os_version", Build.VERSION.SDK_INT.toString() + "")
                    additionalDetail.put("device_manufacturer", Build.MANUFACTURER)
                    additionalDetail.put("device_model", Build.MODEL)
                    additionalDetail.put("otp_assist_sdk_version", "1.2.0")
                    additionalDetail.put("package_name", contextWeakReference.get()!!.packageName)
                    (AnalyticsFactory(
                        contextWeakReference.get()!!.applicationContext
                    ).getAnalyticsClass(
                        AnalyticsType.PAYU_DEVICE_ANALYTICS
                    ) as PayUDeviceAnalytics).log(additionalDetail.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Shadows the parameter from here on, so only this extended string is parsed and sent.
            var requestString = requestString + "&txn_s2s_flow=4"

            processingMessage.value = application.getString(R.string.payu_processing_your_payment)
            val networkData = PayUNetworkData()
            val paymentParams = PaymentUtils.postDataToMap(requestString)
            // A missing or empty sdk_platform starts a new array holding only the platform, name
            // and version object; an existing array keeps its entries and gets this object
            // appended. A value that is not a JSON array throws JSONException, which is caught,
            // and the parameter is left as the caller sent it.
            val sdkPlatformString: String? = if (paymentParams.containsKey("sdk_platform")) paymentParams["sdk_platform"] else ""
            try {
                val jsonArray = if (TextUtils.isEmpty(sdkPlatformString)) {
                    JSONArray()
                } else {
                    JSONArray(sdkPlatformString)
                }
                val jsonObject = JSONObject()
                jsonObject.put("platform", "android")
                jsonObject.put("name", "otp_assist")
                jsonObject.put("version", "1.2.0")
                jsonArray.put(jsonObject)
                paymentParams["sdk_platform"] = jsonArray.toString()
            } catch (e: JSONException) {
            }
            val updatedRequest = OtpAssistSession.config?.paymentUrl + "_payment"
            networkData.setRequest(PaymentUtils.mapToPostData(paymentParams))
            networkData.setType("initiate_payment_response")
            networkData.setUrl(updatedRequest)
            networkHandler?.executeApi(networkData, this)
        } else {
            reportError("1001", "No Internet", "startPayment")
        }
    }

    /**
     * Dispatches every network reply by the type string its request was built with, and unknown
     * types are ignored. An httpCode of 0 is treated as a network timeout. A body that is not a
     * JSON object, or one with a key equal to the gateway-timeout message, is treated as a gateway
     * timeout.
     */
    override fun onPayUAsyncTaskResponse(type: String, response: String, headers: Headers, httpCode: Int) {
        when (type) {
            "initiate_payment_response" -> {
                isInitiatingPayment = false
                if (httpCode == 0) {
                    reportError("1002", "Network timeout, please verify with your server.", "checkInitiateResponse")
                    resetPayment()
                }  else {
                    var timeout = false
                    try {
                        val jsonObject = JSONObject(response)
                        if (jsonObject.has("Gateway timeout, please verify with your server.")) {
                            timeout = true
                        }
                    } catch (e: JSONException) {
                        timeout = true
                    }
                    if (timeout) {
                        // The first gateway timeout replays lastRequest once, and the second
                        // reports 1003 and resets. If lastRequest is empty, the count still rises
                        // but nothing is sent and the session stays open.
                        if (initiateRetryCount == 0) {
                            initiateRetryCount++
                            if (lastRequest.isNotEmpty()) {
                                startPayment(lastRequest)
                            }
                        } else {
                            reportError("1003", "Gateway timeout, please verify with your server.", "checkInitiateResponse")
                            resetPayment()
                        }
                    } else {
                        // Success flow: proceed with response handling.
                        handleInitiatePaymentResponse(response)
                    }
                }
            }
            "submit_otp" -> {
                isSubmittingOtp = false
                if (httpCode == 0) {
                    reportError("1002","Network timeout, please verify with your server.", "checkSubmitOtpResponse")
                    resetPayment()
                } else {
                    // Check for timeout in the response.
                    var timeout = false
                    try {
                        val jsonObject = JSONObject(response)
                        if (jsonObject.has("Gateway timeout, please verify with your server.")) {
                            timeout = true
                        }
                    } catch (e: JSONException) {
                        timeout = true
                    }
                    // Submit replies are never retried; a gateway timeout ends the session.
                    if (timeout) {
                        reportError("1003", "Gateway timeout, please verify with your server.", "checkSubmitOtpResponse")
                        resetPayment()
                    }
                    else {
                        try {
                            // The event logged here depends on the isManual flag passed to the
                            // latest submitOtp call.
                            if(isManualSubmit) {
                                logEvent("otp_assist_event", Constants.OTP_SUBMIT_MANUALLY)
                            }else{
                                logEvent("otp_assist_event", Constants.OTP_SUBMIT_AUTO)
                            }
                            handleSubmitOtpResponse(response)
                        } catch (e: JSONException) {
                            reportError("1000", "Something went wong.", "checkSubmitOtpResponse")
                        }
                    }
                }
                // Runs after every submit outcome, including those that already reset, so the
                // submit timer stops once its reply arrives. After a reset, submitTimer is already
                // null and the cancel is skipped.
                isSubmittingOtp = false
                if (submitTimer != null) submitTimer?.cancel()
            }
            "resend_otp" -> {
                // Logged before parsing, so every resend reply is counted as an event whatever it
                // contains.
                logEvent("otp_assist_event", Constants.OTP_RESEND)
                try {
                    val jsonObject = JSONObject(response)
                    val resendOtpResponse = if (jsonObject.has("metaData")) {
                        val metaDataObj = jsonObject.getJSONObject("metaData")
                        // Only a resendOtp object that contains attemptsLeft is used; otherwise
                        // the reply changes nothing.
                        val resendOtpObj = if (metaDataObj.has("resendOtp") && metaDataObj.getJSONObject("resendOtp").has("attemptsLeft")) {ResendOtpStatus(metaDataObj.getJSONObject(
                                    "resendOtp"
                                ).optString("status"), metaDataObj.getJSONObject("resendOtp").optInt("attemptsLeft"))} else { null }
                        ResendOtpResponse(metaDataObj.optString("message"), metaDataObj.optString(
                            "referenceId"), metaDataObj.optString("statusCode"), resendOtpObj,
                            metaDataObj.optString("txnId"), metaDataObj.optString("unmappedStatus"))
                    } else { null }
                    if (resendOtpResponse?.resendOtp != null && resendOtpResponse.resendOtp?.attemptsLeft != null) {
                        attemptsLeft = resendOtpResponse.resendOtp?.attemptsLeft!!
                        resendEnabled.value = false
                        // A count of 0 still restarts the 15000 ms resend timer and shows the
                        // confirmation, just as 3 would. Only a negative count leaves resend
                        // disabled with no timer.
                        if (attemptsLeft >= 0) {
                            resendEnabled.value = false
                            resendTimer = ResendOtpTimer(this, 15000, 1000).start()
                            networkMessage.value = "Otp sent successfully!"
                        }
                    }
                } catch (e: JSONException) {
                    reportError("1000", "Something went wong.", "handleResendOtpResponse")
                }
            }
            else -> {}
        }
    }

    /**
     * Publishes the current progress, then advances it by timeStep, capped at maxProgress, so the
     * published value trails by one frame. From 9990 it moves to 10000; the next frame publishes
     * 10000 and sets timeoutFinished, which is then set again on every later frame until the
     * animator stops.
     */
    override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
        progressValue.value = progress
        if (progress >= maxProgress) {
            timeoutFinished.value = true
        } else {
            progress = maxProgress.coerceAtMost(progress + timeStep)
        }
    }

    /**
     * Starts only when the config gives a waiting time, so after resetPayment it does nothing.
     * Each 1000 ms tick shows the whole seconds left through integer division, so 44999 ms left
     * shows "44S". When the timer ends, waitingExpired is set and the message switches to the
     * submit prompt.
     */
    fun startWaitingTimer() {
        if (OtpAssistSession.config?.waitingTime!=null) {
        waitingForOtpTimer = object : CountDownTimer(OtpAssistSession.config?.waitingTime!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                waitingText.value = application.getString(R.string.payu_waiting_for_otp) + " " + millisUntilFinished/1000 + "S"
            }
            override fun onFinish() {
                waitingExpired?.value = true
                setMessage(application.getString(R.string.payu_submit_otp))
            }
        }.start()
    }
    }

    /**
     * Vibrates once for 500 ms only when the config asks for it and the VIBRATE permission is
     * granted. It uses VibrationEffect from API 26 and the older vibrate(long) below that. Because
     * it reads the config with !!, callers run it before resetPayment clears the config.
     */
    fun vibrateOnSuccess() {
        val shouldVibrate = OtpAssistSession.config?.shouldVibrateAfterPaymentSuccess!!;
        if (shouldVibrate) {
            if (ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.VIBRATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val vibrator = application?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator?.vibrate(500)
                }
            }
        }
    }

    /**
     * Only turns submit off; handleSubmitOtpResponse turns it back on when attempts remain.
     */
    fun disableSubmit() {
        submitEnabled.value = false
    }

    /**
     * Sets dismissed only; no timer or request is stopped here.
     */
    fun markDismissed() {
        dismissed.value = true
    }

    /**
     * messageText is one line shared by all stages, so each call replaces the previous text; for
     * example, the end of the waiting timer replaces the auto-reading prompt.
     */
    fun setMessage(text: String?) {
        messageText.value = text
    }
}
