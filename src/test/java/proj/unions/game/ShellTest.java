/*
 * Robolectric tests of app start-up and of how ThirdLogin hands the login parameter to the game
 * engine, observed through the GameEngine log tag.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.mob.MobSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import proj.unions.general.SuperTools;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	@Test
	public void startInitsSdkAndShowsLoginChoice() throws Exception {
		MainActivity activity = Host.launch();
		assertSame(activity, SuperTools.getInstance().getCurActivity());
		assertEquals(0, MainActivity.getCurPageIndex());
		// Launch must have initialized MobSDK with the app key.
		assertEquals("yz_mob_app_key", MobSDK.getAppkey());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Arrays.asList("Facebook", "Google"), Arrays.asList(shadowOf(dialog).getItems()));
	}

	@Test
	public void gameTakesTheStoredLoginParameter() throws Exception {
		MainActivity activity = Host.launch();
		// The first entryGame switches to page 3, passes the parameter to the game once, shows the
		// entering-game toast and logs login status true.
		ThirdLogin.entryGame("first");
		Host.waitFor(() -> MainActivity.getCurPageIndex() == 3);
		assertEquals(Arrays.asList("first"), Host.logs("GameEngine"));
		assertEquals("正在进入游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.logs("unions").contains("==========LoginStatus:true"));

		// On the game page entryGame clears the layout and notifies the game itself.
		MainActivity.getCurLayout().addView(new View(activity));
		ThirdLogin.entryGame("second");
		Host.waitFor(() -> Host.logs("GameEngine").size() == 2);
		assertEquals(0, MainActivity.getCurLayout().getChildCount());

		// Switching roles resubmits the stored parameter.
		ThirdLogin.fromOpenLoginUI(true);
		// The log lists both parameters and then the second again, so the resubmission uses the
		// latest one stored.
		assertEquals(Arrays.asList("first", "second", "second"), Host.logs("GameEngine"));
	}

	@Test
	public void emptyParameterMakesTheGameReopenLogin() throws Exception {
		Host.launch();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// An empty parameter logs login status false and shows a fresh chooser instead of entering
		// the game.
		ThirdLogin.entryGame("");
		Host.waitFor(() -> Host.logs("unions").contains("==========LoginStatus:false"));
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
