/*
 * Shows a fixed two-row course list under the "课程进阶" title. Tapping a row opens
 * VideoCourseListActivity with videoType 1 for the first row or 2 for the second, and a long press
 * shows a context menu with two entries.
 */
package cn.valsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.adapter.CourseViewAdapter;
import cn.valsalor.entity.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;

/* 
 * 课程进阶Activity，主要是进行复习视频的播放功能
 */
public class CourseActivity extends BaseActivity {
	
	private ListView list;
	private TextView title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_course_list);
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}
	
	private void initView(){
		list=(ListView) findViewById(R.id.courseListView);
		title=(TextView)findViewById(R.id.titleCommon);
	}
	
	private void initData(){
		title.setText("课程进阶");
		// Each row map uses the keys imageSrc, courseName and score, which CourseViewAdapter
		// consumes; both rows share the same drawable.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("imageSrc", R.drawable.video_course);
		map.put("courseName", "视频讲解（考点）");
		map.put("score", "免费");
		listItem.add(map);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("imageSrc", R.drawable.video_course);
		map2.put("courseName", "视频讲解（作文）");
		map2.put("score", "免费");
		listItem.add(map2);
		
		CourseViewAdapter listItemAdapter = new CourseViewAdapter(this,
				listItem);
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 maps to videoType 1 and position 1 to videoType 2; any other position
				// starts nothing.
				if (position == 0) {
					Intent intent=new Intent(CourseActivity.this,VideoCourseListActivity.class);
					intent.putExtra("videoType", 1);
					startActivity(intent);
					
				}
				if (position == 1) {
					Intent intent=new Intent(CourseActivity.this,VideoCourseListActivity.class);
					intent.putExtra("videoType",2);
					startActivity(intent);
				}
			}
		});
		// The menu items have ids 0 and 1 in group 0, so a selection handler would tell them apart
		// by id.
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("课程介绍");
				menu.add(0, 0, 0, "课程简介");
				menu.add(0, 1, 0, "购买课程");
			}
		});
	}
}
