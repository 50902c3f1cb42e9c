package com.payu.otpassist.network

import android.os.Handler
import android.os.Looper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends a PayUNetworkData with OkHttp: its body as a form POST, or a GET when it has none. The
 * reply reaches the listener on the main thread, since the view model starts timers from it. No
 * answer (a failed call, an unreadable body or an unusable URL) comes as code 0 with an empty body
 * and headers. After cancel, a reply still on its way is dropped.
 */
class PayUNetworkHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var call: Call? = null

    fun executeApi(data: PayUNetworkData, listener: PayUAsyncTaskResponse) {
        // A null or unparseable URL is answered with code 0. The answer is posted rather than
        // called at once, so it always comes on the main thread after executeApi returns.
        val url = data.url?.toHttpUrlOrNull()
        if (url == null) {
            mainHandler.post { listener.onPayUAsyncTaskResponse(data.type, "", Headers.headersOf(), 0) }
            return
        }
        val request = Request.Builder().url(url)
        data.request?.let { request.post(it.toRequestBody(FORM)) }
        val call = client.newCall(request.build())
        // Kept for cancel, which reaches the most recent call only.
        this.call = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(call, listener, data.type, "", Headers.headersOf(), 0)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    // string() reads the whole body and can fail partway; that is reported like no
                    // answer.
                    response.body?.string().orEmpty()
                } catch (e: IOException) {
                    null
                }
                if (body == null) deliver(call, listener, data.type, "", Headers.headersOf(), 0)
                else deliver(call, listener, data.type, body, response.headers, response.code)
            }
        })
    }

    private fun deliver(call: Call, listener: PayUAsyncTaskResponse, type: String, body: String, headers: Headers, code: Int) {
        // Cancellation is checked again on the main thread, so a reply already posted when cancel
        // runs is still dropped.
        mainHandler.post { if (!call.isCanceled()) listener.onPayUAsyncTaskResponse(type, body, headers, code) }
    }

    fun cancel() {
        call?.cancel()
    }

    companion object {
        /**
         * One client shared by every handler, so its connections and threads are pooled.
         */
        private val client = OkHttpClient()
        private val FORM = "application/x-www-form-urlencoded".toMediaType()
    }
}
