/*
 * Shared base for the Robolectric tests: one server per JVM, a reset of databases, files and
 * static state around every test, and helpers that register a member, build a plan, answer today's
 * exercises, pump the main looper and make taps.
 */
package cn.valsalor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.smssdk.SMSSDK;
import cn.valsalor.activity.ReportActivity;
import cn.valsalor.database.DBAccess;
import cn.valsalor.database.DBUtil;
import cn.valsalor.database.InitData;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh install (no database file, no stored login) against the server
 * stand-in, started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so it starts with the first test class and is shared by every subclass.
	 */
	protected static final StubServer server = startServer();
	private static int phones = 0;
	protected Application app;

	private static StubServer startServer() {
		try {
			// Asked for port 0; the port actually in use is read back with getPort.
			StubServer stub = new StubServer(0);
			stub.start();
			// Must run before URLConstant is first loaded, since its addresses are fixed at that
			// moment.
			System.setProperty("server.url", "http://localhost:" + stub.getPort() + "/");
			return stub;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void freshInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Also runs before each test, clearing whatever an aborted earlier run left behind.
		uninstall();
		ConstantData.MEMBER_ID = null;
		ConstantData.currentMenuIndex = 1;
		ConstantData.hasShaked = false;
		ConstantData.hasCheckVersion = true;
		ConstantData.latestVersion = "";
		// Screens of earlier tests are never destroyed, so their SMS callbacks are dropped here.
		SMSSDK.unregisterAllEventHandler();
	}

	@After
	public void uninstall() throws Exception {
		// Both singletons sit in private static fields reached by reflection; the open database is
		// closed before its files are deleted, and both fields are then set to null.
		Field db = DBUtil.class.getDeclaredField("instance");
		db.setAccessible(true);
		if (db.get(null) != null) {
			((DBUtil) db.get(null)).getmSQLiteDatabase().close();
		}
		db.set(null, null);
		Field helper = SQLHelper.class.getDeclaredField("sqlHelperInstance");
		helper.setAccessible(true);
		helper.set(null, null);
		delete(new File("data"));
	}

	private static void delete(File file) {
		// Children go first because File.delete cannot remove a non-empty directory; a plain file
		// has null listFiles and is deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** A phone number no other test uses, since the server keeps its members. */
	protected static String newPhone() {
		// 13900000000, plus the last seven nanoTime digits times 100, plus a counter: digits
		// 1234567 give 14023456700 plus the counter.
		return String.valueOf(13900000000L + System.nanoTime() % 10000000L * 100 + phones++);
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 10 seconds, idling the main looper before each check and sleeping 20 ms
		// between checks so background threads can post their results.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static String post(String url, String... nameValues) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		// Arguments come as name, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(new Parameter(nameValues[i], nameValues[i + 1]));
		}
		return AppUtil.httpPost(url, params, null);
	}

	protected static int ret(String url, String... nameValues) throws Exception {
		return new JSONObject(post(url, nameValues)).getInt("ret");
	}

	/** A member registered at the server and logged in on this device. */
	protected String member() throws Exception {
		String phone = newPhone();
		// Registers at the server, adds the local member row, then stores preferences that mark
		// the phone as logged in and past first run.
		post(URLConstant.REGISTER_USER, "username", phone, "password", "secret1", "nickname", "小明");
		new InitData(app).addMember(phone, "小明");
		ConstantData.MEMBER_ID = phone;
		app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false)
				.putString("loginName", phone).putBoolean("lastLoginState", true).commit();
		return phone;
	}

	/** The member's plan, as the date picker builds it on first use. */
	protected void plan(int days) {
		new InitData(app).addMemberPlan(days, System.currentTimeMillis(), 1,
				new Handler(Looper.getMainLooper()));
	}

	protected List<SubjectEntity> todaysSubjects() {
		return DBAccess.parseExercise2Sub(DBAccess.getExerciseByDate(app,
				AppUtil.getNowFormatTime("yyyyMMdd")));
	}

	/** Today's round answered by the rule, submitted to the report screen as a study round does. */
	protected ReportActivity submitToday(int seconds, Function<SubjectEntity, String> answer)
			throws Exception {
		List<SubjectEntity> subjects = todaysSubjects();
		for (SubjectEntity subject : subjects) {
			subject.setSelectedOpt(answer.apply(subject));
		}
		Intent intent = new Intent(app, ReportActivity.class)
				.putExtra("subjects", (Serializable) subjects).putExtra("cost_time", seconds);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		// A fixed pause for the report's background work, then one looper pass to deliver what it
		// posted.
		Thread.sleep(300);
		waitFor(() -> true);
		return report;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws Exception {
		// The target class comes from the intent's component name; the cast is unchecked, so a
		// wrong T fails only where the result is used.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A tap that does not move: what the option rows take as an answer. */
	protected static void tap(View view) {
		// Down and up at the same point with no time between them, so no fling or scroll is
		// detected.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
