package com.payu.socketverification.bean;

import com.payu.socketverification.interfaces.ISocketEventListener;

/**
 * Holds the one listener told of errors and cancellation; null until the caller sets it.
 */
public enum SocketEventHolder {
    SINGLETON;

    /**
     * A single shared field: setting it replaces any earlier listener.
     */
    public ISocketEventListener eventListener;
}
