/* Stand-in for IabHelper's IabResult (see IabHelper). */
package com.example.android.trivialdrivesample.util;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * Keeps the message as given, whereas the sample's IabResult appends the response description.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
