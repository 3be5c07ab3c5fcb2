package proj.unions.general;

import android.util.Log;

/**
 * Writes debug log lines under the fixed tag unions.
 */
public class L {
	public static final String TAG = "unions";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
