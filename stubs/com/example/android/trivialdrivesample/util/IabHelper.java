/*
 * Stand-in for Google Play billing's IabHelper, which can't be had here. Setup fails without a
 * public key. Every purchase answers unpaid unless a test's own call to setPaid(true) says the
 * player paid; a paid purchase carries its payload and is consumed.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static volatile boolean sPaid;
    private final String mPublicKey;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        mPublicKey = base64PublicKey;
    }

    /** For tests only: whether the player pays the purchases that follow. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        boolean ok = mPublicKey != null && !mPublicKey.isEmpty();
        listener.onIabSetupFinished(ok ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No public key."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unpaid: " + sku), null);
            return;
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                new Purchase(sku, extraData, "GPA." + UUID.randomUUID()));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase,
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
    }
}
