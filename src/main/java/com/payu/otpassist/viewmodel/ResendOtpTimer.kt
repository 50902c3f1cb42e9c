package com.payu.otpassist.viewmodel

import android.os.CountDownTimer

/**
 * The resend lock: resend is enabled again when it expires.
 */
class ResendOtpTimer(val viewModel: OtpAssistViewModel, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        viewModel.resendEnabled.value = true
    }

    /**
     * Ticks change nothing; only expiry enables resend again.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}
