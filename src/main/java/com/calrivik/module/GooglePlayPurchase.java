/*
 * Runs Google Play in-app purchases through IabHelper. initGoogleData keeps the Activity, builds
 * the helper from the googlePublicKey entry of config.properties and starts setup, storing setup's
 * result in mSetupResult. buy runs on the UI thread and reports payError if setup failed.
 * Otherwise it launches the purchase flow with the order id as developer payload. A successful
 * purchase is consumed right away, and the listener gets paySuccess with a JSON summary only once
 * consumption succeeds. A user cancel maps to payCancel and any other failure to payError.
 */
package com.calrivik.module;

import android.app.Activity;

import com.calrivik.listener.YZPayResultListener;
import com.calrivik.util.SuperTool;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/** Google Play in-app billing through IabHelper; the game server's order id is the purchase payload. */
public class GooglePlayPurchase {
    /**
     * Request code under which the purchase flow's activity result comes back.
     */
    private static final int RC_REQUEST = 10001;
    private static GooglePlayPurchase instance;
    private Activity mActivity;
    private IabHelper mHelper;
    private IabResult mSetupResult;

    public static GooglePlayPurchase instance() {
        if (instance == null) {
            instance = new GooglePlayPurchase();
        }
        return instance;
    }

    public void initGoogleData(Activity activity) {
        this.mActivity = activity;
        mHelper = new IabHelper(activity, SuperTool.getProperties(activity, "googlePublicKey"));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Only stored here, not acted on: buy checks it before each purchase, so buy must
                // not run before setup has reported.
                mSetupResult = result;
            }
        });
    }

    public void buy(final String sku, final String extra, final String orderId, final YZPayResultListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSetupResult.isFailure()) {
                    listener.payError(mSetupResult.getMessage());
                    return;
                }
                mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        // The cancel check comes first because a user cancel is not a success
                        // response, so isFailure would also be true for it; testing in the other
                        // order would turn cancels into payError.
                        if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                            listener.payCancel(result.getMessage());
                        } else if (result.isFailure()) {
                            listener.payError(result.getMessage());
                        } else {
                            consume(purchase, extra, listener);
                        }
                    }
                }, orderId);
            }
        });
    }

    private void consume(Purchase purchase, final String extra, final YZPayResultListener listener) {
        // Consuming lets the same sku be bought again; if consumption fails the listener gets
        // payError, although the purchase itself already succeeded.
        mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isFailure()) {
                    listener.payError(result.getMessage());
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    // orderID is read back from the developer payload, which buy set to the order
                    // id it was given.
                    message.put("orderID", purchase.getDeveloperPayload());
                    message.put("sku", purchase.getSku());
                    message.put("googleOrderId", purchase.getOrderId());
                    message.put("extra", extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.paySuccess(message.toString());
            }
        });
    }
}
