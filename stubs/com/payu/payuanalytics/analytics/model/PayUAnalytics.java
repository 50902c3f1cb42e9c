/* Stand-in for the analytics library's event logger; see BaseAnalytics. */
package com.payu.payuanalytics.analytics.model;

import android.content.Context;

public class PayUAnalytics extends BaseAnalytics {

    public PayUAnalytics(Context context) {
        super(context);
    }
}
