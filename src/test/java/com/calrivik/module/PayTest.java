/*
 * Robolectric tests of PayOperation's two purchase paths against a local game server. Each test
 * buys the same item twice. The first time IabHelper or Payssion is set unpaid: the test expects
 * one failed callback and checks the order request the server received. The second time it is set
 * paid: the test expects a success whose data carries the order id PayOperation logged. The @After
 * hook sets both back to unpaid, so one test's paid state cannot leak into the next.
 */
package com.calrivik.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrivik.BaseOperation;
import com.calrivik.dao.PayData;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.payssion.android.sdk.Payssion;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proj.unions.game.Host;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final List<String> succeeded = new ArrayList<>();
	private final List<String> failed = new ArrayList<>();
	private final BaseOperation.PayCallback callback = new BaseOperation.PayCallback() {
		@Override
		public void paySuccess(String message) {
			succeeded.add(message);
		}

		@Override
		public void payFailed(String message) {
			failed.add(message);
		}
	};

	@After
	public void unpaid() {
		IabHelper.setPaid(false);
		Payssion.setPaid(false);
	}

	/** Buys 60 diamonds at 4.99 through Google Play or Payssion; returns the result's JSON. */
	private JSONObject buy(boolean googlePlay, List<String> expected) throws Exception {
		PayData payData = new PayData();
		payData.itemID = "gem_60";
		payData.itemName = "钻石 x60";
		payData.itemDescription = "60颗钻石";
		payData.itemPrice = "4.99";
		payData.extraParamet = "role=7&server=2";
		// Clearing both lists lets the wait and the size check see only this purchase's callbacks.
		succeeded.clear();
		failed.clear();
		PayOperation payOperation = new PayOperation(Host.launch());
		if (googlePlay) {
			payOperation.doGooglePay(payData, callback);
		} else {
			payOperation.doPayssionPay(payData, callback);
		}
		// Waits for any callback. Asserting that the expected list has exactly one entry then also
		// fails if the callback landed in the other list.
		Host.waitFor(() -> succeeded.size() + failed.size() > 0);
		assertEquals(1, expected.size());
		return new JSONObject(expected.get(0));
	}

	/** The order id the game server gave, as PayOperation logged it. */
	private static String loggedOrderId(String prefix) {
		List<String> logs = Host.logs("YYTAG");
		// Keeps only messages with the prefix and takes the latest one, which belongs to this
		// purchase; get throws if none matched.
		logs.removeIf(message -> !message.startsWith(prefix));
		return logs.get(logs.size() - 1).substring(prefix.length());
	}

	@Test
	public void googlePlayPurchase() throws Exception {
		assertEquals("failed", buy(true, failed).getString("payResult"));
		Map<String, String> order = GameServer.lastOrderRequest;
		// The signature is only checked for shape: 20 to 32 lowercase hex digits.
		assertTrue(order.get("sign").matches("[0-9a-f]{20,32}"));
		assertEquals("钻石 x60", order.get("productName"));
		assertEquals("role=7&server=2", order.get("extension"));
		// The server sees payType 4 for Google Play; the Payssion test expects 5.
		assertEquals("4", order.get("payType"));

		IabHelper.setPaid(true);
		JSONObject paid = buy(true, succeeded);
		assertEquals("Success", paid.getString("payResult"));
		JSONObject data = new JSONObject(paid.getString("data"));
		assertEquals(loggedOrderId("out_trade_no="), data.getString("orderID"));
		assertEquals("gem_60", data.getString("sku"));
	}

	@Test
	public void payssionPurchase() throws Exception {
		assertEquals("failed", buy(false, failed).getString("payResult"));
		assertEquals("5", GameServer.lastOrderRequest.get("payType"));
		assertEquals("60颗钻石", GameServer.lastOrderRequest.get("productDesc"));

		Payssion.setPaid(true);
		JSONObject paid = buy(false, succeeded);
		assertEquals("Success", paid.getString("payResult"));
		JSONObject data = new JSONObject(paid.getString("data"));
		assertEquals(loggedOrderId("OrderID="), data.getString("orderID"));
		// The price string 4.99 reaches the result as the double 4.99 and is compared exactly.
		assertEquals(4.99, data.getDouble("amount"), 0);
	}
}
