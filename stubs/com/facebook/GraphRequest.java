/*
 * Stand-in for the Facebook SDK's GraphRequest (can't be had here): a me-request answers on the
 * main thread with the token's user, and logs it, tag "FacebookGraph".
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject(Collections.singletonMap("id", token.getUserId()));
        Log.i("FacebookGraph", "me " + me);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
