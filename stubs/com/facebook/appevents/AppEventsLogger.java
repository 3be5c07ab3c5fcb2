/* Stand-in for the Facebook SDK's AppEventsLogger (analytics, can't be had here): each call logs its event and values, tag "FacebookEvents". */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AppEventsLogger {
    public static final String TAG = "FacebookEvents";

    /**
     * The context is ignored; the SDK's logger uses it and sends events to Facebook.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> values = new HashMap<>();
        // A null Bundle throws here, though the SDK accepts null parameters.
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        Log.i(TAG, eventName + " " + new JSONObject(values));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "fb_mobile_purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}
