/*
 * Stand-in for ShareSDK's Platform (sign-in service, can't be had here). Without MobSDK's app key
 * showUser answers onError; with it, it signs in the account that a test's or the start's own call
 * to signIn gave for this platform and answers onComplete; with none given, onCancel.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();
    private PlatformActionListener listener;
    private PlatformDb db;

    public abstract String getName();

    /** The account the player signs in with on the named platform; null: none. */
    public static void signIn(String platformName, String userId, String userName) {
        ACCOUNTS.put(platformName, userId == null ? null
                : new PlatformDb(userId, userName, UUID.randomUUID().toString()));
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        String appKey = MobSDK.getAppkey();
        if (appKey == null || appKey.isEmpty()) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("MobSDK has no app key"));
            return;
        }
        db = ACCOUNTS.get(getName());
        if (db == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("name", db.getUserName());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public PlatformDb getDb() {
        return db;
    }
}
