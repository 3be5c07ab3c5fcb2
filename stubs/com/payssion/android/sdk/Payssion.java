/*
 * Stand-in for the Payssion payment SDK, which can't be had here. Without an API key a payment
 * fails. Every payment answers unpaid unless a test's own call to setPaid(true) says the player paid.
 */
package com.payssion.android.sdk;

import android.app.Activity;

import java.util.UUID;

public class Payssion {
    public static final int PAID = 2;
    public static final int FAILED = 3;
    public static final int CANCELLED = 4;
    private static volatile boolean sPaid;
    private final String mApiKey;

    public interface PayListener {
        void onResult(int status, String transactionId, String description);
    }

    public Payssion(String apiKey, String secretKey) {
        mApiKey = apiKey;
    }

    /** For tests only: whether the player pays the payments that follow. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void pay(Activity activity, double amount, String currency, String orderId, String description,
                    PayListener listener) {
        if (mApiKey == null || mApiKey.isEmpty()) {
            listener.onResult(FAILED, null, "No API key.");
        } else if (!sPaid) {
            listener.onResult(FAILED, null, "Unpaid: " + amount + " " + currency + " for " + orderId);
        } else {
            listener.onResult(PAID, "T" + UUID.randomUUID(), description);
        }
    }
}
