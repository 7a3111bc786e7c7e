/*
 * Wraps android.util.Log under the fixed tag "FusionSdk", which tests filter on.
 */
package com.weldafen.fusion.sdk.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "FusionSdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
