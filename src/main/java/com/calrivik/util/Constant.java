/*
 * Holds shared constants: partner and key strings, request paths that end in "?" so query
 * parameters can be appended, enums of charge and login types, and integer result codes for
 * registration and login.
 */
package com.calrivik.util;

public interface Constant {
	public final static String PARTNER = "YOUR_PARTNER_ID";
    public static final String SELLER = "YOUR_PARTNER_ID"; //商家PID
    public final static String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    
    public enum chargeType {PayssionPay,GooglePay}
    
    public static final String REGISTER = "/user/yz/reg?";//注册接口
    public static final String LOGIN = "/user/yz/login?";//登录接口
    
    /**
     * The enum ordinals run from 0, so Official is ordinal 0 while the numbered list below starts
     * at 1.
     */
    public enum LoginType{Official,Wechat,QQ,FaceBook,Google};//登录类型
    //1.官方登录,2.微信登录，3.QQ登录，4.FaceBook 5.Google
    
    public static final int REGISTER_SUCCESS = 111;
    public static final int REGISTER_FAIL_USER_EXISTED = 110;
    
    public static final int LOGIN_SUCCESS = 101;
    public static final int LOGIN_FAIL_USER_NOT_EXISTED = 100;
}
