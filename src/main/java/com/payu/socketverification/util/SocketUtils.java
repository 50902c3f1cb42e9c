package com.payu.socketverification.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketUtils {

    private SocketUtils() {
    }

    /**
     * Builds one analytics event as JSON; null values are left out.
     */
    public static String getAnalyticsData(Context context, String eventKey, String eventValue,
                                          String bankCode, String sessionId, String transactionId,
                                          String merchantKey) {
        JSONObject data = new JSONObject();
        try {
            // A null context throws NullPointerException here, and the JSONException catch below
            // does not handle it.
            data.put("package_name", context.getPackageName());
            data.put("event_key", eventKey);
            data.put("event_value", eventValue);
            data.put("bank_code", bankCode);
            data.put("session_id", sessionId);
            data.put("txnid", transactionId);
            data.put("key", merchantKey);
            // ts is milliseconds since the epoch, unlike the formatted local time that
            // AnalyticsUtils sends.
            data.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            // On failure the object is still returned with whatever fields were already put.
            SocketLogger.log(e.getMessage());
        }
        return data.toString();
    }

    /**
     * The result handed to IVerifyResponse: the final status as the push service sent it.
     */
    public static String getVerifyResult(String result) {
        return result;
    }
}
