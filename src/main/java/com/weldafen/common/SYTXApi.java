/*
 * Static entry points that a game calls to drive the fusion layer. Each call hands off to the one
 * shared FusionSdk instance, so every path uses that object's listeners and state. initInterface
 * has to come before login and payment, because it records the app id and key that later server
 * requests read. setExtData sends role data to both the channel SDK and, through submitRoleinfo,
 * to the SySDK server. saveUserToSd is separate: it joins the stored accounts into one string for
 * UserInfo.
 */
package com.weldafen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldafen.config.AppConfig;
import com.weldafen.fusion.sdk.FusionSdk;
import com.weldafen.fusion.sdk.utils.LogUtils;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.PaymentInfo;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Seference;
import com.weldafen.utils.UserInfo;
import com.weldafen.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class SYTXApi {
	/**
	 * The id and key are also written to AppConfig because submitRoleinfo reads them from there,
	 * not from FusionSdk. Exceptions thrown during the call are printed and swallowed; the init
	 * outcome reaches the caller only through initlistener.
	 */
	public static void initInterface(Context context, int appid, String appkey, InitListener initlistener) {
		try {
			AppConfig.appId = appid;
			AppConfig.appKey = appkey;
			FusionSdk.getInstance().fusionInit(context, appid, appkey, initlistener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * appid and appkey are not used here; the later verification request uses the values FusionSdk
	 * stored in fusionInit. The outcome arrives on the main thread through listener.onSuccess, and
	 * failures arrive there too, as an object whose result is "fail".
	 */
	public static void login(Activity context, int appid, String appkey, ApiListenerInfo listener) {
		try {
			FusionSdk.getInstance().fusionLogin(context, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * FusionSdk overwrites the app id, key and agent on info before the order request, so any
	 * values the caller set for those fields are replaced.
	 */
	public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
		try {
			FusionSdk.getInstance().fusionPay(activity, info, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * FusionSdk keeps this activity as the context for switchAccount, login verification and the
	 * channel pay call, and reads the agent here, so this should run before those.
	 */
	public static void onCreate(Activity activity) {
		LogUtils.d("onCreate()");
		FusionSdk.getInstance().onCreate(activity);
	}

	/**
	 * Of the lifecycle forwarders, only onCreate and onDestroy do work inside FusionSdk; the
	 * others reach empty methods.
	 */
	public static void onStart(Activity activity) {
		LogUtils.d("onStart()");
		FusionSdk.getInstance().onStart(activity);
	}

	public static void onstop(Activity activity) {
		LogUtils.d("onstop()");
		FusionSdk.getInstance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		LogUtils.d("onDestroy()");
		FusionSdk.getInstance().onDestroy(activity);
	}

	public static void onResume(Activity activity) {
		LogUtils.d("onResume()");
		FusionSdk.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		LogUtils.d("onPause()");
		FusionSdk.getInstance().onPause(activity);
	}

	public static void onRestart(Activity activity) {
		LogUtils.d("onRestart()");
		FusionSdk.getInstance().onRestart(activity);
	}

	public static void onNewIntent(Intent intent) {
		LogUtils.d("onNewIntent()");
		FusionSdk.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		LogUtils.d("onActivityResult()");
		FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
	}

	/**
	 * The listener is called when the channel reports a finished logout, and it replaces any
	 * earlier listener.
	 */
	public static void setUserListener(final UserApiListenerInfo logoutlistener) {
		LogUtils.d("setUserListener() listener::" + logoutlistener);
		FusionSdk.getInstance().setLogoutListener(logoutlistener);
	}

	/* 保存用户账号、密码、id到SD卡 */
	public static void saveUserToSd(Context context) {
		// Each stored entry becomes "account:password:uid#". For example, the entries (a,p1,7) and
		// (b,p2,8) give "a:p1:7#b:p2:8#". Nothing is saved when the list is null or empty.
		Seference seferences = new Seference(context);
		UserInfo creatfile = new UserInfo();
		List<HashMap<String, String>> list = seferences.getContentList();
		String usermsg = "";
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String tempuser = list.get(i).get("account");
				String temppwd = list.get(i).get("password");
				String tempuid = list.get(i).get("uid");
				usermsg += tempuser + ":" + temppwd + ":" + tempuid + "#";
			}
			creatfile.saveUserInfo("", "", "", usermsg);
		}
	}

	public static void switchAccount() {
		LogUtils.d("switchAccount()");
		FusionSdk.getInstance().switchAccount();
	}

	/**
	 * The context must be an Activity, because FusionSdk casts it in order to post the channel
	 * submission to the UI thread.
	 */
	public static void setExtData(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
			String roleLevelMTime) {
		LogUtils.d("setExtData():: context = " + context + "  scene_Id = " + scene_Id + "  roleId = " + roleId
				+ "  roleName = " + roleName + "  roleLevel = " + roleLevel + "  zoneId = " + zoneId + "  zoneName = "
				+ zoneName + "  balance = " + balance + "  Vip = " + Vip + "  partyName = " + partyName + "  roleCTime = "
				+ roleCTime + "  roleLevelMTime = " + roleLevelMTime);
		FusionSdk.getInstance().setExtData(context, scene_Id, roleId, roleName, roleLevel, zoneId, zoneName, balance, Vip, partyName,
				roleCTime, roleLevelMTime);

		submitRoleinfo(context, scene_Id, roleId, roleName, roleLevel, zoneId, zoneName, balance, Vip, partyName, roleCTime,
				roleLevelMTime);

	}

	/**
	 * Only logs; no setup depends on this call.
	 */
	public static void applicationInit(Context context) {
		LogUtils.d("applicationInit()");
	}

	/**
	 * The result comes back through exitlistener: ExitSuccess when the channel reports the exit is
	 * done, fail when it reports a cancel.
	 */
	public static void exit(Activity activity, ExitListener exitlistener) {
		LogUtils.d("exit()");
		FusionSdk.getInstance().exit(activity, exitlistener);
	}
	/**
	 * Reports the role to the SySDK server using the AppConfig.uid set by the most recent
	 * successful login verification. The response and any exception are discarded, so a failure
	 * here never reaches the game.
	 */
	private static void submitRoleinfo(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
								   String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
								   String roleLevelMTime){
		try {
			String ver_id = Utils.getAgent(context);
			SySDK.get().startRoleinfo(context,AppConfig.appId,AppConfig.appKey,ver_id,AppConfig.uid,zoneId, zoneName,roleId,
					roleName,roleLevel, new ApiRequestListener(){
						@Override
						public void onSuccess(Object object) {
						}
						@Override
						public void onError(int statusCode) {
						}
					});
		}catch (Exception e){}
	}
}
