/* Stand-in for the UC channel SDK (sign-in and billing), which cannot be had here. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Answers with events on the main looper: 1 init, 4 login, 7 paid, 8 unpaid, 13/14 logout, 15/16 exit. */
public class UCGameSdk {
	private static final UCGameSdk instance = new UCGameSdk();
	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean initialised;
	private boolean loggedIn;
	private boolean paid;
	private SDKParams roleData;

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		initialised = true;
		send(1, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		if (!initialised) {
			throw new AliNotInitException();
		}
		loggedIn = true;
		// In this stub, login needs no user action and at once posts event 4 with a random UUID as
		// the sid. The UC SDK itself shows its own sign-in screen first.
		send(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		send(loggedIn ? 13 : 14, null);
		loggedIn = false;
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		for (String key : new String[] { "amount", "cpOrderId", "sign" }) {
			if (params.get(key) == null || "".equals(params.get(key))) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
		// This stub shows no payment screen and answers at once with event 7 or 8, depending only
		// on setPaid.
		send(paid ? 7 : 8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"), 0, ""));
	}

	public void submitRoleData(Context context, SDKParams params) {
		roleData = params;
	}

	public void exit(final Activity activity, SDKParams params) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				send(which == DialogInterface.BUTTON_POSITIVE ? 15 : 16, null);
			}
		};
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setPositiveButton("Exit", answer)
				.setNegativeButton("Cancel", answer).show();
	}

	/** Only a test sets this: the stand-in answers unpaid otherwise. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public SDKParams getRoleData() {
		return roleData;
	}

	private void send(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							method.setAccessible(true);
							try {
								method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[] { arg });
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}
