/*
 * Scales bitmaps. One overload stretches to the full screen size recorded in SuperTools, ignoring
 * aspect ratio; the other scales by separate x and y factors.
 */
package proj.unions.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class GameView {
	public static Bitmap getNewBitmap(Bitmap bm) {// 拉伸到全屏
		return Bitmap.createScaledBitmap(bm, SuperTools.getInstance().getWidth(),
				SuperTools.getInstance().getHeight(), true);
	}

	public static Bitmap getNewBitmap(Bitmap bm, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
}
