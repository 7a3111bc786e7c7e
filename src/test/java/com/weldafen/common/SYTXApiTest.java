/*
 * Robolectric tests that drive SYTXApi through GameActivity against a local GameServer and the UC
 * stub. They check init, login, payment, role submission, account switch, exit and the account
 * export. Each test starts a fresh server with the example key, builds the activity, and waits for
 * init to set AppConfig.Sessid. Callbacks collect in the shared got list. await pumps the main
 * looper, because UC stub events are posted there and HTTP answers come from worker threads.
 * tearDown logs the UC stub out and clears its paid flag, because UCGameSdk is a process-wide
 * singleton.
 */
package com.weldafen.common;

import static android.os.Looper.getMainLooper;
import static com.weldafen.example.GameActivity.APP_ID;
import static com.weldafen.example.GameActivity.APP_KEY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.weldafen.config.AppConfig;
import com.weldafen.example.GameActivity;
import com.weldafen.model.LoginMessageinfo;
import com.weldafen.model.PaymentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SYTXApiTest {
	/**
	 * The message init is expected to report when the server is down.
	 */
	private static final String NETWORK_FAIL = "网络连接失败，请检查您的网络连接!";
	/**
	 * The server's msg for a wrong appid or sign; tests provoke it by restarting the server with
	 * another key.
	 */
	private static final String REFUSED = "unknown app or wrong sign";
	/**
	 * The UC stub singleton; its login, paid and role state outlive a single test.
	 */
	private final UCGameSdk uc = UCGameSdk.defaultSdk();
	/**
	 * Results from every callback in arrival order; login() clears it before each login.
	 */
	private final List<Object> got = new ArrayList<>();
	private GameServer server;
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	/**
	 * One recorder for both listener kinds, so success objects and all messages land in got. Tests
	 * can then compare sequences such as "exit success." followed by "exit cancel.".
	 */
	private class Recorder extends ApiListenerInfo implements ExitListener {
		@Override
		public void onSuccess(Object obj) {
			got.add(obj);
		}

		@Override
		public void ExitSuccess(String msg) {
			got.add(msg);
		}

		@Override
		public void fail(String msg) {
			got.add(msg);
		}
	}

	@Before
	public void setUp() throws Exception {
		// The server must exist before the activity is built, since onCreate sends init straight
		// away.
		startServer(APP_KEY);
		// Cleared so the await below sees this test's init, not a Sessid left by an earlier test.
		AppConfig.Sessid = null;
		Context app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("agent", "7");
		// Puts meta-data agent=7 into the app's package info before the activity is created; the
		// first test expects this value in the init form.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// setup() runs create, start and resume, so init is already under way afterwards.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		assertTrue(await(() -> AppConfig.Sessid != null));
	}

	@After
	public void tearDown() throws Exception {
		// Some tests destroy the activity themselves, and this check avoids destroying it twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Returns the shared UC stub to logged out; the logout event it posts is not awaited.
		uc.logout(null, null);
		uc.setPaid(false);
		server.stop();
	}

	/**
	 * Each call makes a server on a new free port and repoints SERVER_URL. A key other than
	 * APP_KEY makes every signed request fail the server's check.
	 */
	private void startServer(String appKey) throws Exception {
		server = new GameServer(APP_ID, appKey);
		AppConfig.SERVER_URL = server.url();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about 5 s in all. Each round idles the main looper
	 * so posted callbacks run. On timeout it returns false for assertTrue to report.
	 */
	private static boolean await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Takes the first callback, expected to be a LoginMessageinfo; any other type fails with
	 * ClassCastException.
	 */
	private LoginMessageinfo login() throws Exception {
		got.clear();
		SYTXApi.login(activity, APP_ID, APP_KEY, new Recorder());
		assertTrue(await(() -> !got.isEmpty()));
		return (LoginMessageinfo) got.remove(0);
	}

	/**
	 * Logout callbacks go into the same got list.
	 */
	private void listenLogout() {
		SYTXApi.setUserListener(new UserApiListenerInfo() {
			@Override
			public void onLogout(Object msg) {
				got.add(msg);
			}
		});
	}

	/**
	 * billno derives from the amount, so pay("6.00") sends "B6.00"; role and server fields stay
	 * null.
	 */
	private void pay(String amount) {
		PaymentInfo info = new PaymentInfo();
		info.setBillno("B" + amount);
		info.setAmount(amount);
		info.setSubject("100 gems");
		SYTXApi.payment(activity, info, new Recorder());
	}

	@Test
	public void onCreateReadsAgentAndStartsUcUntilOnDestroy() throws Exception {
		assertEquals("7", server.requests.get("/init").get("agent"));
		login();
		listenLogout();
		controller.pause().stop().destroy();
		SYTXApi.switchAccount();
		shadowOf(getMainLooper()).idle();
		assertTrue(got.isEmpty());
	}

	@Test
	public void initHoldsTheServersSessionOrFailsWithNoOrARefusingServer() throws Exception {
		assertEquals(Arrays.asList("success"), activity.initResults);
		assertEquals(36, AppConfig.Sessid.length());
		assertEquals("10000", AppConfig.initMap.get("qq"));
		server.stop();
		GameActivity offline = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(await(() -> offline.initResults.contains(NETWORK_FAIL)));
		startServer("other-key");
		GameActivity refused = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(await(() -> refused.initResults.contains(REFUSED)));
	}

	@Test
	public void loginGivesTheServersUidOrFailsWithNoOrARefusingServer() throws Exception {
		LoginMessageinfo info = login();
		assertEquals("success", info.getResult());
		assertEquals(12, info.getUid().length());
		assertEquals(info.getUid(), AppConfig.uid);
		assertEquals(AppConfig.Sessid, info.getSessid());
		server.stop();
		assertEquals("fail", login().getResult());
		startServer("other-key");
		info = login();
		assertEquals(Arrays.asList("fail", REFUSED), Arrays.asList(info.getResult(), info.getMsg()));
	}

	@Test
	public void paidPaymentReachesTheGame() throws Exception {
		login();
		// With paid set, the UC stub answers payment with event 7 instead of 8.
		uc.setPaid(true);
		pay("6.00");
		assertTrue(await(() -> got.contains("pay success")));
	}

	@Test
	public void unpaidOrRefusedPaymentFails() throws Exception {
		// 6.00 goes to UC unpaid and fails there, while 0 is refused by the server. Both failures
		// must arrive, one carrying the server's message.
		login();
		pay("6.00");
		pay("0");
		assertTrue(await(() -> got.size() == 2 && got.contains("billno or amount refused")));
	}

	@Test
	public void setExtDataSubmitsTheRoleToUcAndServer() throws Exception {
		login();
		SYTXApi.setExtData(activity, "1", "r1", "Hero", "12", "z1", "Zone 1", "0", "0", "", "1700000000", "0");
		SDKParams role = uc.getRoleData();
		// Level and creation time are passed as strings and expected as Long values in the UC
		// params.
		assertEquals(12L, role.get("roleLevel"));
		assertEquals(1700000000L, role.get("roleCTime"));
		assertEquals(Arrays.asList("r1", "Hero", "z1", "Zone 1"),
				Arrays.asList(role.get("roleId"), role.get("roleName"), role.get("zoneId"), role.get("zoneName")));
		// The role form reaches the server, which stores it under the uid sent.
		assertTrue(await(() -> server.roles.containsKey(AppConfig.uid)));
		assertEquals("Hero", server.roles.get(AppConfig.uid).get("roleName"));
	}

	@Test
	public void nonNumericRoleLevelIsLoggedAndNotSubmitted() throws Exception {
		// The role data may be null or left over from an earlier test. assertSame shows that no
		// new role data was submitted.
		SDKParams before = uc.getRoleData();
		SYTXApi.setExtData(activity, "1", "r2", "Hero", "high", "z1", "Zone 1", "0", "0", "", "1700000000", "0");
		assertSame(before, uc.getRoleData());
		// Only the log prefix is checked, under the tag LogUtils uses.
		assertTrue(ShadowLog.getLogsForTag("FusionSdk").stream().anyMatch(log -> log.msg.startsWith("setExtData::")));
	}

	@Test
	public void switchAccountLogsOutOnlyAfterLogin() throws Exception {
		listenLogout();
		SYTXApi.switchAccount();
		shadowOf(getMainLooper()).idle();
		assertTrue(got.isEmpty());
		login();
		SYTXApi.switchAccount();
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("logout success."), got);
	}

	@Test
	public void exitIsConfirmedOrCancelled() {
		SYTXApi.exit(activity, new Recorder());
		// Finds the dialog the UC stub's exit shows and presses its confirm button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		SYTXApi.exit(activity, new Recorder());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("exit success.", "exit cancel."), got);
	}

	@Test
	public void saveUserToSdWritesTheStoredAccounts() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "weldafen/users.txt");
		SYTXApi.saveUserToSd(activity);
		assertFalse(file.exists());
		activity.getSharedPreferences("weldafen_users", Context.MODE_PRIVATE).edit().putString("users",
				"[{\"account\":\"a1\",\"password\":\"p1\",\"uid\":\"1\"},{\"account\":\"a2\",\"password\":\"p2\",\"uid\":\"2\"}]")
				.commit();
		SYTXApi.saveUserToSd(activity);
		assertEquals("a1:p1:1#a2:p2:2#", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
