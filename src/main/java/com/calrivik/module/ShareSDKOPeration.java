/*
 * Logs users in through Facebook or Google via MobSDK platforms, then exchanges the platform
 * identity for a game-server login. init stores the context and starts MobSDK with keys read from
 * properties. It must run before a login, because the completion handler reads the server address
 * through that context. login remembers the callback and login type, and authorize starts the
 * platform request with the shared listener. On completion the token, user ID and name go to the
 * server on a new thread, and the server state decides which LoginCallback method is called.
 */
package com.calrivik.module;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;

import com.mob.MobSDK;
import com.calrivik.BaseOperation;
import com.calrivik.util.Constant;
import com.calrivik.util.SuperTool;
import com.calrivik.util.YZHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSDKOPeration implements BaseOperation {
    private  static ShareSDKOPeration instance;
    private Constant.LoginType mLoginType;
    private Context mContext;
    private  String LOGTAG ="YYTAG";
    private  LoginCallback mLoginCallback;
    private ShareSDKOPeration(){}
    /**
     * Lazily creates one shared instance that holds the login callback and type, so a second login
     * replaces the callback of the first.
     */
    public static ShareSDKOPeration getInstance(){
        if(instance==null){
            instance = new ShareSDKOPeration();
        }
        return instance;
    }
    @Override
    public void register(String account, String password, RegisterCallback registerCallback) {

    }

    @Override
    public void login(Constant.LoginType loginType, String account, String password, LoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
        this.mLoginType = loginType;
        if(loginType == Constant.LoginType.FaceBook){
            authorize(new Facebook());
        }else if(loginType == Constant.LoginType.Google){
            authorize(new GooglePlus());
        }
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        MobSDK.init(this.mContext, SuperTool.getProperties(mContext,"mobAppKey"), SuperTool.getProperties(mContext,"AppSecret"));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
    private void authorize(Platform plat) {
        //设置登陆授权回调
        plat.setPlatformActionListener(mPlatformActionListener);
        //不使用客户端SSO授权
        plat.SSOSetting(false);
        // The result comes back through mPlatformActionListener, which uses the callback and type
        // that login stored.
        plat.showUser(null);//执行登录，登录后在回调里面获取用户资料
    }
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, final HashMap<String, Object> hashMap) {
            Log.e(LOGTAG, "onComplete回调了~" + "hashMap=" + hashMap.toString());
            Log.e(LOGTAG, "授权情况 =" + platform.isAuthValid());
            // Token, user ID and name are read from the platform's stored authorisation record.
            final String token = platform.getDb().getToken();
            final String userId = platform.getDb().getUserId();
            final String nickName = platform.getDb().getUserName();
            JSONObject nameJson = new JSONObject();
            String encodedData = "";
            Log.e(LOGTAG, "onComplete回调了" + "userId=" + userId);
            Log.e(LOGTAG, "onComplete回调了" + "nickName=" + nickName);
            try {
                nameJson.put("access_token",token);
                nameJson.put("openid",userId);
                nameJson.put("nickname",nickName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The JSON text is URL-encoded so it fits as the name query value; if encoding
                // fails, encodedData stays empty.
                encodedData = URLEncoder.encode(nameJson.toString(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url;
            String loginType;
            String IP_port = SuperTool.getProperties(mContext,"IP")+SuperTool.getProperties(mContext,"port");
            String format = IP_port+Constant.LOGIN+"name=%s&ps=%s&remark=%s&version=%s&loginType=%s";
            // Any type other than FaceBook is sent as 5. Only Google reaches here besides
            // FaceBook, because login authorises no other type.
            loginType=mLoginType==Constant.LoginType.FaceBook?"4":"5";
            // ps and remark are sent empty, and version is fixed at 1.0.
            url =String.format(format,encodedData,"","","1.0",loginType);
            // Every LoginCallback call below happens on this new thread, not on the thread that
            // delivered onComplete.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result =YZHttpUtils.httpGet(url);
                    if(result!=null){
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            // optInt yields 0 for a missing or non-numeric state, which then falls
                            // to the unknown-error branch unless one of the constants is 0.
                            int state = jsonResult.optInt("state",0);
                            Log.e(LOGTAG, "state="+state );
                            if(state==Constant.LOGIN_SUCCESS){

                                JSONObject data = jsonResult.getJSONObject("data");
                                // Only the data object is passed on, as JSON text.
                                mLoginCallback.loginSuccess(data.toString());
                            }else if(state==Constant.LOGIN_FAIL_USER_NOT_EXISTED){
                                // The messages mean "user does not exist, please register",
                                // "unknown error" and, for a null response, "network error".
                                mLoginCallback.loginError("用户不存在,请注册");
                            }else{
                                mLoginCallback.loginError("未知错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoginCallback.loginError("未知错误");
                        }
                    }else{
                        mLoginCallback.loginError("网络错误");
                    }
                }
            }).start();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Log.e(LOGTAG, "onError回调了" + "i=" + action);
            Log.e(LOGTAG, "onError回调了" + "getMessage=" + throwable.getMessage());
            // Nothing is reported when no login has stored a callback; otherwise a JSON object
            // with loginResult Error is sent.
            if (mLoginCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginResult", "Error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mLoginCallback.loginError(jsonObject.toString());
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // Cancel is reported through loginCancel with loginResult Cancel, separate from the
            // error path.
            if (mLoginCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginResult", "Cancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLoginCallback.loginCancel(jsonObject.toString());
            }
        }
    };

}
