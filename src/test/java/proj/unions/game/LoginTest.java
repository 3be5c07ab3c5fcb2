/*
 * Robolectric end-to-end tests of third-party login. A test signs an account into a ShareSDK
 * platform, launches the app, picks that platform in the chooser and waits for the game engine to
 * log its login parameter. Success cases check the openid, nickname and loginType forwarded to the
 * game (4 for Facebook, 5 for Google). Failure cases check that each kind of error shows its
 * toast, stays on page 0 and reopens the chooser.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;

import com.calrivik.util.SuperTool;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@After
	public void signOut() {
		// Resets both platforms' accounts after each test.
		Platform.signIn(Facebook.NAME, null, null);
		Platform.signIn(GooglePlus.NAME, null, null);
	}

	/** Launches, signs in on the platform and returns what the game engine got. */
	private JSONObject loginToGame(String platform) throws Exception {
		Host.launch();
		Host.choose(platform);
		// Needs both the page switch and a logged parameter. It takes the last entry because an
		// earlier login in the same test also logged one.
		Host.waitFor(() -> MainActivity.getCurPageIndex() == 3 && !Host.logs("GameEngine").isEmpty());
		List<String> parameters = Host.logs("GameEngine");
		return new JSONObject(parameters.get(parameters.size() - 1));
	}

	@Test
	public void facebookAccountsEachReachTheGame() throws Exception {
		Platform.signIn(Facebook.NAME, "1001", "Alice");
		JSONObject alice = loginToGame("Facebook");
		assertEquals("1001", alice.getString("openid"));
		assertEquals("Alice", alice.getString("nickname"));
		assertEquals("4", alice.getString("loginType"));

		Platform.signIn(Facebook.NAME, "1002", "Bob");
		assertEquals("1002", loginToGame("Facebook").getString("openid"));
	}

	@Test
	public void googleLoginReachesTheGame() throws Exception {
		Platform.signIn(GooglePlus.NAME, "2001", "Carol");
		JSONObject carol = loginToGame("Google");
		assertEquals("2001", carol.getString("openid"));
		assertEquals("5", carol.getString("loginType"));
	}

	/** Picks Facebook and waits for the toast and the login choice again. */
	private void failsWith(String message) throws Exception {
		AlertDialog choice = Host.choose("Facebook");
		// A dialog other than the picked one being the latest shows the chooser reopened after the
		// failure.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(0, MainActivity.getCurPageIndex());
	}

	@Test
	public void failedLoginsOfferTheChoiceAgain() throws Exception {
		Host.launch();
		// With no account signed in, the login is cancelled and the toast shows the raw cancel
		// JSON.
		failsWith("{\"loginResult\":\"Cancel\"}");

		// An empty openid draws the server's user-not-found message.
		Platform.signIn(Facebook.NAME, "", "Nobody");
		failsWith("用户不存在,请注册");

		// With the server stopped the request gets no answer, giving the network-error toast.
		GameServer.stop();
		Platform.signIn(Facebook.NAME, "1001", "Alice");
		failsWith("网络错误");

		// A bare server on the same port answers login with state 102, which the client reports
		// with the unknown-error toast.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(SuperTool.getProperties(RuntimeEnvironment.getApplication(), "port"))), 0);
		server.createContext("/user/yz/login", exchange -> {
			byte[] answer = "{\"state\":102}".getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			failsWith("未知错误");
		} finally {
			// Stopped in finally, so the port is freed even when the assertion fails.
			server.stop(0);
		}
	}
}
