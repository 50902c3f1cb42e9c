/*
 * Polls a push service over HTTP for the final status of a UPI payment described by the static
 * paymentResponse. sendRequest posts a JSON body carrying the payment's reference id to the verify
 * or finish endpoint, and onPayuNetworkAsyncTaskResponse handles the reply by switching on the
 * same "VERIFY" or "FINISH" tag. A pending status re-posts verifyRunnable on pollHandler after the
 * configured interval, which forms the polling loop. Any other status goes to
 * verifyResponseListener and ends the loop through stopPolling. stopPolling nulls the runnables
 * and handlers, and every re-post checks them first, so a stopped instance does not poll again.
 */
package com.payu.socketverification.polling;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.bean.SocketEventHolder;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentBase;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.SocketLogger;
import com.payu.socketverification.util.SocketUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketVerificationPoller extends SocketPaymentBase implements PayuNetworkAsyncTaskInterface {

    public Handler finishHandler;
    /**
     * Each pending reply re-posts verifyRunnable on this handler; once stopPolling sets it to
     * null, no further re-post happens.
     */
    public Handler pollHandler;
    /**
     * While this is null, onPayuNetworkAsyncTaskResponse ignores every reply, including pending
     * ones, so no re-poll happens either.
     */
    public IVerifyResponse verifyResponseListener;
    /**
     * Handed to every network task that sendRequest creates, together with the request type.
     */
    public PayuNetworkAsyncTaskInterface networkTaskListener;

    /**
     * Supplies the analytics context and is finished after a conclusive FINISH reply; each use
     * first checks that it is neither finishing nor destroyed.
     */
    public Activity activity;
    /**
     * Static, so all poller instances share it. It supplies the reference id, the service base URL
     * and the poll interval in seconds, and sendRequest reads it without a null check.
     */
    public static SocketPaymentResponse paymentResponse;
    public PayUAnalytics payUAnalytics;
    /**
     * Counts VERIFY requests since the last forced one; it starts at 1 and is reset to 1 by a
     * forced request and by every FINISH reply.
     */
    public int forceCount = 1;
    /**
     * Period of forced verifies: with 3, requests carry force false, false, true, then repeat. The
     * default -1 is not reached by a counter that counts up from 1, so force stays false.
     */
    public int forceCountNeeded = -1;

    public String sessionId;
    public String transactionId;

    /**
     * Sends the FINISH request when posted on a handler; stopPolling removes it and sets it to
     * null.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            sendRequest("FINISH");
        }
    };
    /**
     * Posted on pollHandler with the poll interval as the delay each time a status is still
     * pending.
     */
    public Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            SocketLogger.log("Post Delayed... ");
            sendRequest("VERIFY");
        }
    };

    /**
     * Each pair is cleared only while both its handler and its runnable are set, so a second call
     * does nothing. removeCallbacks drops delayed posts that have not run, but a request already
     * in flight still gets its reply.
     */
    public void stopPolling() {
        if (finishHandler != null && finishRunnable != null) {
            finishHandler.removeCallbacks(finishRunnable);
            finishRunnable = null;
            finishHandler = null;
        }
        if (pollHandler != null && verifyRunnable != null) {
            pollHandler.removeCallbacks(verifyRunnable);
            verifyRunnable = null;
            pollHandler = null;
        }
    }

    /**
     * Builds one POST with a JSON body and runs it straight away; any type other than "VERIFY"
     * takes the finish route.
     */
    public final void sendRequest(String type) {
        PayUNetworkAsyncTaskData payuNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
        payuNetworkAsyncTaskData.setHttpMethod("POST");
        JSONObject jsonObj = new JSONObject();
        try {
            // The reference id is the only field in a finish body; verify bodies also carry the
            // force flag below.
            jsonObj.put("payuId", paymentResponse.getReferenceId());
        } catch (JSONException e) {
            SocketLogger.log(e.getMessage());
            if (SocketEventHolder.SINGLETON.eventListener != null){
                SocketEventHolder.SINGLETON.eventListener.errorReceived(
                        1003,"Parsing " +e.getMessage());
            }
            stopPolling();
            e.printStackTrace();
        }

        if (type.equals("VERIFY")) {
            payuNetworkAsyncTaskData.setUrl(paymentResponse.getPushServiceUrl()
                    + "/upi/verify");
            SocketLogger.log("Force Count Needed " + forceCountNeeded);
            SocketLogger.log("Force Count current " + forceCount);
            // Once the counter reaches the needed count, the request is sent with force set and the counter restarts
            if (forceCount == forceCountNeeded) {
                // Reset before the flag is added. With forceCountNeeded 2, the first call sends
                // false and raises the count to 2; the second call matches, sends true and resets
                // the count to 1.
                forceCount = 1;
                try {
                    jsonObj.put("force", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (SocketEventHolder.SINGLETON.eventListener != null){
                        SocketEventHolder.SINGLETON.eventListener.errorReceived(
                                1003,"Verify Polling " +e.getMessage());
                    }
                    stopPolling();
                }
            } else {
                try {
                    jsonObj.put("force", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only unforced requests are counted, so forceCountNeeded minus one unforced calls
                // come between forced ones.
                forceCount++;
            }
        } else {
            // Analytics is skipped once the activity is gone, but the finish request is still
            // sent.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                payUAnalytics.log(SocketUtils.getAnalyticsData(activity.getApplicationContext(),
                        "upi_socket", "finish_using_http",
                        null, sessionId, transactionId, null));
            payuNetworkAsyncTaskData.setUrl(paymentResponse.getPushServiceUrl()
                    + "/upi/finish");
        }
        payuNetworkAsyncTaskData.setPostData(String.valueOf(jsonObj));
        payuNetworkAsyncTaskData.setContentType("application/json");
        // THREAD_POOL_EXECUTOR runs the request in parallel with other AsyncTasks instead of
        // queuing it behind them on the default serial executor.
        new PayUNetworkAsyncTask(networkTaskListener, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payuNetworkAsyncTaskData);
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String result, String extras) {
        // The tag given to the task in sendRequest picks the branch; a tag other than "FINISH" or
        // "VERIFY" matches no case and does nothing.
        if (verifyResponseListener != null) {
            switch (extras) {
                case "FINISH":
                    // A finish restarts forced-verify counting, so the next VERIFY counts again
                    // from 1.
                    forceCount = 1;
                    SocketLogger.log("Finish response " + result);
                    try {
                        // A failed request gives a null result, read as an empty reply.
                        JSONObject jsonObject = new JSONObject(result == null ? "" : result);
                        if (jsonObject.has("result")) {
                            if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                if (verifyRunnable != null && pollHandler != null) {
                                    // The interval is in seconds: a value of "5" gives a 5000 ms
                                    // delay before the next VERIFY.
                                    pollHandler.postDelayed(verifyRunnable,
                                            Long.parseLong(paymentResponse.getUpiServicePollInterval())
                                                    * 1000L);
                                    // Returning skips the stopPolling and activity.finish below.
                                    // If the handler or runnable was already cleared, control
                                    // falls through instead and the activity closes.
                                    return;
                                }
                            } else if (verifyResponseListener != null) {
                                // A status outside the pending list is final: the listener gets it
                                // through getVerifyResult, and then polling stops.
                                verifyResponseListener.getVerifyResponse(true, SocketUtils.getVerifyResult(jsonObject.get("result").toString()));
                                stopPolling();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, including the empty reply used for a null
                        // result, is reported here and then also closes the activity below.
                        if (SocketEventHolder.SINGLETON.eventListener != null) {
                            SocketEventHolder.SINGLETON.eventListener.errorReceived(
                                    1003,"Server Error while finishing");
                        }
                        e.printStackTrace();
                    }
                    // Runs after every FINISH response but a pending one that polls again, so the
                    // activity closes whatever the result was.
                    stopPolling();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        activity.finish();
                    break;
                case "VERIFY":
                    // A null result, as a failed request gives, is not re-posted, so polling halts
                    // with no error event and no listener call.
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a result key counts as still pending and is polled
                            // again.
                            if (jsonObject.has("result")) {
                                if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                    if (verifyRunnable != null && pollHandler != null) {
                                        pollHandler.postDelayed(verifyRunnable,
                                                Long.parseLong(paymentResponse.getUpiServicePollInterval())
                                                        * 1000L);
                                    }
                                } else if (verifyResponseListener != null) {
                                    verifyResponseListener.getVerifyResponse(true, SocketUtils.getVerifyResult(jsonObject.get("result").toString()));
                                    stopPolling();
                                }
                            } else {
                                if (verifyRunnable != null && pollHandler != null) {
                                    pollHandler.postDelayed(verifyRunnable,
                                            Long.parseLong(paymentResponse.getUpiServicePollInterval())
                                                    * 1000L);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed VERIFY reply is reported with code 1003 and ends
                            // polling, but unlike FINISH it leaves the activity open.
                            e.printStackTrace();
                            if (SocketEventHolder.SINGLETON.eventListener != null){
                                SocketEventHolder.SINGLETON.eventListener.errorReceived(1003,e.getMessage());
                            }
                            SocketLogger.log("Jsonexception " + e.getMessage());
                            stopPolling();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onTranscationCancelled() {
        // Stops first, so no queued VERIFY or FINISH fires after the cancellation is announced.
        stopPolling();
        if (SocketEventHolder.SINGLETON.eventListener != null) {
            SocketEventHolder.SINGLETON.eventListener.transactionCancelled();
        }
    }
}
