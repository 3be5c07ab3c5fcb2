/* Stand-in for the Facebook SDK's LoginManager (sign-in, can't be had here): it logs each registration, tag "FacebookLogin". */
package com.facebook.login;

import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        Log.i("FacebookLogin", "registerCallback");
    }
}
