/*
 * Hosts the game. onCreate records this activity and the screen size in SuperTools, installs an
 * empty RelativeLayout as content, initializes YZSDK and calls ThirdLogin.fromOpenLoginUI(false).
 * switchStatus records the page index; moving to page 3 clears the layout and calls
 * fromOpenLoginUI(true).
 */
package proj.unions.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.calrivik.YZSDK;

import proj.unions.general.SuperTools;

public class MainActivity extends Activity {
	private static RelativeLayout curLayout = null;
	private static int curPageIndex = 0;// 0 登录页, 3 游戏页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuperTools.getInstance().init(this);
		curLayout = new RelativeLayout(this);
		setContentView(curLayout);
		curPageIndex = 0;
		YZSDK.getInstance().init(this);
		ThirdLogin.fromOpenLoginUI(false);
	}

	public static RelativeLayout getCurLayout() {
		return curLayout;
	}

	public static int getCurPageIndex() {
		return curPageIndex;
	}

	public static void switchStatus(int pageIndex) {// 切换页面
		curPageIndex = pageIndex;
		if (pageIndex == 3) {// 游戏页: 游戏取走登录参数
			curLayout.removeAllViews();
			ThirdLogin.fromOpenLoginUI(true);
		}
	}
}
