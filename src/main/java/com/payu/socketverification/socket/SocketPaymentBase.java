package com.payu.socketverification.socket;

/**
 * Common base of the socket payment classes.
 */
public abstract class SocketPaymentBase {
}
