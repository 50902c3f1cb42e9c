/*
 * Counts down the bank page's validity window and, on finish, abandons the payment unless an OTP
 * is being submitted. Only onFinish does work: when online with a reference id it sends a
 * cancelTransaction request, then it reports the 1006 timeout and resets the payment.
 */
package com.payu.otpassist.viewmodel

import android.os.CountDownTimer

import com.payu.otpassist.OtpAssistSession
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.NetworkUtils

class BankTimeoutTimer(val viewModel: OtpAssistViewModel, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        viewModel.apply {
            // An OTP submit in flight wins, and the timer ends with no report and no reset.
            if (!isSubmittingOtp) {
                if (NetworkUtils.isNetworkAvailable(getApplication())) {
                    // Without a reference id there is nothing to cancel, so only the timeout
                    // report and reset follow.
                    if (referenceId != null) {
                        val networkHandler = PayUNetworkHandler()
                        val data = PayUNetworkData().apply {
                            url = OtpAssistSession.config?.paymentUrl + "payuAuth?enableRetry=1&mihpayid=" + referenceId + "&status=6"
                            type = "cancelTransaction"
                        }
                        networkHandler.executeApi(data, viewModel)
                    }
                } else {
                    // Offline, both the 1001 and the 1006 errors are reported, then the payment is
                    // reset below, after both, since the reset clears the callback.
                    reportError("1001", "No Internet", "cancelTransaction")
                }
                // Reported on every finish that isn't blocked by a submit, whether online or not.
                reportError("1006", "Bank page timed out, please verify with your server.",
                    "showWaitOtpTimerTransactionValidity")
                resetPayment()
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }

}
