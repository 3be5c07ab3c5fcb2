/*
 * Process-wide holder of the current Activity and its screen size in pixels, both set by init. It
 * also has helpers that map sizes from a 1280x720 design to the real screen.
 */
package proj.unions.general;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SuperTools {
	private static final int DESIGN_WIDTH = 1280;
	private static final int DESIGN_HEIGHT = 720;
	private static SuperTools instance = null;
	private Activity curActivity = null;
	private int width = 0;
	private int height = 0;

	public static SuperTools getInstance() {
		if (instance == null) {
			instance = new SuperTools();
		}
		return instance;
	}

	public void init(Activity activity) {// 记录当前Activity和屏幕尺寸
		curActivity = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public Activity getCurActivity() {
		return curActivity;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int _tw(int originalWidth) {// 设计宽度1280换算到屏幕
		// Multiplies before dividing, so integer division truncates only once: 640 on a 1920-wide
		// screen gives 640*1920/1280 = 960. Before init the width is 0, so the result is 0.
		return originalWidth * width / DESIGN_WIDTH;
	}

	public int _th(int originalHeight) {// 设计高度720换算到屏幕
		return originalHeight * height / DESIGN_HEIGHT;
	}
}
