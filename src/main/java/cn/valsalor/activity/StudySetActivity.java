/*
 * Shows the member's study plan as an expandable timeline and lets the user set or cancel a daily
 * reminder. onCreate creates the handler first, then the views and the popup, then the data.
 * initData reads plan dates and stage rows from the local database into oneList and hands that
 * list to the adapter. It also starts a background request for the saved reminder time, and the
 * result comes back to handleMessage on the main thread. The popup's time picker writes mHour and
 * mMinute, which the popup button listener later reads to schedule a repeating alarm through
 * AlarmManager and to post the new time to the server.
 */
package cn.valsalor.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.adapter.StatusExpandAdapter;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.OneStatusEntity;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.StageEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.entity.TwoStatusEntity;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.service.AlarmReceiver;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;
import cn.valsalor.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySetActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {

	/**
	 * Bound to this activity as its Callback, so messages sent from the background threads are
	 * handled in handleMessage on the thread that created the handler.
	 */
	private Handler handler;

	private ExpandableListView expandlistView;
	private StatusExpandAdapter statusAdapter;
	private List<OneStatusEntity> oneList;

	private TextView title;
	private TextView startTime, endTime;

	private Button pushSetBtn;

	private TextView timeView;

	private TimePicker mTimePicker;
	private SelectPicPopupWindow menuWindow;

	/**
	 * Hour and minute chosen for the reminder. -1 for both means not yet set, and initPopWindow
	 * replaces that with the current time.
	 */
	private int mHour = -1, mMinute = -1;

	/**
	 * Milliseconds in one day (86,400,000), used as the alarm repeat interval. The int product
	 * stays below Integer.MAX_VALUE, so it does not overflow before widening to long.
	 */
	public final static long DAY = 1000 * 60 * 60 * 24;

	/**
	 * Message code for a reminder time fetched successfully. handleMessage also handles -1 as
	 * failure, while 2 (no data) falls to its default branch and changes nothing.
	 */
	private final int GET_REMINDER_TIME = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.study_set);

		SysApplication.getInstance().addActivity(this);

		// Created before initData, because initData's thread posts to it straight away.
		handler = new Handler(this);

		initView();
		initData();
	}

	private void initView() {
		expandlistView = (ExpandableListView) findViewById(R.id.expandlist);
		title = (TextView) findViewById(R.id.titleCommon);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		pushSetBtn = (Button) findViewById(R.id.setPushTime);
		pushSetBtn.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.setTime);

		initPopWindow();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		title.setText("学习计划");
		// Plan 1 supplies the displayed start date and plan 3 the end date. Both are stored as
		// yyyyMMdd strings and reformatted for display.
		Memberplan planEnd = DBAccess.getMemberPlan(this,
				ConstantData.MEMBER_ID, 3);
		Memberplan planStart = DBAccess.getMemberPlan(this,
				ConstantData.MEMBER_ID, 1);
		startTime.setText(AppUtil.format2YYYY_MM_DD(AppUtil.str2Date(
				planStart.getStartdate(), "yyyyMMdd")));
		endTime.setText(AppUtil.format2YYYY_MM_DD(AppUtil.str2Date(
				planEnd.getEnddate(), "yyyyMMdd")));

		// oneList must be built before initDataAdapter hands it to the adapter.
		setDataAdapter();
		initDataAdapter();

		// The network request runs off the main thread. Every outcome, including a network or
		// parse exception, is reported through handler instead of touching views here.
		new Thread(new Runnable() {
			public void run() {
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				try {
					String result = AppUtil.httpPost(
							URLConstant.GET_REMINDER_TIME, params,
							StudySetActivity.this);
					JSONObject jsobject = new JSONObject(result);
					int ret = jsobject.getInt("ret");
					// 服务器响应异常
					if (ret == -1) {
						handler.sendEmptyMessage(-1);
					}
					// 没有数据
					else if (ret == 0) {
						handler.sendEmptyMessage(2);
					}
					// 返回成功
					else if (ret == 1) {
						HashMap<String, Object> resultData = dataFromJson(jsobject);
						Message msg = handler.obtainMessage(
								GET_REMINDER_TIME, resultData);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void initDataAdapter() {
		statusAdapter = new StatusExpandAdapter(StudySetActivity.this, oneList);
		expandlistView.setAdapter(statusAdapter);
		expandlistView.setGroupIndicator(null);

		// Read before any group is expanded, so the visible item count equals the number of
		// groups. Capturing it first keeps the loop bound fixed while expandGroup adds child rows.
		int groupCount = expandlistView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandlistView.expandGroup(i);
		}

		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition);
				}

				// Returning true consumes the click, so the list does not toggle the group a
				// second time after this code has done it.
				return true;
			}
		});
	}

	/**
	 * Builds one group per stage row, each with one or two child items. Totals carry across
	 * stages: with plan totals 100 then 50, if getExamPointNum returns 30 for 100 and 45 for 150,
	 * the stages show 30 and 15 points.
	 */
	private void setDataAdapter() {

		List<StageEntity> stageList = DBAccess.getStageList(this);

		oneList = new ArrayList<OneStatusEntity>();
		int totalTmp = 0;
		int totalExamPointTmp = 0;
		for (int i = 0; i < stageList.size(); i++) {
			StageEntity stageEntity = stageList.get(i);
			OneStatusEntity one = new OneStatusEntity();
			one.setStatusName(stageList.get(i).getStageName());
			List<TwoStatusEntity> twoList = new ArrayList<TwoStatusEntity>();
			List<String> order = new ArrayList<String>();
			List<String> time = new ArrayList<String>();

			String nowTime = AppUtil.getNowFormatTime("yyyyMMdd");
			Memberplan memberplan = null;
			// The stage with id 4 has no plan lookup of its own. It shows a single end-of-study
			// item dated by plan 3's end date.
			if (stageEntity.getId() == 4) {
				memberplan = DBAccess.getMemberPlan(this,
						ConstantData.MEMBER_ID, 3);
				order.add("学习结束啦！");
				time.add(memberplan.getEnddate());
			} else {
				memberplan = DBAccess.getMemberPlan(this,
						ConstantData.MEMBER_ID, stageEntity.getId());
				int total = memberplan.getTotal() + totalTmp;
				System.out.println(total);
				int examPoint = DBAccess.getExamPointNum(this, total)
						- totalExamPointTmp;
				order.add("总共" + memberplan.getTotal() + "道题," + examPoint + "个知识点！");
				totalTmp = total;
				totalExamPointTmp += examPoint;
				time.add(memberplan.getStartdate());
				// A today item is added when today lies strictly between the plan's start and end
				// dates, or equals the start date. On the end date itself no item is added.
				int compareToStart = AppUtil.str2Date(nowTime).compareTo(
						AppUtil.str2Date(memberplan.getStartdate()));
				if (( (AppUtil.str2Date(nowTime).before(AppUtil.str2Date(memberplan
						.getEnddate()))) && (AppUtil.str2Date(nowTime)
						.after(AppUtil.str2Date(memberplan.getStartdate())))
						)
						|| (compareToStart == 0)) {
					order.add("黎明就在眼前，冲冲冲！");
					time.add(nowTime);
				}
			}

			for (int j = 0; j < order.size(); j++) {
				TwoStatusEntity two = new TwoStatusEntity();
				two.setStatusName(order.get(j));

				// An item counts as finished unless its date is still after today. So an item
				// dated today, such as the added today item, is marked finished.
				if (AppUtil.str2Date(nowTime).before(
						AppUtil.str2Date(time.get(j)))) {
					two.setIsfinished(false);
					two.setCompleteTime(time.get(j));
				} else {
					two.setCompleteTime(time.get(j));
					two.setIsfinished(true);
				}
				twoList.add(two);
			}

			one.setTwoList(twoList);

			oneList.add(one);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setPushTime:
			// Skips showing when the popup is already open, so repeated taps do not stack it.
			if (!menuWindow.isShowing()) {
				showPop(findViewById(R.id.study_set_layout));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called once from initView, so mHour and mMinute are still -1 and the picker starts at the
	 * current hour and minute in GMT+8.
	 */
	private void initPopWindow() {
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the dimming applied in showPop whenever the popup closes, however it is
				// dismissed.
				WindowManager.LayoutParams lp = StudySetActivity.this
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				StudySetActivity.this.getWindow().setAttributes(lp);
			}
		});

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		if ((mHour == -1) && (mMinute == -1)) {
			mHour = calendar.get(Calendar.HOUR_OF_DAY);
			mMinute = calendar.get(Calendar.MINUTE);
		}

		mTimePicker = ((TimePicker) menuWindow.getContentView()
				.findViewById(R.id.timePicker));
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(mHour);
		mTimePicker.setCurrentMinute(mMinute);
		mTimePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
					}
				});
	}

	public void showPop(View parent) {
		menuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window behind the popup; the dismiss listener restores full opacity.
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes before either action. The PendingIntent is built the same way for
			// both buttons, so cancel matches the alarm that the repeating button registered.
			menuWindow.dismiss();
			Intent intent = new Intent(StudySetActivity.this,
					AlarmReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(
					StudySetActivity.this, 0, intent, 0);
			switch (v.getId()) {
			case R.id.repeating_button:
				// The time is chosen on the wall clock but registered on the elapsed-realtime
				// clock. The gap from now to the chosen time is added to the current
				// elapsedRealtime.
				long firstTime = SystemClock.elapsedRealtime();
				long systemTime = System.currentTimeMillis();

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				calendar.set(Calendar.MINUTE, mMinute);
				calendar.set(Calendar.HOUR_OF_DAY, mHour);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				long selectTime = calendar.getTimeInMillis();

				// A time already past today moves to tomorrow. At 20:30, choosing 8:15 gives
				// tomorrow 8:15, a gap of 11h45m.
				if (systemTime > selectTime) {
					Toast.makeText(StudySetActivity.this, "设置的时间小于当前时间，从明天开始提醒",
							Toast.LENGTH_SHORT).show();
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					selectTime = calendar.getTimeInMillis();
				}
				long time = selectTime - systemTime;
				firstTime += time;
				// 每天重复的定时器，从所选时间开始
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Wakes the device and repeats every DAY milliseconds from firstTime.
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
						DAY, sender);
				// Only the minute is zero-padded, so 9:05 displays as "9:05" and 14:30 as "14:30".
				if (mMinute < 10) {
					timeView.setText(mHour + ":0" + mMinute);
				} else {
					timeView.setText(mHour + ":" + mMinute);
				}
				// The server update is sent in the background and its result and any exception are
				// ignored. The local alarm and label stay set even if the post fails.
				new Thread(new Runnable() {
					public void run() {
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("memberId",
								ConstantData.MEMBER_ID));
						if (mMinute < 10) {
							params.add(new Parameter("reminderTime", mHour
									+ ":0" + mMinute));
						} else {
							params.add(new Parameter("reminderTime", mHour
									+ ":" + mMinute));
						}
						try {
							AppUtil.httpPost(
									URLConstant.UPDATE_REMINDER_TIME, params,
									StudySetActivity.this);
						} catch (Exception e) {

						}
					}
				}).start();

				break;
			case R.id.cancel_button:
				AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Only the local alarm is cancelled; nothing is sent to the server.
				am2.cancel(sender);
				Toast.makeText(StudySetActivity.this, "已关闭提醒",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 获取数据成功
		case GET_REMINDER_TIME:
			// The map comes from dataFromJson and holds reminderTime only if that method parsed
			// it.
			String reminderTime = (String) ((HashMap<String, Object>) msg.obj)
					.get("reminderTime");
			timeView.setText(reminderTime);
			break;
		case -1:
			Toast.makeText(StudySetActivity.this, "获取推送时间失败",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * Reads data.reminderTime into a map. A JSONException is printed and an empty map is returned.
	 */
	private HashMap<String, Object> dataFromJson(JSONObject jsonObject) {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			hashMap.put("reminderTime", jsonObject.getJSONObject("data")
					.getString("reminderTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
}
