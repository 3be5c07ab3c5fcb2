/* Stand-in for the AppsFlyer SDK (analytics, can't be had here): each call logs its event and values, tag "AppsFlyer". */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + new JSONObject(eventValues));
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "customerUserId " + id);
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i(TAG, "currencyCode " + currencyCode);
    }
}
