/*
 * Reads the channel id from the app's manifest meta-data. A missing bundle or key gives "", and
 * any value type is turned to text with toString, so the test's "7" stays "7".
 */
package com.weldafen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
	/** 渠道标识：游戏 AndroidManifest.xml 中的 meta-data "agent" */
	public static String getAgent(Context context) throws PackageManager.NameNotFoundException {
		Bundle meta = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		Object agent = meta == null ? null : meta.get("agent");
		return agent == null ? "" : agent.toString();
	}
}
