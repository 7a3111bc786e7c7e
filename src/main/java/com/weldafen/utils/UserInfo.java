/*
 * Overwrites the file on each call, never appending. With an empty or null account, the text is
 * userList as given; otherwise "account:password:uid#" goes in front. For example, "a1", "p1", "1"
 * and "a2:p2:2#" give "a1:p1:1#a2:p2:2#".
 */
package com.weldafen.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.weldafen.fusion.sdk.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 把账号写到 SD 卡的 weldafen/users.txt */
public class UserInfo {
	public void saveUserInfo(String account, String password, String uid, String userList) {
		String text = TextUtils.isEmpty(account) ? userList : account + ":" + password + ":" + uid + "#" + userList;
		File file = new File(Environment.getExternalStorageDirectory(), "weldafen/users.txt");
		// If the folder can't be made, opening the file throws, and that IOException is only
		// logged.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtils.e("saveUserInfo::" + e.getMessage(), e);
		}
	}
}
