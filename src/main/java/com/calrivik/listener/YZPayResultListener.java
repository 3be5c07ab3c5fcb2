/*
 * Receives one purchase outcome, as success, error or cancel with a message.
 */
package com.calrivik.listener;

public interface YZPayResultListener {
    void paySuccess(String message);

    void payError(String message);

    void payCancel(String message);
}
