package com.payu.otpassist.network

import okhttp3.Headers

/**
 * Receives a PayUNetworkHandler reply on the main thread. httpCode 0 means no answer came; the
 * response and headers are then empty, never null.
 */
interface PayUAsyncTaskResponse {
    /**
     * type is the one set on the PayUNetworkData, so one listener can tell its replies apart.
     */
    fun onPayUAsyncTaskResponse(type: String, response: String, headers: Headers, httpCode: Int)
}
