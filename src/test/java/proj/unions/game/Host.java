package proj.unions.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.calrivik.util.SuperTool;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host's part under Robolectric, for the tests and the start. */
public class Host {
	/** Mounts external storage (the device's part), starts the game-server stand-in, launches MainActivity. */
	public static MainActivity launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameServer.start(Integer.parseInt(SuperTool.getProperties(RuntimeEnvironment.getApplication(), "port")));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** As the player: picks the platform in the login choice that shows now. */
	public static AlertDialog choose(String platform) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(platform));
		return dialog;
	}
}
