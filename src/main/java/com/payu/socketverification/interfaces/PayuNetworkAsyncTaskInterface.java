package com.payu.socketverification.interfaces;

/**
 * Gets a PayUNetworkAsyncTask's reply body (null when the request failed) with the type it was
 * started with, or the news that the task was cancelled.
 */
public interface PayuNetworkAsyncTaskInterface {

    /**
     * extras carries back the type the task was started with, so one listener can serve several
     * requests.
     */
    void onPayuNetworkAsyncTaskResponse(String result, String extras);

    void onTranscationCancelled();
}
