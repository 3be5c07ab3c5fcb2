package proj.unions.general;

import android.app.Activity;

public class Text {
	/** The text of a string resource, looked up by its name. */
	public static String getKey(String key) {
		Activity activity = SuperTools.getInstance().getCurActivity();
		return activity.getString(activity.getResources().getIdentifier(key, "string",
				activity.getPackageName()));
	}
}
