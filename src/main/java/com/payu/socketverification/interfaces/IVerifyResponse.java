package com.payu.socketverification.interfaces;

/**
 * Receives the final status of the payment once polling has settled it.
 */
public interface IVerifyResponse {

    /**
     * Called once polling has settled the status; result holds that final status as received.
     */
    void getVerifyResponse(boolean isVerified, String result);
}
