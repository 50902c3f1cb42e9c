package com.payu.socketverification.util;

import android.util.Log;

public final class SocketLogger {

    /**
     * Every entry shares this tag, so filtering Logcat by it shows them all.
     */
    private static final String TAG = "SocketVerification";

    private SocketLogger() {
    }

    /**
     * Writes to Logcat; a null message (as e.getMessage() may give) is logged as "null".
     */
    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
