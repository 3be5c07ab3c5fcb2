/*
 * Runs paid purchases through Payssion or Google Play. Each pay method first asks the game server
 * for an order ID and only then starts the store purchase on a new thread. doPayssionPay and
 * doGooglePay fill the shared myPayParams from the PayData and build an order string with
 * getOrderInfo. They sign the parameters with createSignStr and send them, URL-encoded by
 * putEncodedParams, as a GET to /pay/getOrderID on the configured IP and port. When the server
 * answers with state 1, the orderID goes to the store helper, whose success or error result is
 * wrapped in JSON and passed to the caller's PayCallback.
 */
package com.calrivik.module;

import android.app.Activity;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.calrivik.BaseOperation;
import com.calrivik.dao.PayData;
import com.calrivik.listener.YZPayResultListener;
import com.calrivik.util.Constant;
import com.calrivik.util.SuperTool;
import com.calrivik.util.YZHttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOperation {
	private String result;
	private String resultStatus;
	private String memo;
	private static  String LOGTAG ="YYTAG";
	private  Activity mActivity;
	private IabHelper mHelper = null;
	/**
	 * Both store helpers are set up in a Runnable posted to the activity's UI thread, so when this
	 * is called off that thread the setup happens later, not before the constructor returns.
	 */
	public PayOperation(Activity activity) {
		this.mActivity = activity;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GooglePlayPurchase.instance().initGoogleData(mActivity);
				GPayssionPurchase.instance().initPayssionData(mActivity);
			}
		});
	}

	public void doWechatPay(final PayData payData) throws NoSuchAlgorithmException, IOException, JSONException {

	}

	public void doAliPay(final PayData payData, final BaseOperation.PayCallback payCallback) throws NoSuchAlgorithmException, IOException, JSONException {

	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	private String getOrderInfo(String subject, String body, String price,boolean IsGetMsgS2C) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + Constant.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + Constant.SELLER + "\"";

		// 商户网站唯一订单号
		if(!IsGetMsgS2C)	orderInfo += "&out_trade_no=" + "\"" + "#orderId#" + "\"";
		else orderInfo += "&out_trade_no=" + "\"" + myPayParams.out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		if(!IsGetMsgS2C)	orderInfo += "&notify_url=" + "\"" +"#url#"+ "\"";
		else orderInfo += "&notify_url=" + "\"" + myPayParams.notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";


		// Both callers pass false, so the string carries the literal #orderId# and #url# markers
		// instead of a real order number and notify URL; with true it reads myPayParams, which
		// must already be set.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成15位商户订单号
	 *
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		return (key + r.nextInt()).substring(0, 15);
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	// 下单参数
	private class PayParams {
		String productID = ""; // 商品ID
		String productName = "YZSdk专用装备"; // 商品名称
		String productDesc = "YZSdk专用装备描述"; // 商品描述
		String money = "0"; // 商品价格
		String roleID = ""; // 角色ID
		String roleName = ""; // 角色名称
		String serverID = "";// 服务器ID
		String serverName = ""; // 服务器名称
		/**
		 * appID keeps this default in both pay paths, while channelID and payType are overwritten
		 * per path (91194 and 5 for Payssion, 91194 and 4 for Google).
		 */
		int appID = 5;
		int channelID = 1703; // 渠道ID
		String extension = ""; // 附带信息
		String clientSignData = "";// 客户端订单信息
		int payType = 0; // 支付类型 4 谷歌 5 payssion
		/**
		 * Used only as the tail of the text that createSignStr hashes; putEncodedParams never puts
		 * it into the request.
		 */
		String appKey = "YOUR_APP_KEY"; // 签名用的key
		String notify_url = "";// 支付结果接收地址
		String out_trade_no = "";// 订单号
	}

	/**
	 * Joins the fields as name=value pairs in a fixed order with their raw, unencoded values,
	 * appends appKey with no separator, URL-encodes the whole text and returns its MD5 digest as
	 * lowercase hex. Any change to field order, separators or values changes the sign.
	 */
	private String createSignStr(PayParams _payParams)
			throws NoSuchAlgorithmException {
		String outPutStr = "";
		outPutStr += "productID=" + _payParams.productID;
		outPutStr += "&productName=" + _payParams.productName;
		outPutStr += "&productDesc=" + _payParams.productDesc;
		outPutStr += "&money=" + _payParams.money;
		outPutStr += "&roleID=" + _payParams.roleID;
		outPutStr += "&roleName=" + _payParams.roleName;
		outPutStr += "&serverID=" + _payParams.serverID;
		outPutStr += "&serverName=" + _payParams.serverName;
		outPutStr += "&appID=" + _payParams.appID;
		outPutStr += "&channelID=" + _payParams.channelID;
		outPutStr += "&extension=" + _payParams.extension;
		outPutStr += "&clientSignData=" + _payParams.clientSignData;
		outPutStr += "&payType=" + _payParams.payType;
		outPutStr += _payParams.appKey;
		try {
			// 包含中文 用utf-8编码做转换
			outPutStr = urlEncode(outPutStr);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// After URL encoding the text is plain ASCII, so the platform default charset used by
			// getBytes does not change the digest.
			md.update(outPutStr.getBytes());
			// Signum 1 makes the digest a positive number, and toString(16) drops leading zeros.
			// For example, a digest whose first byte is 0x0A gives a 31-character sign instead of
			// 32.
			outPutStr = (new BigInteger(1, md.digest())).toString(16);
		} catch (UnsupportedEncodingException e) {
			// If this branch runs, this literal text is what gets sent as the sign.
			outPutStr = "createSignStr failed";
			e.printStackTrace();
		}
		return outPutStr;
	}

	private String urlEncode(String _str) throws UnsupportedEncodingException {
		return URLEncoder.encode(_str, "UTF-8");
	}

	/**
	 * Builds the query part of the order request with the same names and order as createSignStr.
	 * Each text value is URL-encoded so that characters such as & or = cannot split a pair. money
	 * and the integer fields are appended as they are.
	 */
	private String putEncodedParams(PayParams _payParams)
			throws UnsupportedEncodingException {

		String outPutStr = "";
		outPutStr += "productID=" + urlEncode(_payParams.productID);
		outPutStr += "&productName=" + urlEncode(_payParams.productName);
		outPutStr += "&productDesc=" + urlEncode(_payParams.productDesc);
		outPutStr += "&money=" + _payParams.money;
		outPutStr += "&roleID=" + urlEncode(_payParams.roleID);
		outPutStr += "&roleName=" + urlEncode(_payParams.roleName);
		outPutStr += "&serverID=" + urlEncode(_payParams.serverID);
		outPutStr += "&serverName=" + urlEncode(_payParams.serverName);
		outPutStr += "&appID=" + _payParams.appID;
		outPutStr += "&channelID=" + _payParams.channelID;
		outPutStr += "&extension=" + urlEncode(_payParams.extension);
		outPutStr += "&clientSignData=" + urlEncode(_payParams.clientSignData);
		outPutStr += "&payType=" + _payParams.payType;

		return outPutStr;
	}

	/**
	 * Replaced on every pay call, and read by getOrderInfo when its last argument is true.
	 */
	PayParams myPayParams;
	BaseOperation.PayCallback payssionCallback;
	/**
	 * The order request runs on the calling thread; only the store purchase runs on a new thread.
	 * PayCallback is not called when the response is null or state is not 1. A body that is not
	 * JSON or lacks state throws JSONException to the caller.
	 */
	public void doPayssionPay(final PayData payData, final BaseOperation.PayCallback payCallback) throws NoSuchAlgorithmException, IOException, JSONException {
		Log.e(LOGTAG,"PayOperation  开始payssion支付了payssionCaback"+payCallback);
		SuperTool.getInstance().setPayType(Constant.chargeType.PayssionPay);
		payssionCallback=payCallback;
		String orderInfo;
		orderInfo = getOrderInfo(payData.itemName, payData.itemDescription,
				payData.itemPrice,false);

		// 初始化myPayParams数据
		myPayParams = new PayParams();
		myPayParams.payType = 5;
		myPayParams.channelID = 91194;
		myPayParams.productName = payData.itemName;
		myPayParams.money = payData.itemPrice;
		myPayParams.productDesc = payData.itemDescription;
		myPayParams.clientSignData = orderInfo;
		myPayParams.extension = payData.extraParamet;
		Log.e(LOGTAG,"extension="+myPayParams.extension);

		String signStr = createSignStr(myPayParams);

		// The IP property is directly followed by the port property, so the port value needs its
		// own leading colon to form a host and port.
		String IP_port =SuperTool.getProperties(mActivity, "IP") + SuperTool.getProperties(mActivity, "port") ;
		// sign comes first, followed by the encoded parameters.
		String urlStr = IP_port+ "/pay/getOrderID?sign=" + signStr + "&"+ putEncodedParams(myPayParams);
		String response = YZHttpUtils.httpGet(urlStr);
		if (response == null) {
			Log.e("YZSdkPay", "AliPay: getHttp result is null");
		} else {

			Log.e(LOGTAG,response);
			JSONObject jsonObj = new JSONObject(response);
			// getInt throws JSONException when state is missing or not numeric, and that exception
			// leaves this method.
			int state = jsonObj.getInt("state");
			Log.e("YYTAG-jsonObj",jsonObj.toString());
			if (state != 1) {
				Log.d("YZSdkPay", "AliPay: failed and the state is " + state);
			} else {
				final  String orderID = jsonObj.getJSONObject("data").getString("orderID");
				Log.e(LOGTAG,"OrderID="+orderID);

				new Thread(){
					public void run() {
						Log.e(LOGTAG,"开始正式doPayssionPay的SDK支付");
						// A non-numeric itemPrice makes Double.valueOf throw on the worker thread,
						// so the caller never sees it.
						Double price=Double.valueOf(payData.itemPrice);
						Log.e(LOGTAG, "tx_prce=" + price);

						// Success and error are both reported as JSON with payResult and data
						// keys; a cancel sends nothing to PayCallback.
						GPayssionPurchase.instance().buy(price, orderID, payData.extraParamet, new YZPayResultListener() {
							@Override
							public void paySuccess(String message) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("payResult", "Success");
									jsonObject.put("data", message);
								} catch (Exception e) {
									e.printStackTrace();
								}

								payCallback.paySuccess(jsonObject.toString());
							}

							@Override
							public void payError(String message) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("payResult", "failed");
									jsonObject.put("data", message);
								} catch (Exception e) {
									e.printStackTrace();
								}
								payCallback.payFailed(jsonObject.toString());
							}

							@Override
							public void payCancel(String message) {
							}
						});

					};
				}.start();

			}
		}





	}
	/**
	 * Overwritten with payData.itemID by each doGooglePay call. The purchase thread reads this
	 * field, not a local copy, when it runs.
	 */
	String ITEM_SKU = "android.test.purchased";
	/**
	 * Same order-ID request as doPayssionPay but with payType 4, and likewise no callback on a
	 * null response or a state other than 1. The server orderID is passed to the Google Play
	 * purchase together with the SKU and the extra parameter.
	 */
	public void doGooglePay(final PayData payData, final BaseOperation.PayCallback payCallback) throws NoSuchAlgorithmException, IOException, JSONException {
		SuperTool.getInstance().setPayType(Constant.chargeType.GooglePay);
		String orderInfo;
		orderInfo = getOrderInfo(payData.itemName, payData.itemDescription,
				payData.itemPrice,false);

		// 初始化myPayParams数据
		myPayParams = new PayParams();
		myPayParams.payType = 4;
		myPayParams.channelID = 91194;
		myPayParams.productName = payData.itemName;
		myPayParams.money = payData.itemPrice;
		myPayParams.productDesc = payData.itemDescription;
		myPayParams.clientSignData = orderInfo;
		myPayParams.extension = payData.extraParamet;
		ITEM_SKU = payData.itemID;// Google商品ID
		Log.e(LOGTAG, "ITEM_SKU=" + ITEM_SKU);


		String signStr = createSignStr(myPayParams);
		String IP_port =SuperTool.getProperties(mActivity, "IP") + SuperTool.getProperties(mActivity, "port") ;
		String urlStr = IP_port+ "/pay/getOrderID?sign=" + signStr + "&"+ putEncodedParams(myPayParams);
		String response = YZHttpUtils.httpGet(urlStr);
		if (response == null) {
			Log.e("YZSdkPay", "AliPay: getHttp result is null");
		} else {
			JSONObject jsonObj = new JSONObject(response);
			int state = jsonObj.getInt("state");
			if (state != 1) {
				Log.d("YZSdkPay", "AliPay: failed and the state is " + state);
			} else {
				final String out_trade_no = jsonObj.getJSONObject("data").getString("orderID");
				Log.e(LOGTAG,  "out_trade_no=" + out_trade_no);
				new Thread() {
					public void run() {

						// Arguments go in the order SKU, extra parameter, order ID, which differs
						// from the Payssion buy call.
						GooglePlayPurchase.instance().buy(ITEM_SKU, payData.extraParamet, out_trade_no, new YZPayResultListener() {
							@Override
							public void paySuccess(String message) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("payResult", "Success");
									jsonObject.put("data", message);
								} catch (Exception e) {
									e.printStackTrace();
								}
								payCallback.paySuccess(jsonObject.toString());
							}

							@Override
							public void payError(String message) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("payResult", "failed");
									jsonObject.put("data", message);
								} catch (Exception e) {
									e.printStackTrace();
								}
								payCallback.payFailed(jsonObject.toString());
							}

							@Override
							public void payCancel(String message) {
							}
						});
					}

					;
				}.start();
			}
		}
	}



}
