/* Stand-in for the analytics library's device-details logger; see BaseAnalytics. */
package com.payu.payuanalytics.analytics.model;

import android.content.Context;

public class PayUDeviceAnalytics extends BaseAnalytics {

    public PayUDeviceAnalytics(Context context) {
        super(context);
    }
}
