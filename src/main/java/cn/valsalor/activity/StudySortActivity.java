/*
 * Shows the member's study plan stages as an always-expanded list built from the local database.
 * onCreate sets the layout and registers the activity with SysApplication. initView then finds the
 * list, and initData builds the groups and attaches the adapter in one pass. onClick opens
 * StudyActivity and finishes this screen when the clicked view is the right title button.
 */
package cn.valsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import cn.valsalor.R;
import cn.valsalor.adapter.StatusExpandAdapter;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.OneStatusEntity;
import cn.valsalor.entity.StageEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.entity.TwoStatusEntity;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;

import java.util.ArrayList;
import java.util.List;

public class StudySortActivity extends BaseActivity implements View.OnClickListener {

	private ExpandableListView expandlistView;
	private StatusExpandAdapter statusAdapter;
	private List<OneStatusEntity> oneList;

	public static final String KEY_NAME = "name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.study_sort);

		SysApplication.getInstance().addActivity(this);

		initView();
		initData();

		getIntent();
	}

	private void initData() {
		setDataAdapter();
	}

	private void initView() {
		expandlistView = (ExpandableListView) findViewById(R.id.expandlist);

		DBAccess.getTodayStuProcess(this,
				ConstantData.MEMBER_ID, AppUtil.getNowFormatTime("yyyy-MM-dd"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnRight:
			Intent intent = new Intent(this,StudyActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void setDataAdapter() {

		List<StageEntity> stageList = DBAccess.getStageList(this);

		oneList = new ArrayList<OneStatusEntity>();
		for (int i = 0; i < stageList.size(); i++) {
			StageEntity stageEntity = stageList.get(i);
			OneStatusEntity one = new OneStatusEntity();
			one.setStatusName(stageList.get(i).getStageName());
			List<TwoStatusEntity> twoList = new ArrayList<TwoStatusEntity>();
			List<String> order = new ArrayList<String>();
			List<String> time = new ArrayList<String>();

			String nowTime = AppUtil.getNowFormatTime("yyyyMMdd");
			Memberplan memberplan = null;
			// Stage id 4 gets a single end-of-study item dated by plan 3's end date; the other
			// stages use their own plan.
			if (stageEntity.getId() == 4) {
				memberplan = DBAccess.getMemberPlan(this,
						ConstantData.MEMBER_ID, 3);
				order.add("学习结束啦！");
				time.add(memberplan.getEnddate());
			} else {
				memberplan = DBAccess.getMemberPlan(this,
						ConstantData.MEMBER_ID, stageEntity.getId());
				// Unlike StudySetActivity, the label shows only the plan's total, with no running
				// totals across stages.
				order.add("总共" + memberplan.getTotal() + "知识点！");
				time.add(memberplan.getStartdate());

				int compareToStart = AppUtil.str2Date(nowTime).compareTo(
						AppUtil.str2Date(memberplan.getStartdate()));
				// Adds a today item when today is strictly between the start and end dates, or
				// equals the start date.
				if ((((AppUtil.str2Date(nowTime).before(AppUtil
						.str2Date(memberplan.getEnddate()))) && (AppUtil
						.str2Date(nowTime).after(AppUtil
						.str2Date(memberplan.getStartdate()))))) || compareToStart == 0) {
					order.add("黎明就在眼前，冲冲冲！");
					time.add(nowTime);
				}
			}

			for (int j = 0; j < order.size(); j++) {
				TwoStatusEntity two = new TwoStatusEntity();
				two.setStatusName(order.get(j));

				// An item is finished unless its date is after today, so an item dated today
				// counts as finished.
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
		statusAdapter = new StatusExpandAdapter(StudySortActivity.this, oneList);
		expandlistView.setAdapter(statusAdapter);
		expandlistView.setGroupIndicator(null);
		// All groups are collapsed at this point, so getCount equals the group count. It is
		// captured before expanding adds child rows.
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
				// true consumes the click so the list does not toggle the group again.
				return true;
			}
		});
	}
}
