/*
 * Wraps a Payssion client for one-off USD payments. initPayssionData must run first: it keeps the
 * Activity and builds the client from the payssionApiKey and payssionSecretKey entries of
 * config.properties. buy starts the payment on the UI thread and maps Payssion's status to the
 * listener. CANCELLED goes to payCancel, any status other than PAID goes to payError, and PAID
 * goes to paySuccess with a JSON summary.
 */
package com.calrivik.module;

import android.app.Activity;

import com.calrivik.listener.YZPayResultListener;
import com.calrivik.util.SuperTool;
import com.payssion.android.sdk.Payssion;

import org.json.JSONException;
import org.json.JSONObject;

/** Payssion payments in USD for the game server's order id. */
public class GPayssionPurchase {
    private static GPayssionPurchase instance;
    private Activity mActivity;
    private Payssion mPayssion;

    public static GPayssionPurchase instance() {
        if (instance == null) {
            instance = new GPayssionPurchase();
        }
        return instance;
    }

    public void initPayssionData(Activity activity) {
        this.mActivity = activity;
        mPayssion = new Payssion(SuperTool.getProperties(activity, "payssionApiKey"),
                SuperTool.getProperties(activity, "payssionSecretKey"));
    }

    public void buy(final double price, final String orderId, final String extra, final YZPayResultListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPayssion.pay(mActivity, price, "USD", orderId, extra, new Payssion.PayListener() {
                    @Override
                    public void onResult(int status, String transactionId, String description) {
                        if (status == Payssion.CANCELLED) {
                            listener.payCancel(description);
                        } else if (status != Payssion.PAID) {
                            listener.payError(description);
                        } else {
                            // The success message is a JSON object with orderID, transactionId,
                            // amount and extra; a 4.99 payment yields amount 4.99 next to the
                            // order id that was passed in.
                            JSONObject message = new JSONObject();
                            try {
                                message.put("orderID", orderId);
                                message.put("transactionId", transactionId);
                                message.put("amount", price);
                                message.put("extra", extra);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.paySuccess(message.toString());
                        }
                    }
                });
            }
        });
    }
}
