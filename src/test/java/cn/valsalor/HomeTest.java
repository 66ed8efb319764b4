/*
 * End-to-end checks against the running server: nickname editing and log-off in the personal
 * centre, the home screen's figures after one fully correct round, and the first-run prompt
 * leading through the date picker to a saved plan. Each test starts from a newly registered
 * member.
 */
package cn.valsalor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.valsalor.activity.LoginActivity2;
import cn.valsalor.activity.MemberActivity;
import cn.valsalor.activity.ModifyNickActivity;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal centre, the home screen and the first-use plan setup. */
public class HomeTest extends AppTest {

	@Test
	public void personalCentreChangesNicknameAndLogsOff() throws Exception {
		String phone = member();
		MemberActivity centre = Robolectric.setupActivity(MemberActivity.class);
		ListView rows = (ListView) centre.findViewById(R.id.memberInfoView);
		// Row 0 of the centre's list holds the nickname, and row 1 the phone number.
		assertEquals("小明", ((java.util.Map<?, ?>) rows.getAdapter().getItem(0)).get("infoValue"));
		assertEquals(phone, ((java.util.Map<?, ?>) rows.getAdapter().getItem(1)).get("infoValue"));
		rows.performItemClick(null, 0, 0);
		Intent nick = nextStarted(centre);
		assertEquals("小明", nick.getStringExtra("nickName"));
		ModifyNickActivity modify = start(nick);
		((TextView) modify.findViewById(R.id.nickname)).setText("大明");
		modify.findViewById(R.id.registerBtn).performClick();
		// Saving finishes asynchronously, so the test waits until the editor is finishing.
		waitFor(() -> modify.isFinishing());
		Intent result = org.robolectric.Shadows.shadowOf(modify).getResultIntent();
		// Hands the editor's result back to the centre as the system would, which must update row
		// 0 in place.
		org.robolectric.Shadows.shadowOf(centre).receiveResult(nick, 20, result);
		assertEquals("大明", ((java.util.Map<?, ?>) rows.getAdapter().getItem(0)).get("infoValue"));
		// A new centre shows the new name too, so it was stored and not only displayed.
		ListView reopened = (ListView) Robolectric.setupActivity(MemberActivity.class)
				.findViewById(R.id.memberInfoView);
		assertEquals("大明", ((java.util.Map<?, ?>) reopened.getAdapter().getItem(0)).get("infoValue"));
		centre.findViewById(R.id.logoffBtn).performClick();
		assertFalse(app.getSharedPreferences("share", 0).getBoolean("lastLoginState", true));
		assertEquals(LoginActivity2.class.getName(), nextStarted(centre).getComponent().getClassName());
	}

	@Test
	public void homeShowsTodayAndServerTotals() throws Exception {
		member();
		plan(14);
		// Every question answered with its correct option in 125 seconds, which the home screen
		// shows as 02分05秒 (2 × 60 + 5).
		submitToday(125, SubjectEntity::getCorrectTab);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The totals arrive after start-up, so the test waits for that view to fill first.
		waitFor(() -> ((TextView) main.findViewById(R.id.totalMasterPointView)).getText().length() > 0);
		assertEquals("02分05秒", ((TextView) main.findViewById(R.id.cost_time)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.studyPoints)).getText().toString());
		assertEquals("10个", ((TextView) main.findViewById(R.id.totalPointView)).getText().toString());
		assertEquals(AppUtil.getNowFormatTime("yyyy-MM-dd"),
				((TextView) main.findViewById(R.id.start_date)).getText().toString());
	}

	@Test
	public void firstUseSetsEndDateAndBuildsPlan() throws Exception {
		String phone = member();
		app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", true).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Back does not close the first-run prompt; only its button moves on.
		prompt.onBackPressed();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.positiveButton).performClick();
		waitFor(() -> true);
		DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager()
				.findFragmentByTag(MainActivity.DATEPICKER_TAG);
		assertNotNull(picker);
		// No plan exists until a date is chosen.
		assertNull(DBAccess.getMemberPlan(app, phone, 1));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 14);
		// Calendar months are zero-based and are passed through unchanged, as the picker reports
		// them.
		main.onDateSet(picker, end.get(Calendar.YEAR), end.get(Calendar.MONTH),
				end.get(Calendar.DAY_OF_MONTH));
		// The plan is built asynchronously, so the test waits until getMemberPlan returns a row.
		waitFor(() -> DBAccess.getMemberPlan(app, phone, 3) != null);
		JSONObject set = new JSONObject(post(URLConstant.GET_MEMBER_DATA_SET, "memberId", phone));
		// The server must have recorded the 14-day span chosen above.
		assertEquals(14, set.getJSONObject("data").getInt("days"));
		assertEquals(ConstantData.MEMBER_ID, phone);
	}
}
