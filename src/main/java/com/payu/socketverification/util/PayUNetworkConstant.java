package com.payu.socketverification.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Holds constants only. PENDING_STATUS_LIST comes from Arrays.asList and is fixed-size, so add or
 * remove throws UnsupportedOperationException.
 */
public final class PayUNetworkConstant {

    /**
     * Statuses that are not final yet, in lower case: replies are lower-cased before the lookup.
     */
    public static final Collection<String> PENDING_STATUS_LIST = Arrays.asList("pending", "in_progress");

    private PayUNetworkConstant() {
    }
}
