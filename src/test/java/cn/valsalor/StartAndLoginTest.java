/*
 * Covers the first-run guide, registering and resetting a password with an SMS code, and logging
 * in by phone and by QQ. enterSmsCode types the phone, asks for a code, waits for the sent toast,
 * then types the code that smsCode finds in the SMSSDK log. Accounts come from newPhone, made
 * either through the screens or directly with post, and are checked afterwards against the server
 * with ret.
 */
package cn.valsalor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.valsalor.activity.LoadDataActivity;
import cn.valsalor.activity.LoginActivity2;
import cn.valsalor.activity.ModifyPassActivity;
import cn.valsalor.activity.RegisterActivity;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import android.support.v4.view.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opening the app, registering, logging in (phone, QQ) and resetting the password. */
public class StartAndLoginTest extends AppTest {

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The code the SMS stand-in wrote to the log for this phone. */
	private static String smsCode(String phone) {
		// Searches from the newest log line backwards, so the last code sent to this phone wins
		// when several were sent.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (logs.get(i).msg.contains(phone)) {
				return logs.get(i).msg.replaceAll(".*code ", "");
			}
		}
		// If no line names the phone, the test fails instead of typing an empty code.
		throw new AssertionError("no SMS for " + phone);
	}

	/** Asks for a code for the phone and types in the one the SMS brought. */
	private static void enterSmsCode(android.app.Activity activity, String phone) throws Exception {
		type(activity, R.id.loginaccount, phone);
		activity.findViewById(R.id.vercodeTextview).performClick();
		// The code is read only after the sent toast, so its log line is already there.
		waitFor(() -> "验证码已经发送".equals(toast()));
		type(activity, R.id.verCode, smsCode(phone));
	}

	@Test
	public void firstRunGuideLeadsToLogin() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		View start = welcome.findViewById(R.id.start_Button);
		// The start button stays invisible until the last guide page, index 2, is shown.
		assertEquals(View.INVISIBLE, start.getVisibility());
		((ViewPager) welcome.findViewById(R.id.viewpage)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(LoginActivity2.class.getName(),
				nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		String phone = newPhone();
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.nickname, "小红");
		type(register, R.id.passEdit, "secret1");
		enterSmsCode(register, phone);
		register.findViewById(R.id.registerBtn).performClick();
		// An edit made while the code is being checked does not change the account.
		type(register, R.id.loginaccount, newPhone());
		waitFor(() -> register.isFinishing());
		assertEquals(LoginActivity2.class.getName(),
				nextStarted(register).getComponent().getClassName());
		// The account was made for the phone typed before the click, and its password logs in.
		assertEquals(1, ret(URLConstant.LOGIN_USER, "username", phone, "password", "secret1"));
		// After registering, the first-run check reports false.
		assertFalse(new MemberAccess(app).isFirstOrNewVersion());
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		String phone = newPhone();
		// The account is made directly on the server, so only the login screen is exercised.
		post(URLConstant.REGISTER_USER, "username", phone, "password", "secret1", "nickname", "小红");
		LoginActivity2 login = Robolectric.setupActivity(LoginActivity2.class);
		type(login, R.id.loginaccount, phone);
		type(login, R.id.loginpassword, "secret1");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(phone, ConstantData.MEMBER_ID);
		// A successful login sets lastLoginState, which the splash reads on its next start.
		assertTrue(app.getSharedPreferences("share", 0).getBoolean("lastLoginState", false));
	}

	@Test
	public void logInWithQq() throws Exception {
		LoginActivity2 login = Robolectric.setupActivity(LoginActivity2.class);
		login.findViewById(R.id.qq_auth).performClick();
		Intent load = null;
		// Polls for up to five seconds of wall time until the login screen has started something.
		for (long end = System.currentTimeMillis() + 5000; load == null
				&& System.currentTimeMillis() < end;) {
			waitFor(() -> true);
			load = nextStarted(login);
		}
		assertEquals(LoadDataActivity.class.getName(), load.getComponent().getClassName());
		LoadDataActivity loadData = start(load);
		waitFor(() -> loadData.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(loadData).getComponent().getClassName());
		// The QQ path ends with member id qq_local and sets the thirdLogin preference.
		assertEquals("qq_local", ConstantData.MEMBER_ID);
		assertTrue(app.getSharedPreferences("share", 0).getBoolean("thirdLogin", false));
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		String phone = newPhone();
		post(URLConstant.REGISTER_USER, "username", phone, "password", "secret1", "nickname", "小红");
		ModifyPassActivity modify = Robolectric.setupActivity(ModifyPassActivity.class);
		enterSmsCode(modify, phone);
		// On this screen the nickname field holds the new password and passEdit holds its repeat.
		type(modify, R.id.nickname, "newpass2");
		type(modify, R.id.passEdit, "newpass2");
		modify.findViewById(R.id.registerBtn).performClick();
		// Changing the phone after the click leaves the reset on the phone the code was sent to.
		type(modify, R.id.loginaccount, newPhone());
		waitFor(() -> modify.isFinishing());
		// The new password now logs in.
		assertEquals(1, ret(URLConstant.LOGIN_USER, "username", phone, "password", "newpass2"));
	}
}
