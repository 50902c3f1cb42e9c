/*
 * Stand-in for the analytics library (com.payu.payuanalytics), which no registry serves.
 * It sends nothing anywhere: each logged event is written to Logcat and kept in LOGGED, so that a
 * run or a test can read what was logged.
 */
package com.payu.payuanalytics.analytics.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseAnalytics {

    /** Every event logged through any analytics class, oldest first. */
    public static final List<String> LOGGED = Collections.synchronizedList(new ArrayList<>());

    protected final Context context;

    protected BaseAnalytics(Context context) {
        this.context = context;
    }

    public void log(String event) {
        Log.d(getClass().getSimpleName(), event);
        LOGGED.add(event);
    }
}
