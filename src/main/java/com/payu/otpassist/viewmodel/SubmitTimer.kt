package com.payu.otpassist.viewmodel

import android.os.CountDownTimer

/**
 * Runs alongside a submit request and is cancelled by its reply. A request that never answers is
 * reported by the network handler (code 0), so expiry has nothing left to do.
 */
class SubmitTimer(viewModel: OtpAssistViewModel, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
    }

    /**
     * Neither ticks nor expiry change any state; a submit ends only with the network handler's
     * reply.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}
