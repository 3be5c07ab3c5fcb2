/*
 * Contract for a platform login backend. Callers pass a Context to init and forward the lifecycle
 * calls. Each login's outcome comes back through LoginCallback as success data or as an error or
 * cancel message. PayCallback carries payment outcomes.
 */
package com.calrivik;

import android.content.Context;

import com.calrivik.util.Constant;

public interface BaseOperation {
    void register(String account, String password, RegisterCallback registerCallback);

    void login(Constant.LoginType loginType, String account, String password, LoginCallback loginCallback);

    void init(Context context);

    void onCreate();

    void onDestroy();

    interface LoginCallback {
        void loginSuccess(String data);

        void loginError(String message);

        void loginCancel(String message);
    }

    interface PayCallback {
        void paySuccess(String message);

        void payFailed(String message);
    }

    interface RegisterCallback {
    }
}
