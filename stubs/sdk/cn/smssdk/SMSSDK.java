/*
 * Stand-in for the SMS verification service's SDK (a sign-in service that is not rebuilt here).
 * It makes a random code per phone number, delivers it to the log as the SMS would be, and
 * accepts only that code. Only the members the app calls are here.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_USER_INFO = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": verification code " + code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean match;
		synchronized (SMSSDK.class) {
			match = code != null && code.equals(codes.get(country + phone));
			if (match) {
				codes.remove(country + phone);
			}
		}
		afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, match ? RESULT_COMPLETE : RESULT_ERROR,
				match ? null : new Throwable("verification code does not match"));
	}

	public static void submitUserInfo(String uid, String nickname, String avatar,
			String country, String phone) {
		afterEvent(EVENT_SUBMIT_USER_INFO, RESULT_COMPLETE, null);
	}

	private static void afterEvent(int event, int result, Object data) {
		List<EventHandler> current;
		synchronized (SMSSDK.class) {
			current = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : current) {
			handler.afterEvent(event, result, data);
		}
	}
}
