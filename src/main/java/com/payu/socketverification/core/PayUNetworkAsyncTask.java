/*
 * Each instance runs one request. doInBackground builds the request from the first data item and
 * runs it synchronously on the task's worker thread. It returns the body text, or null on an
 * IOException. AsyncTask then delivers that value to onPostExecute on the main thread, or calls
 * onCancelled instead if the task was cancelled. type travels with every reply so one listener can
 * tell requests apart. A null listener drops the reply.
 */
package com.payu.socketverification.core;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.util.SocketLogger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request off the main thread and hands the reply body, tagged with type, to the listener
 * on the main thread; a failed request hands back null. A cancelled task calls
 * onTranscationCancelled instead.
 */
public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {

    /**
     * One client shared by all tasks, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final PayuNetworkAsyncTaskInterface listener;
    private final String type;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... params) {
        // Only the first argument is read, and executing with none throws.
        PayUNetworkAsyncTaskData data = params[0];
        RequestBody body = data.getPostData() == null ? null
                : RequestBody.create(data.getPostData(), MediaType.get(data.getContentType()));
        Request request = new Request.Builder().url(data.getUrl())
                .method(data.getHttpMethod(), body).build();
        // try-with-resources closes the response, freeing its connection.
        try (Response response = CLIENT.newCall(request).execute()) {
            // The status code is not checked, so an error status still hands its body text to the
            // listener.
            return response.body().string();
        } catch (IOException e) {
            SocketLogger.log(type + " request failed: " + e.getMessage());
            // Returns null, which onPostExecute passes on as the failure signal.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onPayuNetworkAsyncTaskResponse(result, type);
        }
    }

    @Override
    protected void onCancelled(String result) {
        if (listener != null) {
            listener.onTranscationCancelled();
        }
    }
}
