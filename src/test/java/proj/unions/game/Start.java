package proj.unions.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not a test): Android's part under Robolectric. It launches MainActivity and, as the
 * player, picks -Dplatform (Facebook or Google; Facebook when none) and signs in the stand-in
 * account -Daccount=id:name (1001:Player when none).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		String platform = System.getProperty("platform", "Facebook");
		String[] account = System.getProperty("account", "1001:Player").split(":", 2);
		Platform.signIn(platform.equals("Google") ? GooglePlus.NAME : Facebook.NAME, account[0], account[1]);
		Host.launch();
		showScreen();
		AlertDialog choice = Host.choose(platform);
		Host.waitFor(() -> MainActivity.getCurPageIndex() == 3 || ShadowAlertDialog.getLatestAlertDialog() != choice);
		showScreen();
		System.out.println("Game engine got: " + Host.logs("GameEngine"));
	}

	private static void showScreen() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Screen: page " + MainActivity.getCurPageIndex() + ", toast: "
				+ ShadowToast.getTextOfLatestToast() + ", login choice: "
				+ (dialog.isShowing() ? Arrays.toString(shadowOf(dialog).getItems()) : "closed"));
	}
}
