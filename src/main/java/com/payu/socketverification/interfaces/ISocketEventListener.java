package com.payu.socketverification.interfaces;

/**
 * Told of errors (code 1003 for a reply that cannot be read) and of a cancelled transaction.
 */
public interface ISocketEventListener {

    /**
     * Called when the transaction is cancelled, with no error code or message.
     */
    void errorReceived(int errorCode, String errorMessage);

    void transactionCancelled();
}
