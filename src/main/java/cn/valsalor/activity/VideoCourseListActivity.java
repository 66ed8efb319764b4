/*
 * Lists video courses of one type fetched from the server and opens a player for the tapped item.
 * onCreate shows a loading dialog, then initView creates the handler. initData binds an adapter to
 * the empty listItem and starts MyThread. MyThread posts the videoType, parses the reply and sends
 * the result to handleMessage. handleMessage dismisses the dialog for every message and refills
 * listItem in place, so the adapter sees the new rows.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.adapter.VideoCourseViewAdapter;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseListActivity extends Activity implements Handler.Callback {

	private Handler handler;
	private Dialog mDialog;
	private ListView list;
	private TextView title;

	private VideoCourseViewAdapter listItemAdapter;
	private ArrayList<HashMap<String, Object>> listItem;

	/**
	 * Defaults to 1 and is replaced from the videoType intent extra, which also defaults to 1,
	 * before MyThread reads it.
	 */
	private int videoType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_video_courselist);
		SysApplication.getInstance().addActivity(this);

		if (mDialog == null) {
			mDialog = AppUtil.showRoundProcessDialog(this,
					R.layout.loading_process_dialog_color);
		}

		initView();
		initData();

	}

	private void initView() {
		list = (ListView) findViewById(R.id.videoCourseListView);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.card).setVisibility(View.GONE);
		findViewById(R.id.right_text).setVisibility(View.GONE);

		// Created here so it exists before initData starts MyThread.
		handler = new Handler(this);
	}

	private void initData() {
		title.setText("视频课程");

		videoType = getIntent().getIntExtra("videoType", 1);

		listItem = new ArrayList<HashMap<String, Object>>();

		listItemAdapter = new VideoCourseViewAdapter(
				VideoCourseListActivity.this, listItem);
		list.setAdapter(listItemAdapter);

		new MyThread().start();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listItem directly. This holds because handleMessage refills the
				// same list the adapter shows.
				String fileURL = (String) listItem.get(position).get(
						"videofile");
				Intent intent = new Intent(VideoCourseListActivity.this,
						VideoPlayActivity.class);
				intent.putExtra("videoUrl", fileURL);
				startActivity(intent);
			}

		});
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
			}
		});
	}

	public void doBack(View view) {
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Any reply ends the loading dialog, including failure and the empty code 2. Code 2 then
		// leaves the list empty with no message.
		if (mDialog.isShowing())
			mDialog.dismiss();
		switch (msg.what) {
		case 1:
			// Clears and refills the list object the adapter already holds instead of replacing
			// it, then notifies the adapter so it redraws.
			listItem.clear();
			listItem.addAll((List<HashMap<String, Object>>) msg.obj);
			if (list.getAdapter() != null)
				listItemAdapter.notifyDataSetChanged();
			else
				list.setAdapter(listItemAdapter);
			break;
		case -1:
			Toast.makeText(VideoCourseListActivity.this, "获取视频列表内容失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 从json中解析视频列表
	 */
	private List<Map<String, Object>> dataFromJson(JSONObject jsonObject) {
		List<Map<String, Object>> mCommsData = new ArrayList<Map<String, Object>>();
		try {
			JSONArray commsList = jsonObject.getJSONArray("data");
			for (int i = 0; i < commsList.length(); i++) {
				JSONObject commsObject = (JSONObject) commsList.opt(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("videoName", commsObject.getString("videoName"));
				hashMap.put("videoContent",
						commsObject.getString("videoContent"));
				hashMap.put("videofile", commsObject.getString("videofile"));
				// The price is not read from the reply; every item gets the same fixed label.
				hashMap.put("videoPrice", "免费");
				mCommsData.add(hashMap);
			}
			return mCommsData;
		} catch (JSONException e) {
			// On a JSONException the items parsed so far are returned. A bad entry cuts the list
			// short instead of failing the whole request.
			e.printStackTrace();
		}
		return mCommsData;
	}

	/**
	 * Runs the request off the main thread. Any exception from the post or the JSON parse becomes
	 * message -1, which shows the failure toast.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {

			List<Parameter> params = new ArrayList<Parameter>();

			params.add(new Parameter("videoType", String.valueOf(videoType)));

			try {
				String result = AppUtil.httpPost(URLConstant.GET_VIDEO_COURSE,
						params, VideoCourseListActivity.this);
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
					List<Map<String, Object>> mapList = dataFromJson(jsobject);
					Message msg = handler.obtainMessage(1, mapList);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
