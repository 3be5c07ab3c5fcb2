/*
 * Holds a process-wide payment type choice and reads settings from the app's assets. getProperties
 * opens config.properties anew on every call and returns the value for the key. It returns null
 * when the key is absent, and also when the file cannot be read, because a failed load leaves the
 * Properties empty.
 */
package com.calrivik.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SuperTool {
    private static SuperTool instance;
    private Constant.chargeType mPayType;

    public static SuperTool getInstance() {
        if (instance == null) {
            instance = new SuperTool();
        }
        return instance;
    }

    public void setPayType(Constant.chargeType payType) {
        this.mPayType = payType;
    }

    /** Reads one key of assets/config.properties. */
    public static String getProperties(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(key);
    }
}
