/* Stand-in for MobSDK (ShareSDK's core), which can't be had here: it keeps the app key. */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static String sAppKey;

    public static void init(Context context, String appKey, String appSecret) {
        sAppKey = appKey;
    }

    public static String getAppkey() {
        return sAppKey;
    }
}
