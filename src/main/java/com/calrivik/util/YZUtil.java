package com.calrivik.util;

public class YZUtil {
    public static String getData(String url) {
        return YZHttpUtils.httpGet(url);
    }
}
