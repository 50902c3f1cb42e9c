/* Stand-in for the analytics library's factory; see BaseAnalytics. */
package com.payu.payuanalytics.analytics.factory;

import android.content.Context;

import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.BaseAnalytics;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics;

public class AnalyticsFactory {

    private final Context context;

    public AnalyticsFactory(Context context) {
        this.context = context;
    }

    public BaseAnalytics getAnalyticsClass(AnalyticsType type) {
        return type == AnalyticsType.PAYU_DEVICE_ANALYTICS
                ? new PayUDeviceAnalytics(context) : new PayUAnalytics(context);
    }
}
