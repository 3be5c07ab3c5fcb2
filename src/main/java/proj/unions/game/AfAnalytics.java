/*
 * Reports game milestones (level-ups, role creation, purchases and logins) to both AppsFlyer and
 * the Facebook app-events logger through one lazily created shared instance. Each reporting method
 * builds its own event map or bundle and sends it against the activity captured when that instance
 * was made. Purchase reporting reads the price and item id saved by SavaData under the "tongji"
 * group, and sends nothing when no price is stored. Role creation also reads the last known
 * network location for AppsFlyer's registration event. getInfo registers a Facebook login callback
 * that starts an asynchronous Graph "me" request on success.
 */
package proj.unions.game;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calrivik.util.SavaData;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import proj.unions.general.SuperTools;

public class AfAnalytics {
	/**
	 * Created by the first getInstance call and reused for every later call.
	 */
	private static AfAnalytics afAnalytics = null;
	/**
	 * Read once, when the single instance is built, so later activity changes in SuperTools are
	 * not seen by any event sent here.
	 */
	private Activity mActivity = SuperTools.getInstance().getCurActivity();

	public static AfAnalytics getInstance() {
		if (afAnalytics == null) {
			afAnalytics = new AfAnalytics();
		}
		return afAnalytics;
	}

	/* 升级 */
	public void upgradeRoleLv(int _roleLv) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// AppsFlyer gets the level as an integer with an empty score string.
		eventValue.put("af_level", _roleLv);
		eventValue.put("af_score", "");
		AppsFlyerLib.getInstance().trackEvent(mActivity,
				"af_level_achieved", eventValue);

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		Bundle params = new Bundle();
		// Facebook receives the same level as text, so level 12 is sent as "12".
		params.putString("fb_level",
				String.valueOf(_roleLv));

		logger.logEvent("fb_mobile_level_achieved", params);

	}

	/* 角色创建完成 */
	public void createRole(String _RoleName) {

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		Bundle params = new Bundle();
		// The role name travels in the registration-method parameter.
		params.putString("fb_registration_method",
				_RoleName);
		logger.logEvent("fb_mobile_complete_registration", params);
		// AppsFlyer's registration event, with coordinates, is sent from here.
		locationPlayer();

	}

	// 第三方支付成功统计
	public void AfPaySuccess() {

		// The price is stored as a string in cents. Without a saved price no purchase is reported;
		// a non-numeric value makes Integer.valueOf throw before any event is sent.
		String nPrice = SavaData.getInstance().readData("currentPrice",
				"tongji");
		if (nPrice == null || nPrice.equals("-1")) {
			return;
		}
		String nItemID = SavaData.getInstance().readData("currentItemId",
				"tongji");
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Integer division is avoided by the cast, so a stored "499" becomes 4.99.
		eventValue.put("af_revenue",
				(double) Integer.valueOf(nPrice) / 100);// 结算价格
		eventValue.put("af_content_type", "category_a");// 类型
																				// 商品类型
		eventValue.put("af_content_id", nItemID);// 商品ID
		eventValue.put("af_currency", "USD"); // 货币定制
																	// (美元)
		AppsFlyerLib.getInstance().trackEvent(mActivity,
				"af_purchase", eventValue);

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);

		// Facebook gets the same converted amount, for example 4.99 USD for "499".
		logger.logPurchase(BigDecimal.valueOf((double) Integer
				.valueOf(nPrice) / 100), Currency.getInstance("USD"));


	}

	/* 进入游戏 */
	public void loginSuccess() {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The login event carries no values, and it is tracked before the customer user id and
		// currency below are set.
		AppsFlyerLib.getInstance().trackEvent(mActivity,
				"af_login", eventValue);

		// 账号注册id
		AppsFlyerLib.getInstance().setCustomerUserId(
				SavaData.getInstance().readData("Acount", "lastUseData"));
		// 美元统计
		AppsFlyerLib.getInstance().setCurrencyCode("USD");

		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		// The event name is the literal text with a space, unlike the prefixed names used
		// elsewhere.
		logger.logEvent("login success");
	}

	public void getInfo() {

		// Each call makes a new manager and replaces any earlier one in the field.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Only a successful login goes on to the Graph request; cancel and error
						// do nothing.
						getFacebookInfo(loginResult.getAccessToken());
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {

					}
				});
	}

	public void getFacebookInfo(AccessToken token) {
		GraphRequest request = GraphRequest.newMeRequest(token,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object,
											GraphResponse response) {

						if (object != null) {
							object.optString("name");
						}
					}
				});
		// Runs off the calling thread, and onCompleted is invoked when the response arrives.
		request.executeAsync();
	}

	/**
	 * One network update is requested, and the listener only logs it. The reported position comes
	 * from the last known location and stays 0, 0 when there is none.
	 */
	private void locationPlayer() {
	
		// These stay 0, 0 when no last known location exists.
		double latitude = 0;
		double longitude = 0;
		LocationManager locationManager =
				(LocationManager) this.mActivity.getSystemService(Context.LOCATION_SERVICE);
		LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					Log.e("Map", "Location changed : Lat: "
						+ location.getLatitude() + " Lng: "
							+ location.getLongitude());
				}
			}
			public void onProviderDisabled(String provider) {
			}
			public void onProviderEnabled(String provider) {
			}
			public void onStatusChanged(String provider, int status, Bundle bundle) {
			}
		};
		// A null looper makes the listener's callback run on the calling thread.
		locationManager.requestSingleUpdate(
			LocationManager.NETWORK_PROVIDER, listener, null);
		// Read right after the request, so this value comes from an earlier fix and not from the
		// update just asked for.
		Location currentLocation =
			locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (currentLocation != null) {
			latitude = currentLocation.getLatitude();
			longitude = currentLocation.getLongitude();
		}

		Log.e("YYTAG", "定位latitude=" + latitude);
		Log.e("YYTAG", "定位longitude=" + longitude);

		// createRole sends Facebook's registration event; this is AppsFlyer's.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// For a last fix at 51.5, -0.12 these are sent as is; with none, both are 0.0.
		eventValue.put("af_lat", latitude);
		eventValue.put("af_long", longitude);
		AppsFlyerLib.getInstance().trackEvent(mActivity,
				"af_complete_registration", eventValue);
	
	}

	private CallbackManager callbackManager;
}
