/*
 * Bridges the game's fusion calls to the UC channel SDK and to the SySDK server, and keeps the
 * single shared state they both need. Server replies and some channel events are posted through
 * sendData to a main-looper handler, which routes them by code to the stored listeners. Init
 * succeeds only after both the channel init event and the server init reply have arrived. Login
 * runs from the channel login to the sid, then to server verification, then to wrapLoginInfo.
 * Payment runs from a server order, to the channel pay call, to the order events on eventReceiver.
 */
package com.weldafen.fusion.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.weldafen.common.ApiListenerInfo;
import com.weldafen.common.ExitListener;
import com.weldafen.common.InitListener;
import com.weldafen.common.UserApiListenerInfo;
import com.weldafen.config.AppConfig;
import com.weldafen.fusion.sdk.entity.FusionOrderInfo;
import com.weldafen.fusion.sdk.entity.FusionPayInfo;
import com.weldafen.fusion.sdk.entity.FusionUser;
import com.weldafen.fusion.sdk.utils.LogUtils;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.InitMsg;
import com.weldafen.model.LoginMessage;
import com.weldafen.model.LoginMessageinfo;
import com.weldafen.model.PaymentInfo;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class FusionSdk {
	/**
	 * Created lazily by getInstance and shared by every caller for the life of the process.
	 */
	private static FusionSdk instance = null;
	/** 初始化成功*/
	private static final int FUSION_CODE_INIT_SUCCESS = 100001;
	/** 初始化失败*/
	private static final int FUSION_CODE_INIT_FAIL = 100002;
	/** 登录成功 */
	private static final int FUSION_CODE_LOGIN_SUCCESS = 100003;
	/** 支付成功 */
	private static final int FUSION_CODE_PAY_SUCCESS = 100005;
	/** 支付失败 */
	private static final int FUSION_CODE_PAY_FAIL = 100006;
	/**
	 * UC : cn.uc.gamesdk
	 */
	private static final int GAMEID = 1002801;
	/**
	 * Passed to the channel SDK as the screen orientation in onCreate.
	 */
	private static final UCOrientation mUCOrientation = UCOrientation.PORTRAIT;


	/**
	 * Each listener field holds only the most recent listener passed in. A new login, payment or
	 * exit call replaces the old one, so overlapping calls report only to the latest.
	 */
	private ApiListenerInfo mLoginListener;
	private ApiListenerInfo mPayListener;
	private ExitListener mExitListener;
	private UserApiListenerInfo mLogoutListener;
	private InitListener mInitListener;
	/**
	 * Stays empty until onCreate fills it. fusionInit, fusionPay and pay send whatever value it
	 * holds at that moment.
	 */
	private String mAgent = "";
	private int mAppId = -1;
	private String mAppKey ="";
	private String mAccountId;
	private Context mContext;
	/**
	 * Init success needs both flags set. Whichever side finishes second calls
	 * mInitListener.Success.
	 */
	private boolean mChannelInited;
	private boolean mServerInited;
	/**
	 * Holds only the sid from the last verifyLogin. fusionPay serializes it again, so each order
	 * carries the sid of the latest login.
	 */
	private static final HashMap<String, Object> PARAMS_MAP = new HashMap<>();
	/**
	 * The outer check skips the lock once the instance exists. The method is also synchronized, so
	 * creation happens at most once.
	 */
	public static synchronized FusionSdk getInstance() {
		if (instance == null) {
			synchronized (FusionSdk.class) {
				if (instance == null) {
					instance = new FusionSdk();
				}
			}
		}
		return instance;
	}

	/**
	 * Resetting mChannelInited here means a new onCreate requires a fresh channel init event
	 * before init can report success again.
	 */
	public void onCreate(Activity activity) {
		mContext = activity;
		mChannelInited = false;
		// The agent is read only while it is empty, so later onCreate calls keep the first value.
		if (TextUtils.isEmpty(mAgent)) {
			try {
				mAgent = Utils.getAgent(activity);
			} catch (Exception e) {
				LogUtils.e("获取渠道标识异常::" + e.getMessage(), e);
			}
		}
		// The receiver is registered before initSdk so that the channel's init result is delivered
		// to onInitSucc or onInitFailed.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		ParamInfo gpi = new ParamInfo();
		gpi.setGameId(GAMEID);
		gpi.setEnableUserChange(true);// 设置是否允许切换账号功能
		gpi.setOrientation(mUCOrientation);
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gpi);
		sdkParams.put("debugMode", false);// 调试模式,测试时打开,正式环境不需要打开
		try {
			UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	public void onStop(Activity activity) {

	}
	/**
	 * Undoes the registration made in onCreate. After this, no channel event reaches the receiver.
	 */
	public void onDestroy(Activity activity) {
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}
	public void onResume(Activity activity) {

	}
	public void onStart(Activity activity) {

	}
	public void onPause(Activity activity) {

	}
	public void onRestart(Activity activity) {

	}
	public void onNewIntent(Intent intent) {

	}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

	}
	public void setLogoutListener(UserApiListenerInfo logoutListener) {
		mLogoutListener = logoutListener;
	}
	/**
	 * Casts mContext, so onCreate must already have stored an Activity. The logout result comes
	 * back through onLogoutSucc.
	 */
	public void switchAccount() {
		try {
			UCGameSdk.defaultSdk().logout((Activity)mContext,null);
		} catch (AliLackActivityException | AliNotInitException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears mServerInited so that this reply, together with the channel event, decides whether
	 * init succeeds.
	 */
	public void fusionInit(Context context,int appId,String appKey,InitListener initListener) {
		mInitListener = initListener;
		mAppId = appId;
		mAppKey = appKey;
		mServerInited = false;
		SySDK.get().startFusionInit(context, mAppId, mAppKey, mAgent, new ApiRequestListener(){
			@Override
			public void onSuccess(Object object) {
				// Only an InitMsg counts as a reply. Any other object, or null, is reported as the
				// fixed network-failure message.
				if(object != null && object instanceof InitMsg){
					sendData(FUSION_CODE_INIT_SUCCESS, object);
				}else{
					sendData(FUSION_CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
				}
			}
			@Override
			public void onError(int statusCode) {
				sendData(FUSION_CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
			}
		});
	}
	/**
	 * The channel reports the outcome to eventReceiver: a sid goes on to verifyLogin, and a
	 * failure goes straight to wrapLoginInfo.
	 */
	public void fusionLogin(Activity context,ApiListenerInfo listenerInfo) {
		mLoginListener = listenerInfo;
		try {
			UCGameSdk.defaultSdk().login(context,null);
		} catch (AliLackActivityException | AliNotInitException e) {
			e.printStackTrace();
		}
	}
	public void fusionPay(final Activity context, final PaymentInfo paymentInfo, ApiListenerInfo mListener) {
		mPayListener = mListener;
		paymentInfo.setAppid(mAppId);
		paymentInfo.setAppKey(mAppKey);
		paymentInfo.setAgent(mAgent);
		// The order request carries the sid map left by the last login, together with the caller's
		// bill, amount and role fields.
		SySDK.get().startFusionPay(context,mAppId,mAppKey,mAgent,hashMapToJson(PARAMS_MAP),paymentInfo.getBillno(),paymentInfo.getAmount()
		,paymentInfo.getExtrainfo(),paymentInfo.getServerid(),paymentInfo.getIstest(),paymentInfo.getRolename(),paymentInfo.getRolelevel(),paymentInfo.getRoleid(),new ApiRequestListener(){
			@Override
			public void onSuccess(Object object) {
				if(object != null && object instanceof FusionOrderInfo){
					FusionOrderInfo orderinfo = (FusionOrderInfo)object;
					if (orderinfo.isResult()) {
						FusionPayInfo info = new FusionPayInfo();
						info.setPayself(orderinfo.getPayself());
						info.setUid(orderinfo.getUid());
						info.setBillno(orderinfo.getOrderid());
						info.setPurl(orderinfo.getPurl());
						info.setOrderSign(orderinfo.getOrderSign());
						info.setAgent(paymentInfo.getAgent());
						info.setAmount(paymentInfo.getAmount());
						info.setExtrainfo(paymentInfo.getExtrainfo());
						info.setIstest(paymentInfo.getIstest());
						info.setRoleid(paymentInfo.getRoleid());
						info.setRolelevel(paymentInfo.getRolelevel());
						info.setRolename(paymentInfo.getRolename());
						info.setServerid(paymentInfo.getServerid());
						info.setSubject(paymentInfo.getSubject());
						// Only a payself of "0" moves on to the channel pay call. Any other value
						// posts no message at all.
						if("0".equals(info.getPayself())){
							sendData(FUSION_CODE_PAY_SUCCESS, info);
						}
					}else{
						sendData(FUSION_CODE_PAY_FAIL, orderinfo.getMsg()+"");
					}
				}else{
					sendData(FUSION_CODE_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
				}
			}

			@Override
			public void onError(int statusCode) {
				sendData(FUSION_CODE_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
			}
		});
	}
	/**
	 * Saves the server session data to AppConfig before setting mServerInited, so those values are
	 * ready when Success fires.
	 */
	private void init(InitMsg msg){
		if(msg.isResult()){
			AppConfig.Sessid = msg.getSessid();
			AppConfig.Token = msg.getToken();
			AppConfig.initMap.put("qq", String.valueOf(msg.getQq()));
			AppConfig.initMap.put("phone",String.valueOf(msg.getPhone()));
			AppConfig.reyunkey = msg.getDscret();
			mServerInited = true;
			if(mChannelInited && mInitListener != null){
				mInitListener.Success("success");
			}
		}else if(mInitListener != null){
			mInitListener.fail(msg.getMsg());
		}
	}
	private void verifyLogin(FusionUser user){
		// The map is cleared first, so only this login's sid is sent now and kept for later
		// payments.
		PARAMS_MAP.clear();
		PARAMS_MAP.put("sid",user.getSid());
		SySDK.get().startFusionLogin(mContext,mAppId,mAppKey,mAgent,hashMapToJson(PARAMS_MAP),new ApiRequestListener(){
			@Override
			public void onSuccess(Object object) {
				if(object != null){
					// Any non-null reply is cast to LoginMessage, so a different type throws a
					// ClassCastException.
					LoginMessage msg = (LoginMessage)object;
					if(msg.getResult()){
						mAccountId = msg.getAccountId();
						AppConfig.gametoken = msg.getGametoken();
						AppConfig.time = msg.getTime();
						AppConfig.uid = msg.getUid();
						AppConfig.USERURL  = msg.getUserurl();
						AppConfig.ORDERURL = msg.getOrderurl();
						AppConfig.userName = msg.getUname();
						// The sessid comes from AppConfig.Sessid, which init set from the server
						// init reply.
						wrapLoginInfo("success",msg.getMsg(),msg.getUid(),msg.getTime(),msg.getGametoken(),AppConfig.Sessid);
					}else{
						wrapLoginInfo("fail",msg.getMsg(),"","","","");
					}
				}else{
					wrapLoginInfo("fail","","","","","");
				}
			}
			@Override
			public void onError(int statusCode) {
				wrapLoginInfo("fail","","","","","");
			}
		});
	}
	private void pay(FusionPayInfo info){
		// The callback address holds the current agent and app id, so both must be set by onCreate
		// and fusionInit before paying.
		String notifyUrl = "http://api.payment.example/Api/PayBack/VerBack/ver/"+mAgent+"/vm/uc/appid/"+mAppId;
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("callbackInfo", info.getBillno());
		sdkParams.put("amount", info.getAmount());//金额
		sdkParams.put("notifyUrl", notifyUrl);
		sdkParams.put("cpOrderId", info.getBillno());//订单号
		// This is the account id from the last successful verifyLogin, and null if none has
		// succeeded.
		sdkParams.put("accountId",mAccountId);
		sdkParams.put("signType","MD5");
		// The signature comes from the server order reply as is; it is not computed locally.
		sdkParams.put("sign",info.getOrderSign());
		try {
			UCGameSdk.defaultSdk().pay((Activity)mContext,sdkParams);
		} catch (IllegalArgumentException | AliLackActivityException | AliNotInitException e) {
			e.printStackTrace();
		}
	}
	public void setExtData(final Context context, final String scene_Id, final String roleId, final String roleName, final String roleLevel,
						   final String zoneId, final String zoneName, final String balance, final String Vip, final String partyName, final String roleCTime,
						   final String roleLevelMTime) {
		// The cast requires an Activity. The work is posted to its UI thread.
		final Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("roleId", roleId);//角色Id:
					sdkParams.put("roleName", roleName);//角色名称:
					// The role level and creation time must be numeric strings: "35" becomes 35L.
					// A non-numeric value throws, is logged, and no role data is submitted.
					sdkParams.put("roleLevel", Long.parseLong(roleLevel));//角色等级:
					sdkParams.put("roleCTime", Long.parseLong(roleCTime));//角色创建时间
					sdkParams.put("zoneId", zoneId);//游戏区Id
					sdkParams.put("zoneName", zoneName);//游戏区名称
					UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
				}catch (Exception e){
					LogUtils.e("setExtData::"+e.getMessage(),e);
				}
			}
		});
	}
	public void exit(Activity activity,ExitListener listener) {
		mExitListener = listener;
		try {
			// Any error is printed, and the listener is not called for it.
			UCGameSdk.defaultSdk().exit(activity,null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main looper, so every listener callback routed here runs on the UI thread,
	 * whatever thread sent the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				Object arg = msg.obj;
				switch (msg.what) {
					case FUSION_CODE_INIT_SUCCESS:
						init((InitMsg)arg);
						break;
					case FUSION_CODE_INIT_FAIL:
						mInitListener.fail("" + arg);
						break;
					// This code carries both successful and failed logins. The result field of the
					// LoginMessageinfo tells them apart.
					case FUSION_CODE_LOGIN_SUCCESS:
						if (mLoginListener != null) {
							mLoginListener.onSuccess(arg);
						}
						break;
					case FUSION_CODE_PAY_SUCCESS:
						// Success here means only that the server order was accepted. The actual
						// payment result arrives later through eventReceiver.
						pay((FusionPayInfo)arg);
						break;
					case FUSION_CODE_PAY_FAIL:
						if (mPayListener != null) {
							mPayListener.fail("" + arg);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				LogUtils.e("handler异常::" + e.getMessage(), e);
			}
		}
	};
	/**
	 * Posts instead of calling directly, so results from network callbacks reach listeners on the
	 * main thread.
	 */
	private void sendData(int code, Object object) {
		Message msg = handler.obtainMessage();
		msg.what = code;
		msg.obj = object;
		msg.sendToTarget();
	}
	private final SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			LogUtils.d("onInitSucc 初始化成功");
			// Mirror of the check in init: if the server reply came first, this event completes
			// init.
			mChannelInited = true;
			if(mServerInited && mInitListener != null) {
				mInitListener.Success("success");
			}
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			LogUtils.d("onInitFailed 初始化失败::" + msg);
			sendData(FUSION_CODE_INIT_FAIL, msg);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			LogUtils.d("onLoginSucc sid::" + sid);
			// Hands the channel sid to the server for verification. The game hears the result only
			// after that request returns.
			verifyLogin(new FusionUser(sid));
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			LogUtils.d("onLoginFailed: " + msg);
			wrapLoginInfo("fail",msg,"","","","");
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			LogUtils.d("onLogoutSucc mLogoutListener = "+mLogoutListener);
			if(mLogoutListener!=null){
				mLogoutListener.onLogout("logout success.");
			}
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			LogUtils.d("onLogoutFailed");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// Reports success with a fixed string. No order details are passed to the game.
			if(orderInfo!=null && mPayListener != null){
				mPayListener.onSuccess("pay success");
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if(orderInfo!=null){
				// The fields are joined with no separator. For example, id A1 and amount 6 give
				// "'orderId':'A1''orderAmount':'6'" followed by the pay way fields.
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				if(mPayListener != null){
					mPayListener.fail(sb.toString());
				}
			}
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			LogUtils.d("onExitSucc mExitListener = "+mExitListener);
			if(mExitListener!=null){
				mExitListener.ExitSuccess("exit success.");
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled() {
			LogUtils.d("onExitCanceled mExitListener = "+mExitListener);
			if(mExitListener!=null){
				mExitListener.fail("exit cancel.");
			}
		}
	};

	/**
	 * Success and failure alike are packed into a LoginMessageinfo and sent under the login code.
	 * Failures carry empty strings for the uid, time, token and sessid.
	 */
	private void wrapLoginInfo(String result, String msg,String uid,String time,String gametoken,String sessid) {
		LoginMessageinfo lInfo = new LoginMessageinfo();
		lInfo.setMsg(msg);
		lInfo.setResult(result);
		lInfo.setTime(time);
		lInfo.setGametoken(gametoken);
		lInfo.setUid(uid);
		lInfo.setSessid(sessid);
		sendData(FUSION_CODE_LOGIN_SUCCESS, lInfo);
	}
	@NonNull
	private String hashMapToJson(HashMap<String,Object> hashMap){
		StringBuilder json = new StringBuilder("[{");
		for (Map.Entry<String,Object> e:hashMap.entrySet()) {
			json.append("\"").append(e.getKey()).append("\":");
			json.append("\"").append(e.getValue()).append("\",");
		}
		// Cuts the string at the last comma, which drops the trailing comma left after the final
		// entry before the closing "}]".
		return json.substring(0, json.lastIndexOf(",")) + "}]";
	}
}
