/*
 * Checks the input rules and the server refusals of the login, register, password and nickname
 * screens. It also covers the refusal of an end date 11 days ahead, how a plan is cut into stages
 * and days, and how a later round updates the day's result. The splash routing, the rebuilding of
 * a failed database copy and the once-a-day lottery are tested too. Input is typed and a button
 * pressed through click, and each refusal is read back as the latest toast.
 */
package cn.valsalor;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.EditText;

import cn.valsalor.activity.BackInfoActivity;
import cn.valsalor.activity.LoginActivity2;
import cn.valsalor.activity.ModifyNickActivity;
import cn.valsalor.activity.ModifyPassActivity;
import cn.valsalor.activity.RegisterActivity;
import cn.valsalor.activity.ReportActivity;
import cn.valsalor.database.DBAccess;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.schoolenexam.model.Exerciseplan;
import cn.valsalor.schoolenexam.model.Exerciseresult;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.schoolenexam.model.Taskexercise;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the jobs rest on. */
public class RulesTest extends AppTest {

	/**
	 * Fills the views named by the alternating id and text pairs, presses the button and returns
	 * the toast. An odd number of arguments throws on the missing text. Views that are not named
	 * keep whatever earlier calls typed into them.
	 */
	private static String click(Activity activity, int button, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		activity.findViewById(button).performClick();
		return toast();
	}

	/**
	 * Returns the date offset days from today in AppUtil.formatDate's format, so day(0) is today
	 * and day(7) is a week on, for comparison with the dates a plan stores.
	 */
	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, offset);
		return AppUtil.formatDate(day.getTime());
	}

	@Test
	public void logInAndRegisterRefuseIncompleteInput() throws Exception {
		LoginActivity2 login = Robolectric.setupActivity(LoginActivity2.class);
		assertEquals("用户名不能为空!", click(login, R.id.login, R.id.loginaccount, ""));
		// Only the account is filled, so the password check is the next one reached.
		assertEquals("密码不能为空!", click(login, R.id.login, R.id.loginaccount, "13800000000"));
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		assertEquals("请输入手机号码", click(register, R.id.vercodeTextview));
		// Ten digits, one short of the eleven the message asks for.
		assertEquals("请输入正确的11位手机号码",
				click(register, R.id.vercodeTextview, R.id.loginaccount, "1380000000"));
		assertEquals("请完整填写所需信息", click(register, R.id.registerBtn));
		assertEquals("昵称不能超过8个字符", click(register, R.id.registerBtn, R.id.nickname,
				"123456789", R.id.verCode, "1234", R.id.passEdit, "secret1"));
		// The code from the previous click stays in its view and the nickname becomes valid, so
		// the three-letter password is the only field left to fail.
		assertEquals("密码为6-15位字符组成", click(register, R.id.registerBtn, R.id.nickname, "小红",
				R.id.passEdit, "abc"));
	}

	@Test
	public void passwordNicknameAndFeedbackRefuseBadInput() throws Exception {
		member();
		ModifyPassActivity modify = Robolectric.setupActivity(ModifyPassActivity.class);
		// On this screen nickname and passEdit hold the new password and its repeat. Three letters
		// fail the length rule before the two are compared.
		assertEquals("密码为6-15位字符组成", click(modify, R.id.registerBtn, R.id.verCode, "1234",
				R.id.nickname, "abc", R.id.passEdit, "abc"));
		// Both are seven letters long, so only the mismatch is left to report.
		assertEquals("两次输入的密码不一致", click(modify, R.id.registerBtn, R.id.nickname,
				"secret1", R.id.passEdit, "secret2"));
		ModifyNickActivity nick = Robolectric.setupActivity(ModifyNickActivity.class);
		assertEquals("昵称不能为空", click(nick, R.id.registerBtn, R.id.nickname, ""));
		assertEquals("昵称不能超过8个字符", click(nick, R.id.registerBtn, R.id.nickname, "123456789"));
		BackInfoActivity feedback = Robolectric.setupActivity(BackInfoActivity.class);
		// A text of spaces counts as empty, and the screen stays open.
		assertEquals("请填写您的意见", click(feedback, R.id.submit, R.id.input, "  "));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void serverRefusesUnknownUserWrongPasswordExistingMemberAndWrongCode() throws Exception {
		String phone = member();
		LoginActivity2 login = Robolectric.setupActivity(LoginActivity2.class);
		// A fresh number, so the server has no such user.
		click(login, R.id.login, R.id.loginaccount, newPhone(), R.id.loginpassword, "secret1");
		waitFor(() -> "用户不存在，请先注册".equals(toast()));
		click(login, R.id.login, R.id.loginaccount, phone, R.id.loginpassword, "wrong12");
		waitFor(() -> "密码错误".equals(toast()));
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		click(register, R.id.vercodeTextview, R.id.loginaccount, phone);
		// Takes the first SMSSDK log line; the regex drops everything through "code ", leaving the
		// code itself.
		String code = org.robolectric.shadows.ShadowLog.getLogsForTag("SMSSDK").get(0).msg
				.replaceAll(".*code ", "");
		click(register, R.id.registerBtn, R.id.nickname, "小红", R.id.verCode, code,
				R.id.passEdit, "secret1");
		waitFor(() -> "用户已经存在，请直接登陆".equals(toast()));
		// A new code is asked for, then the wrong 0000 is sent while the other fields keep their
		// values.
		click(register, R.id.vercodeTextview);
		click(register, R.id.registerBtn, R.id.verCode, "0000");
		waitFor(() -> "验证码错误".equals(toast()));
	}

	@Test
	public void endDateUnderTwelveDaysIsRefused() throws Exception {
		String phone = member();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> true);
		Calendar end = Calendar.getInstance();
		// Eleven days ahead is refused: the picker is shown again and no stage 1 plan is stored.
		end.add(Calendar.DATE, 11);
		main.onDateSet(null, end.get(Calendar.YEAR), end.get(Calendar.MONTH),
				end.get(Calendar.DAY_OF_MONTH));
		assertEquals("请选择和当前日期至少间隔10天的时间", toast());
		waitFor(() -> true);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.DATEPICKER_TAG));
		assertNull(DBAccess.getMemberPlan(app, phone, 1));
	}

	@Test
	public void planSplitsExercisesAndDaysIntoStages() throws Exception {
		String phone = member();
		plan(15);
		// Each row is {exercise total, first day offset, last day offset}. With 15 days the stages
		// cover days 0–7, 8–11 and 12–14 and hold 10, 5 and 5 exercises.
		int[][] stages = { { 10, 0, 7 }, { 5, 8, 11 }, { 5, 12, 14 } };
		for (int stage = 1; stage <= 3; stage++) {
			Memberplan plan = DBAccess.getMemberPlan(app, phone, stage);
			assertEquals(stages[stage - 1][0], plan.getTotal());
			assertEquals(day(stages[stage - 1][1]), plan.getStartdate());
			assertEquals(day(stages[stage - 1][2]), plan.getEnddate());
			// The stage's task links name the exercises its plan holds, and its plan rows read back.
			List<Exerciseplan> planned = DBAccess.getExercisePlanByTaskId(app, plan.getTaskID());
			List<Taskexercise> linked = DBAccess.getTaskExerciseByTaskId(app, plan.getTaskID());
			assertEquals(day(stages[stage - 1][1]), planned.get(0).getPlandate());
			assertEquals(plan.getTotal(), linked.size());
			// The plan rows and the task links come back in the same order, so they are compared
			// index by index.
			for (int i = 0; i < linked.size(); i++) {
				assertEquals(planned.get(i).getExerciseID(), linked.get(i).getExerciseID());
			}
		}
		List<String> today = new ArrayList<String>();
		List<SubjectEntity> subjects = todaysSubjects();
		for (SubjectEntity subject : subjects) {
			today.add(subject.getExerciseId());
		}
		assertEquals("[10000, 11001, 11002, 11003, 11004, 11005, 11006, 11007, 11008, 11009, "
				+ "11010, 12001, 12002, 12003, 12004]", today.toString());
		SubjectEntity first = subjects.get(0);
		// Exercise 10000's correct option is C, the third answer at index 2.
		assertEquals("C", first.getCorrectTab());
		assertEquals("C. can’t", first.getAnswers().get(2).getContent());
		assertEquals(4, subjects.get(14).getSubjectIndex());
		// Tomorrow's second exercise is 11011, carrying on from today's 11010.
		assertEquals("11011", DBAccess.parseExercise2Sub(DBAccess.getExerciseByDate(app, day(1)))
				.get(1).getExerciseId());
	}

	@Test
	public void laterRoundUpdatesTodaysResultAndClearsTheWrongBook() throws Exception {
		member();
		plan(14);
		// Only 10000 is answered wrong (A instead of C), so it alone goes to the wrong book.
		submitToday(60, s -> s.getExerciseId().equals("10000") ? "A" : s.getCorrectTab());
		String today = AppUtil.getNowFormatTime("yyyy-MM-dd");
		ExercisesAccess access = new ExercisesAccess(app);
		assertNotNull(access.queryWrongBookByExerciseId("10000"));
		Map<String, Integer> progress = DBAccess.getTodayStuProcess(app, ConstantData.MEMBER_ID, today);
		assertEquals(1, (int) progress.get("totalPoint"));
		assertEquals(0, (int) progress.get("masterPoint"));
		assertEquals(2, (int) progress.get("correctStudyComNum"));
		List<SubjectEntity> wrong = DBAccess.parseExercise2Sub(DBAccess.getWrongExerciseByDate(app, today));
		// The second round answers it with C, the correct option.
		wrong.get(0).setSelectedOpt("C");
		// Setting up the report screen with the subjects and a cost of 30 is enough to store the
		// round.
		Robolectric.buildActivity(ReportActivity.class, new android.content.Intent(app, ReportActivity.class)
				.putExtra("subjects", new ArrayList<SubjectEntity>(wrong)).putExtra("cost_time", 30)).setup();
		Exerciseresult result = access.getExerciseResultByTime(today);
		// The result merges both rounds: 15 + 1 = 16 exercises, 14 + 1 = 15 correct and a duration
		// of 60 + 30 = 90.
		assertEquals(16, (int) result.getExercisesnum());
		assertEquals(15, (int) result.getCorrectnum());
		assertEquals(90, (int) result.getDuration());
		// Answering it right takes 10000 out of the wrong book and raises the mastered points from
		// 0 to 1.
		assertNull(access.queryWrongBookByExerciseId("10000"));
		assertEquals(1, (int) DBAccess.getTodayStuProcess(app, ConstantData.MEMBER_ID, today)
				.get("masterPoint"));
	}

	@Test
	public void returningUserSplashGoesHomeOrBackToLogin() throws Exception {
		String phone = member();
		// Cleared so that the splash has to restore the member id itself.
		ConstantData.MEMBER_ID = null;
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// Runs the main looper four seconds ahead, so whatever the splash schedules within that
		// time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals(phone, ConstantData.MEMBER_ID);
		// With the last login marked false, skipping leads to the login screen instead.
		app.getSharedPreferences("share", 0).edit().putBoolean("lastLoginState", false).commit();
		WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
		again.findViewById(R.id.skipButton).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashEarlyStartsNothing() throws Exception {
		member();
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Back and destroy happen before the four seconds pass, so nothing is started when they
		// do.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextStarted(splash.get()));
	}

	@Test
	public void failedDatabaseCopyIsMadeAgain() throws Exception {
		// A context whose resources always throw makes the copy fail. The school table still
		// returns 5 rows with istatus 1 afterwards, so the database was built again.
		SQLHelper.copyDatabaseFile(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				throw new IllegalStateException("storage full");
			}
		}, true);
		assertEquals(5, new MemberAccess(app).querySchool("istatus = ?", new String[] { "1" }).size());
	}

	@Test
	public void lotteryOncePerDay() throws Exception {
		String phone = member();
		plan(14);
		ReportActivity report = submitToday(60, SubjectEntity::getCorrectTab);
		// Today's lottery is recorded on the server first, so the button must refuse and open no
		// shake screen.
		post(URLConstant.INSERT_MEMBER_LUCK, "memberId", phone, "times",
				AppUtil.getNowFormatTime("yyyy-MM-dd"));
		report.findViewById(R.id.luckBtn).performClick();
		waitFor(() -> "今天您已经抽过奖了，明天再来吧".equals(toast()));
		assertNull(shadowOf(report).getNextStartedActivityForResult());
	}
}
