/*
 * Robolectric tests of AfAnalytics, which reports game events to AppsFlyer and Facebook. The tests
 * read each SDK's log output under its tag and parse it back into an event name and JSON values.
 * They cover level-ups, role creation with and without a known location, and purchases and logins
 * that read their data from what SavaData holds.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.appsflyer.AppsFlyerLib;
import com.calrivik.util.SavaData;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class AfAnalyticsTest {
	private MainActivity activity;
	private AfAnalytics analytics;

	@Before
	public void launch() throws Exception {
		activity = Host.launch();
		// AfAnalytics keeps the activity it was first built with; this test's activity is a new one.
		Field single = AfAnalytics.class.getDeclaredField("afAnalytics");
		single.setAccessible(true);
		// A null target object sets the static field.
		single.set(null, null);
		analytics = AfAnalytics.getInstance();
	}

	/** The values of each logged event of that name, in order. */
	private static List<JSONObject> events(String tag, String name) throws Exception {
		List<JSONObject> events = new ArrayList<>();
		for (String message : Host.logs(tag)) {
			// Lines look like "name JSON"; matching the name plus a space keeps a name from
			// matching a longer one that starts with it.
			if (message.startsWith(name + " ")) {
				events.add(new JSONObject(message.substring(name.length() + 1)));
			}
		}
		return events;
	}

	@Test
	public void upgradeRoleLvSendsTheLevel() throws Exception {
		analytics.upgradeRoleLv(12);
		// AppsFlyer gets the level as a number, Facebook as the string "12".
		assertEquals(12, events(AppsFlyerLib.TAG, "af_level_achieved").get(0).get("af_level"));
		assertEquals("12", events(AppEventsLogger.TAG, "fb_mobile_level_achieved").get(0).get("fb_level"));
	}

	@Test
	public void createRoleRegistersOnceWithLocation() throws Exception {
		analytics.createRole("dragon");
		List<JSONObject> af = events(AppsFlyerLib.TAG, "af_complete_registration");
		// With no location known, the latitude is logged as 0, and each createRole call sends
		// exactly one registration to each SDK.
		assertEquals(0, af.get(0).getDouble("af_lat"), 0);
		assertEquals(1, af.size());
		List<JSONObject> fb = events(AppEventsLogger.TAG, "fb_mobile_complete_registration");
		assertEquals("dragon", fb.get(0).getString("fb_registration_method"));
		assertEquals(1, fb.size());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		location.simulateLocation(here);
		// No location listener is left registered, so the second createRole must pick up the
		// simulated position without one.
		assertTrue(location.getLocationUpdateListeners().isEmpty());
		analytics.createRole("dragon");
		JSONObject located = events(AppsFlyerLib.TAG, "af_complete_registration").get(1);
		assertEquals(31.25, located.getDouble("af_lat"), 0);
		assertEquals(121.5, located.getDouble("af_long"), 0);
	}

	@Test
	public void payAndLoginReadWhatTheGameSaved() throws Exception {
		// The first call has nothing saved and the second only the item id; neither may log a
		// purchase on either SDK, so both currentPrice and currentItemId must be saved.
		analytics.AfPaySuccess();
		SavaData.getInstance().writeData("currentItemId", "gem_60", "tongji");
		analytics.AfPaySuccess();
		assertTrue(events(AppsFlyerLib.TAG, "af_purchase").isEmpty());
		assertTrue(Host.logs(AppEventsLogger.TAG).isEmpty());

		SavaData.getInstance().writeData("currentPrice", "499", "tongji");
		SavaData.getInstance().writeData("currentItemId", "gem_60", "tongji");
		analytics.AfPaySuccess();
		JSONObject purchase = events(AppsFlyerLib.TAG, "af_purchase").get(0);
		// The saved price is in cents: 499 / 100 gives revenue 4.99 in USD.
		assertEquals(4.99, purchase.getDouble("af_revenue"), 0);
		assertEquals("gem_60", purchase.getString("af_content_id"));
		assertEquals("USD", purchase.getString("af_currency"));
		assertTrue(Host.logs(AppEventsLogger.TAG).contains("fb_mobile_purchase 4.99 USD"));

		SavaData.getInstance().writeData("Acount", "yz_42", "lastUseData");
		analytics.loginSuccess();
		// loginSuccess passes the saved account, key Acount in lastUseData, to AppsFlyer as
		// customer user id and logs one af_login.
		assertTrue(Host.logs(AppsFlyerLib.TAG).contains("customerUserId yz_42"));
		assertEquals(1, events(AppsFlyerLib.TAG, "af_login").size());

		analytics.getFacebookInfo(new AccessToken("token", "77"));
		// getFacebookInfo makes a single Graph "me" request, whose logged form carries the token's
		// user id 77.
		assertEquals("[me {\"id\":\"77\"}]", Host.logs("FacebookGraph").toString());
	}
}
