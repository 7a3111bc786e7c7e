/*
 * Each start* method flattens its arguments into alternating name/value varargs for post. Post
 * builds the form on the caller's thread, then does the signing, sending and parsing on a new
 * thread per call. Listener callbacks therefore arrive on that worker thread rather than the
 * caller's, and several calls can be in flight at once. AppConfig.SERVER_URL is read when the
 * request is sent, not when it is queued.
 */
package com.weldafen.sdk;

import android.content.Context;

import com.weldafen.config.AppConfig;
import com.weldafen.fusion.sdk.entity.FusionOrderInfo;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.InitMsg;
import com.weldafen.model.LoginMessage;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** 与后台的通讯：表单 POST 到 AppConfig.SERVER_URL，字段用 appKey 做 MD5 签名，appKey 本身不发送 */
public class SySDK {
	private static final SySDK instance = new SySDK();

	public static SySDK get() {
		return instance;
	}

	public void startFusionInit(Context context, int appId, String appKey, String agent, ApiRequestListener listener) {
		post("init", appKey, listener, "appid", appId, "agent", agent);
	}

	public void startFusionLogin(Context context, int appId, String appKey, String agent, String data,
			ApiRequestListener listener) {
		post("login", appKey, listener, "appid", appId, "agent", agent, "data", data);
	}

	public void startFusionPay(Context context, int appId, String appKey, String agent, String data, String billno,
			String amount, String extrainfo, String serverid, String istest, String rolename, String rolelevel,
			String roleid, ApiRequestListener listener) {
		post("pay", appKey, listener, "appid", appId, "agent", agent, "data", data, "billno", billno, "amount", amount,
				"extrainfo", extrainfo, "serverid", serverid, "istest", istest, "rolename", rolename, "rolelevel",
				rolelevel, "roleid", roleid);
	}

	public void startRoleinfo(Context context, int appId, String appKey, String agent, String uid, String zoneId,
			String zoneName, String roleId, String roleName, String roleLevel, ApiRequestListener listener) {
		post("role", appKey, listener, "appid", appId, "agent", agent, "uid", uid, "zoneId", zoneId, "zoneName",
				zoneName, "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel);
	}

	private void post(final String path, final String appKey, final ApiRequestListener listener, Object... fields) {
		// A TreeMap keeps keys sorted by case-sensitive String order, so the signature and the
		// body list fields in the same order. For init, for example, that order is agent then
		// appid.
		final Map<String, String> form = new TreeMap<>();
		// Fields must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
		// on the caller's thread, and a repeated name keeps its last value.
		for (int i = 0; i < fields.length; i += 2) {
			// Null becomes "" in both the signature and the body. Other values pass through
			// String.valueOf, so appId 1001 is sent as "1001".
			form.put((String) fields[i], fields[i + 1] == null ? "" : String.valueOf(fields[i + 1]));
		}
		// One unmanaged thread per request; nothing joins, cancels or limits these threads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The signed text uses raw values and the body uses URL-encoded ones. With
					// agent 7 and appid 1001, the signed text is "agent=7&appid=1001&" followed
					// directly by appKey.
					StringBuilder signed = new StringBuilder();
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> e : form.entrySet()) {
						signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
						// The trailing '&' of the last pair becomes the separator before "sign=".
						body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
					}
					byte[] digest = MessageDigest.getInstance("MD5").digest((signed + appKey).getBytes("UTF-8"));
					// BigInteger with signum 1 keeps a digest whose top bit is set from turning
					// negative. %032x pads with leading zeros to 32 lowercase hex digits.
					body.append("sign=").append(String.format("%032x", new BigInteger(1, digest)));
					HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.SERVER_URL + path).openConnection();
					// With output enabled, writing the body turns the default GET into a POST.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Try-with-resources closes the request stream before the response code is
					// read.
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
					// Only 200 counts as success; any other status, even another 2xx, goes to
					// onError with that code.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						listener.onError(conn.getResponseCode());
						return;
					}
					// The \A delimiter makes next() return the whole body as one token. An empty
					// body throws NoSuchElementException, which ends in onError(-1) like malformed
					// JSON.
					JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					// The path chooses the wrapper; role, like any other path, gets the bare
					// JSONObject.
					listener.onSuccess("init".equals(path) ? new InitMsg(answer) : "login".equals(path) ? new LoginMessage(answer)
							: "pay".equals(path) ? new FusionOrderInfo(answer) : answer);
				} catch (Exception e) {
					// Every exception maps to -1. That includes connection, encoding and JSON
					// failures, and also an exception thrown by listener.onSuccess, which then
					// gets onError(-1) as well.
					listener.onError(-1);
				}
			}
		}).start();
	}
}
