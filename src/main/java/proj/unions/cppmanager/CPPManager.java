package proj.unions.cppmanager;

/** The JNI bridge into the game's C++ library (libgame.so). */
public class CPPManager {
	private static CPPManager instance = null;

	static {
		System.loadLibrary("game");
	}

	public static CPPManager getInstance() {
		if (instance == null) {
			instance = new CPPManager();
		}
		return instance;
	}

	public native void noticeLoginGame(String parameter);// 通知游戏登录参数
}
