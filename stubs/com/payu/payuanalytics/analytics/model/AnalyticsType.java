/* Stand-in for the analytics library's analytics kinds; see BaseAnalytics. */
package com.payu.payuanalytics.analytics.model;

public enum AnalyticsType {
    PAYU_ANALYTICS,
    PAYU_DEVICE_ANALYTICS
}
