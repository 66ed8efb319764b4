package cn.valsalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valsalor.activity.AddNoteActivity;
import cn.valsalor.activity.AnalyzWrongSubActivity;
import cn.valsalor.activity.GongGuActivity;
import cn.valsalor.activity.ReportActivity;
import cn.valsalor.activity.Single;
import cn.valsalor.activity.StudyActivity;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.URLConstant;
import cn.valsalor.view.MyViewFilpper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study rounds, the report and its analyses, and the review book. */
public class StudyTest extends AppTest {

	static MyViewFilpper pages(Activity activity) throws Exception {
		MyViewFilpper flipper = (MyViewFilpper) activity.findViewById(R.id.subjectViewFilpper);
		waitFor(() -> flipper.getChildCount() > 0);
		return flipper;
	}

	/** Taps the option with this letter on a choice or composition page. */
	static void choose(MyViewFilpper flipper, int page, String letter) {
		LinearLayout answers = (LinearLayout) flipper.getChildAt(page).findViewById(R.id.answerLayout);
		for (int i = 0; i < answers.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) answers.getChildAt(i);
			if (((TextView) row.getChildAt(0)).getText().toString().equals(letter)) {
				tap(row);
				return;
			}
		}
		throw new AssertionError("no option " + letter);
	}

	/** Types into the blanks of the fill-in page, through the page's bridge to the screen. */
	static void fillBlanks(MyViewFilpper flipper, String... answers) throws Exception {
		WebView page = (WebView) flipper.getChildAt(flipper.getChildCount() - 1)
				.findViewById(R.id.webView);
		Object bridge = shadowOf(page).getJavascriptInterface("MybtnClickListener");
		Method getInput = bridge.getClass().getMethod("getInput", int.class, String.class);
		for (int i = 0; i < answers.length; i++) {
			getInput.invoke(bridge, i + 1, answers[i]);
		}
	}

	/** Answers the page of each non-blank subject: right, or wrong where asked. */
	static void answerChoices(MyViewFilpper flipper, List<SubjectEntity> subjects, int wrongPage) {
		int page = 0;
		for (SubjectEntity subject : subjects) {
			if (subject.getType() != 3) {
				String right = subject.getCorrectTab();
				choose(flipper, page, page == wrongPage ? (right.equals("A") ? "B" : "A") : right);
				page++;
			}
		}
	}

	static String[] blankAnswers(List<SubjectEntity> subjects) {
		return subjects.stream().filter(s -> s.getType() == 3).map(SubjectEntity::getCorrectTab)
				.toArray(String[]::new);
	}

	@Test
	public void studyTodaysExercisesAndSubmit() throws Exception {
		member();
		plan(14);
		List<SubjectEntity> expected = todaysSubjects();
		StudyActivity study = Robolectric.setupActivity(StudyActivity.class);
		MyViewFilpper flipper = pages(study);
		assertEquals(12, flipper.getChildCount());
		answerChoices(flipper, expected, -1);
		assertEquals(11, flipper.getDisplayedChild());
		fillBlanks(flipper, "   ");
		fillBlanks(flipper, blankAnswers(expected));
		flipper.getChildAt(11).findViewById(R.id.submit).performClick();
		Intent report = nextStarted(study);
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		List<?> subjects = (List<?>) report.getSerializableExtra("subjects");
		assertEquals(15, subjects.size());
		for (Object subject : subjects) {
			assertEquals(((SubjectEntity) subject).getCorrectTab(),
					((SubjectEntity) subject).getSelectedOpt());
		}
	}

	@Test
	public void dayWithoutExercisesOffersNoAnswerCard() throws Exception {
		member();
		StudyActivity study = Robolectric.setupActivity(StudyActivity.class);
		waitFor(() -> "恭喜您！今天的题目已经做完,明天继续".equals(toast()));
		assertEquals(View.GONE, study.findViewById(R.id.card).getVisibility());
	}

	@Test
	public void redoTodaysWrongExercises() throws Exception {
		member();
		plan(14);
		submitToday(60, subject -> subject.getExerciseId().equals("11003") ? "A"
				: subject.getCorrectTab());
		StudyActivity redo = Robolectric.setupActivity(StudyActivity.class);
		MyViewFilpper flipper = pages(redo);
		assertEquals(1, flipper.getChildCount());
		choose(flipper, 0, "D");
		flipper.getChildAt(0).findViewById(R.id.submit).performClick();
		List<?> again = (List<?>) nextStarted(redo).getSerializableExtra("subjects");
		assertEquals("11003", ((SubjectEntity) again.get(0)).getExerciseId());
	}

	@Test
	public void reportStoresResultAndOpensOneAnalysis() throws Exception {
		String phone = member();
		plan(14);
		ReportActivity report = submitToday(60,
				subject -> subject.getExerciseId().equals("11003") ? "A" : subject.getCorrectTab());
		assertEquals("共15道，答对14道，正确率93%",
				((TextView) report.findViewById(R.id.analyTextView)).getText().toString());
		ExercisesAccess access = new ExercisesAccess(app);
		assertEquals(14, (int) access.getExerciseResultByTime(AppUtil.getNowFormatTime("yyyy-MM-dd")).getCorrectnum());
		assertNotNull(access.queryWrongBookByExerciseId("11003"));
		// The first round's mastered point (10000 right) reaches the server.
		waitFor(() -> masteredAtServer(phone) == 1);
		LinearLayout grid = (LinearLayout) report.findViewById(R.id.scoreMatrix);
		((LinearLayout) grid.getChildAt(0)).getChildAt(3).performClick();
		Intent one = nextStarted(report);
		Single single = start(one);
		LinearLayout analysis = (LinearLayout) single.findViewById(R.id.analyLayout);
		String text = ((TextView) analysis.getChildAt(1)).getText().toString();
		assertTrue(text, text.startsWith("正确答案是D") && text.contains("您的答案是A,答错了"));
	}

	static int masteredAtServer(String phone) throws Exception {
		JSONArray rows = new JSONObject(post(URLConstant.GET_MEMBER_POINT_RANK)).getJSONArray("result");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("memberid").equals(phone)) {
				return rows.getJSONObject(i).getInt("num");
			}
		}
		return -1;
	}

	@Test
	public void wrongAnswerAnalysisPagesThroughTheWrongOnes() throws Exception {
		member();
		plan(14);
		ReportActivity report = submitToday(60,
				subject -> subject.getType() == 2 ? subject.getCorrectTab() : null);
		report.findViewById(R.id.wrongAna).performClick();
		Intent analyze = nextStarted(report);
		assertEquals(AnalyzWrongSubActivity.class.getName(), analyze.getComponent().getClassName());
		AnalyzWrongSubActivity pages = start(analyze);
		MyViewFilpper flipper = pages(pages);
		assertEquals(5, flipper.getChildCount());
		flipper.showNext();
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void addToReviewBookFromStudyPopup() throws Exception {
		member();
		plan(14);
		StudyActivity study = Robolectric.setupActivity(StudyActivity.class);
		MyViewFilpper flipper = pages(study);
		choose(flipper, 0, "C");
		study.findViewById(R.id.right_text).performClick();
		clickInPopup(study, R.id.joinStrong);
		assertEquals("添加成功", toast());
		GongGuActivity review = Robolectric.setupActivity(GongGuActivity.class);
		assertEquals(1, pages(review).getChildCount());
	}

	static void clickInPopup(Activity activity, int id) throws Exception {
		java.lang.reflect.Field field = activity.getClass().getDeclaredField("popupWindow");
		field.setAccessible(true);
		((android.widget.PopupWindow) field.get(activity)).getContentView().findViewById(id).performClick();
	}

	@Test
	public void practiseReviewBookGoesStraightToReport() throws Exception {
		member();
		plan(14);
		submitToday(60, subject -> subject.getType() == 2 ? subject.getCorrectTab() : null);
		GongGuActivity review = Robolectric.setupActivity(GongGuActivity.class);
		MyViewFilpper flipper = pages(review);
		List<SubjectEntity> wrong = DBAccess.parseExercise2Sub(DBAccess.getWrongExerciseList(app,
				cn.valsalor.util.ConstantData.MEMBER_ID));
		answerChoices(flipper, wrong, -1);
		fillBlanks(flipper, "   ");
		fillBlanks(flipper, blankAnswers(wrong));
		flipper.getChildAt(1).findViewById(R.id.submit).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		Intent report = nextStarted(review);
		assertTrue(report.getBooleanExtra("gongguTab", false));
		assertEquals(5, ((List<?>) report.getSerializableExtra("subjects")).size());
	}

	/** The round's clock: counted up to the submit, stopped when the screen closes. */
	@Test
	public void roundClocksCountUntilTheScreenCloses() throws Exception {
		member();
		plan(14);
		submitToday(60, subject -> subject.getType() == 2 ? subject.getCorrectTab() : null);
		ActivityController<GongGuActivity> review = Robolectric.buildActivity(GongGuActivity.class).setup();
		MyViewFilpper flipper = pages(review.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		flipper.getChildAt(1).findViewById(R.id.submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(3, nextStarted(review.get()).getIntExtra("cost_time", -1));
		assertClockStopsAtClose(review);
		ActivityController<StudyActivity> redo = Robolectric.buildActivity(StudyActivity.class).setup();
		pages(redo.get());
		assertClockStopsAtClose(redo);
	}

	static void assertClockStopsAtClose(ActivityController<? extends Activity> round) throws Exception {
		round.pause().stop().destroy();
		Field seconds = round.get().getClass().getDeclaredField("recLen");
		seconds.setAccessible(true);
		int shown = seconds.getInt(round.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(shown, seconds.getInt(round.get()));
	}

	@Test
	public void noteInReviewPractiseTargetsTheShownExercise() throws Exception {
		member();
		plan(14);
		submitToday(60, subject -> subject.getType() == 1 ? subject.getCorrectTab() : "Z");
		GongGuActivity review = Robolectric.setupActivity(GongGuActivity.class);
		MyViewFilpper flipper = pages(review);
		flipper.showNext();
		flipper.showNext();
		clickInPopup(review, R.id.addNotes);
		Intent note = nextStarted(review);
		assertEquals(AddNoteActivity.class.getName(), note.getComponent().getClassName());
		assertEquals("11003", note.getStringExtra("exerciseId"));
	}
}
