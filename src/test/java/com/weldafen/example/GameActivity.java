/*
 * Test host activity. APP_ID and APP_KEY are the credentials the tests' server is built with.
 * initResults collects every init callback message in order, so tests can await "success" or a
 * failure text.
 */
package com.weldafen.example;

import android.app.Activity;
import android.os.Bundle;

import com.weldafen.common.InitListener;
import com.weldafen.common.SYTXApi;

import java.util.ArrayList;
import java.util.List;

/** An example game screen: it forwards its lifecycle to SYTXApi and initialises the SDK in onCreate. */
public class GameActivity extends Activity {
	public static final int APP_ID = 1001;
	public static final String APP_KEY = "example-app-key";
	public final List<String> initResults = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lifecycle hook runs before init is requested.
		SYTXApi.onCreate(this);
		SYTXApi.initInterface(this, APP_ID, APP_KEY, new InitListener() {
			@Override
			public void Success(String msg) {
				initResults.add(msg);
			}

			@Override
			public void fail(String msg) {
				initResults.add(msg);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SYTXApi.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SYTXApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SYTXApi.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SYTXApi.onstop(this);
	}

	@Override
	protected void onDestroy() {
		// Forwarded before super.onDestroy, while the activity is still alive; the other hooks
		// call super first.
		SYTXApi.onDestroy(this);
		super.onDestroy();
	}
}
