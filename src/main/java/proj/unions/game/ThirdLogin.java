/*
 * Runs the third-party login flow between YZSDK and the native game reached through CPPManager.
 * Opening the login UI either replays the stored login parameter to the game or, when not yet in
 * the game, creates an instance and starts the SDK login, and a failed login status repeats that.
 * entryGame stores the verified data and, on the UI thread, switches MainActivity to page 3 or, if
 * it is already there, clears the layout, shows a toast and notifies the game. setWidget builds a
 * background and a login button scaled from a 1280×720 design, and the button calls entryGame with
 * fixed data.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrivik.YZSDK;

import java.io.IOException;
import java.io.InputStream;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class ThirdLogin {
	public static final boolean isThirdLogin = true;// 是否使用第三方登录

	/**
	 * Set only by entryGame and replayed by fromOpenLoginUI(true); it is empty until entryGame
	 * runs.
	 */
	private static String loginParameter = "";// 存储登录的验证参数

	public static void fromOpenLoginUI(boolean isSubmitParameter) {// 打开登录界面

		// True reuses the stored parameter and starts no new SDK login.
		if (isSubmitParameter) {// 游戏进行中点击切换角色
			Toast.makeText(SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"), Toast.LENGTH_LONG)
					.show();
			CPPManager.getInstance().noticeLoginGame(loginParameter);
		} else { // 未登录到游戏界面,或者被踢
			ThirdLogin thirdLogin = ThirdLogin.create(MainActivity
					.getCurLayout());
			thirdLogin.run();
		}

	}

	public static void fromClickLoginBtn() {// 点击登录按钮

	}

	public static void fromCloseLoginUI() {// 关闭登录界面

	}

	public static void fromLoginStatus(boolean isSuccess) {// 登录验证状态

		L.d("==========LoginStatus:" + String.valueOf(isSuccess));
		// Only failure starts the login again, while success is handled through entryGame.
		if (!isSuccess) {
			ThirdLogin thirdLogin = ThirdLogin.create(MainActivity
					.getCurLayout());
			thirdLogin.run();
		}

	}

	public static void entryGame(final String data) {// 验证成功,进入游戏
		// The thread only posts to the UI thread, so every step below runs on the UI thread.
		new Thread() {
			public void run() {
				SuperTools.getInstance().getCurActivity()
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								L.d("===========entryGame:" + data);
								loginParameter = data;
								// When switching pages, no notice is sent here, and the stored
								// parameter is what a later fromOpenLoginUI(true) sends.
								if (MainActivity.getCurPageIndex() != 3) {
									MainActivity
											.switchStatus(3);
								} else {
									if (MainActivity.getCurLayout() != null) {
										MainActivity.getCurLayout()
												.removeAllViews();
									}
									Toast.makeText(
											SuperTools.getInstance()
													.getCurActivity(),
											Text.getKey("Local_EntryGame"),
											Toast.LENGTH_LONG).show();

									CPPManager.getInstance().noticeLoginGame(
											loginParameter);
								}
							}
						});
			}
		}.start();

	}

	/**
	 * Built with no looper argument, so it handles messages on the looper of the thread that loads
	 * this class.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The value is null if the bundle lacks the key.
			String val = msg.getData().getString("value");
			Log.i("mylog", "请求结果为-->" + val);

			if (MainActivity.getCurLayout() != null) {
				MainActivity.getCurLayout().removeAllViews();
			}
			Toast.makeText(SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"), Toast.LENGTH_LONG).show();

			CPPManager.getInstance().noticeLoginGame(val);

			// 这里的val为接收的信息,根据自己的游戏逻辑编写
		}
	};
	/**
	 * Posts a message whose value is an empty string, so the handler passes "" to noticeLoginGame.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("value", "");
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};

	private RelativeLayout mRelativeLayout = null;

	private ThirdLogin(RelativeLayout l) {
		mRelativeLayout = l;
		mActivity = SuperTools.getInstance().getCurActivity();
	}

	private Activity mActivity = null;

	private void setWidget() {
		int w = SuperTools.getInstance().getWidth();
		int h = SuperTools.getInstance().getHeight();
		// Ratio of the screen to the 1280 design width, for example 1920 / 1280 = 1.5.
		float wScale = (float) w / 1280;
		float hScale = (float) h / 720;

		try {
			InputStream is = mActivity.getAssets().open("loginBg.png");
			Bitmap loginBgBM = BitmapFactory.decodeStream(is);
			loginBgBM = GameView.getNewBitmap(loginBgBM);
			ImageView loginBg = new ImageView(mActivity);
			loginBg.setImageBitmap(loginBgBM);
			this.mRelativeLayout.addView(loginBg, new ViewGroup.LayoutParams(w, h));

			is.reset();
			Bitmap loginBtnBM = BitmapFactory.decodeStream(mActivity
					.getAssets().open("loginBtn.png"));
			// Both axes use the width scale times 0.95, keeping the aspect ratio, so a 1920-wide
			// screen scales by 1.425.
			loginBtnBM = GameView.getNewBitmap(loginBtnBM, wScale * 0.95f,
					wScale * 0.95f);
			int loginBtnLen = loginBtnBM.getWidth();
			ImageView loginBtn = new ImageView(mActivity);
			loginBtn.setImageBitmap(loginBtnBM);
			this.mRelativeLayout.addView(loginBtn, new ViewGroup.LayoutParams(loginBtnBM
					.getWidth(), loginBtnBM.getHeight()));
			// Centres the button on design x 640 and puts its top edge at design y 576.
			loginBtn.setX(_tw(640) - loginBtnLen / 2);
			loginBtn.setY(_th(576));
			loginBtn.setOnClickListener(btn_Login);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts a design-space x value through SuperTools.
	 */
	public int _tw(int originalWidth) {
		return SuperTools.getInstance()._tw(originalWidth);
	}

	public int _th(int originalHeight) {
		return SuperTools.getInstance()._th(originalHeight);
	}

	public static ThirdLogin create(RelativeLayout l) {
		return new ThirdLogin(l);
	}

	private View.OnClickListener btn_Login = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.d("yep, I'am loginBtn !");
			// Every click sends the same fixed data into entryGame.
			entryGame("6666");
		}
	};

	public void run() {
		L.d("Begin to deal your business!");
		// Only starts the SDK login, and the layout passed to create is not used here.
		YZSDK.getInstance().login();

	}
}
