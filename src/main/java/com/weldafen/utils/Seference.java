/*
 * Reads the locally stored account list: one map with the keys account, password and uid per
 * element of a JSON array. A missing preference reads as "[]" and gives an empty list, and a key
 * absent from an element reads as "". A parse error is logged, and the list returns whatever
 * elements were read before it.
 */
package com.weldafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldafen.fusion.sdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 保存在本机的账号：SharedPreferences "weldafen_users" 中 "users" 的 JSON 数组 */
public class Seference {
	private final SharedPreferences preferences;

	public Seference(Context context) {
		preferences = context.getSharedPreferences("weldafen_users", Context.MODE_PRIVATE);
	}

	public List<HashMap<String, String>> getContentList() {
		List<HashMap<String, String>> list = new ArrayList<>();
		try {
			JSONArray users = new JSONArray(preferences.getString("users", "[]"));
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				HashMap<String, String> map = new HashMap<>();
				// Only these three keys are copied; any other key in an element is dropped.
				for (String key : new String[] { "account", "password", "uid" }) {
					map.put(key, user.optString(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			LogUtils.e("getContentList::" + e.getMessage(), e);
		}
		return list;
	}
}
