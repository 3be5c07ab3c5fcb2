/* Stand-in for IabHelper's Purchase (see IabHelper). */
package com.example.android.trivialdrivesample.util;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mOrderId;

    /**
     * Takes the values directly, whereas the sample's Purchase parses them from the purchase JSON.
     */
    public Purchase(String sku, String developerPayload, String orderId) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mOrderId = orderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
