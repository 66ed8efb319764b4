/*
 * Walks through the note, ranking, study-plan, reminder, video, feedback, about, update and
 * lottery screens, with plan(14) and submitToday where exercises are needed. Each next screen is
 * started from the intent the previous one launched, using nextStarted and start. Results are
 * handed back by hand with receiveResult, since Robolectric does not pass them between activities.
 * Several checks read the same data back from the local database, or from the server through post
 * and ret.
 */
package cn.valsalor;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import cn.valsalor.activity.AboutUsActivity;
import cn.valsalor.activity.AddNoteActivity;
import cn.valsalor.activity.BackDetailActivity;
import cn.valsalor.activity.BackInfoActivity;
import cn.valsalor.activity.CheckNoteActivity;
import cn.valsalor.activity.CourseActivity;
import cn.valsalor.activity.FeedBackActivity;
import cn.valsalor.activity.IndexShakeActivity;
import cn.valsalor.activity.MyTeamActivity;
import cn.valsalor.activity.NoteActivity;
import cn.valsalor.activity.ReportActivity;
import cn.valsalor.activity.StudySetActivity;
import cn.valsalor.activity.VideoCourseListActivity;
import cn.valsalor.activity.VideoPlayActivity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.service.AlarmReceiver;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;
import cn.valsalor.view.MyViewFilpper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes, rankings, the plan and reminder, videos, feedback, about, update, lottery. */
public class ScreensTest extends AppTest {

	@Test
	public void addNoteSavesAndReturnsIt() throws Exception {
		member();
		// The exercise id comes in as an extra and keys the saved note.
		AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class,
				new Intent(app, AddNoteActivity.class).putExtra("exerciseId", "10001")).setup().get();
		EditText input = (EditText) add.findViewById(R.id.inputText);
		input.setText("may have done");
		// The cursor sits after "may " at 4, and inserting the four characters of "not " moves it
		// to 8.
		input.setSelection(4);
		input.getText().insert(4, "not ");
		assertEquals(8, input.getSelectionStart());
		// The counter shows the text's length out of 500; "may not have done" is 17 characters.
		assertEquals("17/500", ((TextView) add.findViewById(R.id.counterText)).getText().toString());
		add.findViewById(R.id.saveNote).performClick();
		// Result code 200 and the note extra are what the calling screen gets back.
		assertEquals(200, shadowOf(add).getResultCode());
		assertEquals("may not have done", shadowOf(add).getResultIntent().getStringExtra("note"));
		assertEquals("may not have done", new ExercisesAccess(app)
				.getExerciseNoteByIdMemberId("10001", ConstantData.MEMBER_ID).getContent());
	}

	@Test
	public void browseNotesByDate() throws Exception {
		member();
		// Both notes are written today, so the date list shows them as one row.
		for (String id : new String[] { "10001", "11002" }) {
			AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class,
					new Intent(app, AddNoteActivity.class).putExtra("exerciseId", id)).setup().get();
			((TextView) add.findViewById(R.id.inputText)).setText("note " + id);
			add.findViewById(R.id.saveNote).performClick();
		}
		NoteActivity notes = Robolectric.setupActivity(NoteActivity.class);
		ListView dates = (ListView) notes.findViewById(R.id.noteListView);
		assertEquals(1, dates.getAdapter().getCount());
		dates.performItemClick(null, 0, 0);
		Intent check = nextStarted(notes);
		assertEquals(AppUtil.getNowFormatTime("yyyy-MM-dd"), check.getStringExtra("note_time"));
		// The check screen is started from the intent the date row launched, which carries
		// note_time.
		CheckNoteActivity pages = start(check);
		MyViewFilpper flipper = (MyViewFilpper) pages.findViewById(R.id.subjectViewFilpper);
		// The flipper holds one page per note of that date.
		assertEquals(2, flipper.getChildCount());
		// The fourth child of the page's analysis layout holds the note text.
		android.widget.LinearLayout analysis = (android.widget.LinearLayout) flipper.getChildAt(0)
				.findViewById(R.id.analyLayout);
		assertEquals("note 10001", ((TextView) analysis.getChildAt(3)).getText().toString());
	}

	@Test
	public void rankingsFromStoredResults() throws Exception {
		String phone = member();
		plan(14);
		submitToday(60, SubjectEntity::getCorrectTab);
		MyTeamActivity team = Robolectric.setupActivity(MyTeamActivity.class);
		// The ranking fills in later, so this waits until the mastered count leaves 0. Fifteen
		// means every exercise of today's set was answered correctly.
		waitFor(() -> !"0".equals(((TextView) team.findViewById(R.id.masterNum)).getText().toString()));
		assertEquals("15", ((TextView) team.findViewById(R.id.masterNum)).getText().toString());
		ListView rows = (ListView) team.findViewById(R.id.ListView01);
		Map<?, ?> first = (Map<?, ?>) rows.getAdapter().getItem(0);
		// Other members may rank above this one, so the top row is only bounded below by this
		// member's 15.
		assertTrue(Integer.parseInt((String) first.get("num")) >= 15);
		assertEquals(Integer.valueOf(R.drawable.gold), first.get("ItemImage"));
		assertNotNull(phone);
	}

	@Test
	public void rankingFailureAfterLeavingTheScreenIsShown() throws Exception {
		member();
		ActivityController<MyTeamActivity> team = Robolectric.buildActivity(MyTeamActivity.class).setup();
		((TabHost) team.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		waitFor(() -> true);
		FragmentManager fragments = team.get().getSupportFragmentManager();
		Handler.Callback[] tabs = { (Handler.Callback) fragments.findFragmentByTag("subject"),
				(Handler.Callback) fragments.findFragmentByTag("point") };
		// The screen is destroyed first, so the failure message (what 0) reaches each tab after
		// the screen is gone and must still show the connection-failed toast.
		team.pause().stop().destroy();
		for (Handler.Callback tab : tabs) {
			tab.handleMessage(Message.obtain(null, 0));
			assertEquals("连接服务器失败", toast());
		}
	}

	@Test
	public void planTimelineShowsTheStages() throws Exception {
		member();
		plan(14);
		StudySetActivity set = Robolectric.setupActivity(StudySetActivity.class);
		// The start date shown is today, the plan's first day.
		assertEquals(AppUtil.getNowFormatTime("yyyy-MM-dd"),
				((TextView) set.findViewById(R.id.startTime)).getText().toString());
		ExpandableListView timeline = (ExpandableListView) set.findViewById(R.id.expandlist);
		// The timeline has four groups, and the first group's first child states the stage's
		// totals: 10 exercises and 5 knowledge points.
		assertEquals(4, timeline.getExpandableListAdapter().getGroupCount());
		assertEquals("学习", ((cn.valsalor.entity.OneStatusEntity) timeline
				.getExpandableListAdapter().getGroup(0)).getStatusName());
		assertEquals("总共10道题,5个知识点！", ((cn.valsalor.entity.TwoStatusEntity) timeline
				.getExpandableListAdapter().getChild(0, 0)).getStatusName());
	}

	@Test
	public void dailyReminderSetStoredAndNotified() throws Exception {
		String phone = member();
		plan(14);
		StudySetActivity set = Robolectric.setupActivity(StudySetActivity.class);
		set.findViewById(R.id.setPushTime).performClick();
		// menuWindow is private and is read by reflection, so renaming the field breaks this test.
		java.lang.reflect.Field field = StudySetActivity.class.getDeclaredField("menuWindow");
		field.setAccessible(true);
		PopupWindow popup = (PopupWindow) field.get(set);
		assertTrue(popup.isShowing());
		// The repeating button schedules an alarm and sends the chosen time to the server.
		popup.getContentView().findViewById(R.id.repeating_button).performClick();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		String time = ((TextView) set.findViewById(R.id.setTime)).getText().toString();
		// The server copy is written in the background, so this waits for a successful read before
		// comparing it with the time on screen.
		waitFor(() -> new JSONObject(post(URLConstant.GET_REMINDER_TIME, "memberId", phone)).getInt("ret") == 1);
		assertEquals(time, new JSONObject(post(URLConstant.GET_REMINDER_TIME, "memberId", phone))
				.getJSONObject("data").getString("reminderTime"));
		// Fires the alarm by hand: the intent saved in its PendingIntent goes straight to
		// AlarmReceiver, which posts one notification.
		new AlarmReceiver().onReceive(app, shadowOf(shadowOf(alarms).peekNextScheduledAlarm()
				.operation).getSavedIntent());
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
		// Cancel removes the scheduled alarm.
		popup.getContentView().findViewById(R.id.cancel_button).performClick();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void videoCoursesListAndPlay() throws Exception {
		member();
		CourseActivity courses = Robolectric.setupActivity(CourseActivity.class);
		((ListView) courses.findViewById(R.id.courseListView)).performItemClick(null, 1, 1);
		// Row position 1 opened the video list with video type 2.
		Intent list = nextStarted(courses);
		assertEquals(2, list.getIntExtra("videoType", 0));
		VideoCourseListActivity videos = start(list);
		ListView rows = (ListView) videos.findViewById(R.id.videoCourseListView);
		// The list fills in the background; two videos come back for that type.
		waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent play = nextStarted(videos);
		VideoPlayActivity player = start(play);
		VideoView video = (VideoView) player.findViewById(R.id.mSurfaceView);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/video/3.mp4"));
		// The clip's address is opened over HTTP to check that it answers 200 with the MP4 content
		// type.
		java.net.HttpURLConnection clip = (java.net.HttpURLConnection) new java.net.URL(
				shadowOf(video).getVideoURIString()).openConnection();
		assertEquals(200, clip.getResponseCode());
		assertEquals("video/mp4", clip.getContentType());
		player.findViewById(R.id.play).performClick();
		assertFalse(video.isPlaying());
	}

	@Test
	public void sendFeedbackAndReadIt() throws Exception {
		String phone = member();
		FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		// Waits for the toast from the screen's first load before going on.
		waitFor(() -> toast() != null);
		feedback.findViewById(R.id.submit).performClick();
		Intent write = nextStarted(feedback);
		BackInfoActivity info = start(write);
		((TextView) info.findViewById(R.id.input)).setText("希望增加听力练习");
		info.findViewById(R.id.submit).performClick();
		waitFor(() -> info.isFinishing());
		// The writer's result code and intent are handed to the list screen by hand.
		shadowOf(feedback).receiveResult(write, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		ListView rows = (ListView) feedback.findViewById(R.id.feedInfoListView);
		assertEquals("希望增加听力练习", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("content"));
		// The server's feedback query for this member also succeeds.
		assertEquals(1, ret(URLConstant.GET_FEED_BACK_INFO, "memberId", phone));
		rows.performItemClick(null, 0, 0);
		// The detail screen, started from the row, shows the row's full text.
		BackDetailActivity detail = start(nextStarted(feedback));
		assertEquals("希望增加听力练习", ((TextView) detail.findViewById(R.id.noteInfo)).getText().toString());
	}

	@Test
	public void aboutUsShowsTheText() throws Exception {
		member();
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.titleCommon)).getText().toString());
		// The about text is loaded as HTML data, read back from the WebView's last
		// loadDataWithBaseURL call.
		String html = shadowOf((android.webkit.WebView) about.findViewById(R.id.aboutUsInfo))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("意见反馈"));
	}

	@Test
	public void updateCheckOffersDownloadsAndInstalls() throws Exception {
		member();
		// The property is set for this test only and is cleared in finally, so later tests run
		// without it.
		System.setProperty("stub.version", "2");
		try {
			Robolectric.setupActivity(WelcomeActivity.class);
			// The splash's check stores 2 as the latest version.
			waitFor(() -> "2".equals(ConstantData.latestVersion));
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			main.findViewById(R.id.ivTitleBtnLeft).performClick();
			// The update entry is looked up after the menu is opened, and its version message is
			// visible.
			waitFor(() -> main.findViewById(R.id.updateLayout) != null);
			assertEquals(View.VISIBLE, main.findViewById(R.id.versionMessage).getVisibility());
			main.findViewById(R.id.updateLayout).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// Accepting the dialog downloads the package and starts an installer intent:
			// ACTION_VIEW with the APK MIME type, pointing at a non-empty file.
			ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		} finally {
			System.clearProperty("stub.version");
		}
	}

	@Test
	public void shakeForTheDaysLottery() throws Exception {
		String phone = member();
		plan(14);
		ReportActivity report = submitToday(60, SubjectEntity::getCorrectTab);
		report.findViewById(R.id.luckBtn).performClick();
		waitFor(() -> shadowOf(report).peekNextStartedActivityForResult() != null);
		Intent shakeIntent = shadowOf(report).getNextStartedActivityForResult().intent;
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the shake screen starts.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		IndexShakeActivity shake = start(shakeIntent);
		// An x reading of 25 against gravity's 9.8 on z counts as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 25, 0, 9.8f }).build());
		waitFor(() -> ConstantData.hasShaked);
		// The shake screen returns code 20, and the server records today's lottery.
		assertEquals(20, shadowOf(shake).getResultCode());
		assertEquals(1, ret(URLConstant.GET_MEMBER_LUCK, "memberId", phone, "times",
				AppUtil.getNowFormatTime("yyyy-MM-dd")));
		// Handing code 20 back to the report disables its lottery button.
		shadowOf(report).receiveResult(shakeIntent, 20, null);
		assertFalse(report.findViewById(R.id.luckBtn).isEnabled());
	}
}
