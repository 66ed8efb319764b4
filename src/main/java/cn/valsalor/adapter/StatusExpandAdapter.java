/*
 * Feeds an ExpandableListView from a list of stages, each holding its own list of dated entries.
 * Groups show the stage name. Children show the entry name, its completion date reformatted
 * through AppUtil, and a blue or grey marker depending on whether the entry is finished. Views are
 * reused, so every child field is set on each bind.
 */
package cn.valsalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.OneStatusEntity;
import cn.valsalor.entity.TwoStatusEntity;
import cn.valsalor.util.AppUtil;

import java.util.List;

/**
 * 学习计划时间轴：每个阶段一组，组内是带日期的条目，已完成的条目显示为蓝色
 */
public class StatusExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<OneStatusEntity> oneList;

	public StatusExpandAdapter(Context context, List<OneStatusEntity> oneList) {
		this.context = context;
		this.oneList = oneList;
	}

	@Override
	public int getGroupCount() {
		return oneList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group must have a non-null twoList, or counting its children fails.
		return oneList.get(groupPosition).getTwoList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return oneList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return oneList.get(groupPosition).getTwoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds() is false, so the list cannot track rows
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; otherwise the old view is
		// rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.one_status_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.one_status_name))
				.setText(oneList.get(groupPosition).getStatusName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.two_status_item, parent, false);
		}
		TwoStatusEntity two = oneList.get(groupPosition).getTwoList().get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.two_status_name);
		name.setText(two.getStatusName());
		// Colour and marker are set in both branches, so a recycled row never keeps the previous
		// entry's state.
		name.setTextColor(two.isIsfinished() ? context.getResources().getColor(R.color.blue) : Color.GRAY);
		((TextView) convertView.findViewById(R.id.two_complete_time)).setText(
				AppUtil.format2YYYY_MM_DD(AppUtil.str2Date(two.getCompleteTime())));
		convertView.findViewById(R.id.tiao).setBackgroundResource(
				two.isIsfinished() ? R.drawable.blue_circle : R.drawable.grey_circle);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children ignore taps.
		return false;
	}
}
