/*
 * Drives the player's third-party sign-in. init stores the Activity and initializes
 * ShareSDKOPeration. login shows a chooser offering Facebook and Google that cannot be dismissed,
 * and the chosen platform's result comes back to mLoginCallback. Success hands the data to
 * ThirdLogin.entryGame; an error or cancel shows its message as a toast and opens the chooser
 * again, so the player loops until a login succeeds. init must run before login, because both use
 * the stored Activity.
 */
package com.calrivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calrivik.module.ShareSDKOPeration;
import com.calrivik.util.Constant;

import proj.unions.game.ThirdLogin;

public class YZSDK {
    private static YZSDK instance;
    /**
     * Indexed by the clicked item's position, so its order must match the labels given to
     * setItems: position 0 is Facebook and 1 is Google.
     */
    private static final Constant.LoginType[] LOGIN_TYPES = {Constant.LoginType.FaceBook, Constant.LoginType.Google};
    private Activity mActivity;

    public static YZSDK getInstance() {
        if (instance == null) {
            instance = new YZSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        ShareSDKOPeration.getInstance().init(activity);
    }

    /** Lets the player pick Facebook or Google, then signs in there. */
    public void login() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"Facebook", "Google"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareSDKOPeration.getInstance().login(LOGIN_TYPES[which], "", "", mLoginCallback);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private final BaseOperation.LoginCallback mLoginCallback = new BaseOperation.LoginCallback() {
        @Override
        public void loginSuccess(String data) {
            ThirdLogin.entryGame(data);
        }

        @Override
        public void loginError(String message) {
            loginAgain(message);
        }

        @Override
        public void loginCancel(String message) {
            loginAgain(message);
        }
    };

    private void loginAgain(final String message) {
        // The toast and the new dialog need the UI thread, and the thread the login callback runs
        // on is not known here, so both are posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                login();
            }
        });
    }
}
