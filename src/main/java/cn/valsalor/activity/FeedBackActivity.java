/*
 * Lists the member's earlier feedback entries. MyThread posts the member id to the feedback URL
 * off the main thread and parses the JSON reply. It sends a message to the handler, which runs
 * handleMessage on the UI thread to close the loading dialog and then show a toast or fill the
 * list. The submit button opens BackInfoActivity for a result, and result code 20 prepends a local
 * entry. Tapping a row opens BackDetailActivity with that entry's fields.
 */
package cn.valsalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服 意见反馈
 * 
 * */

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	private Button button;
	private ListView listView;
	/**
	 * Built with this activity as its callback on the main thread, so handleMessage can touch
	 * views safely from messages sent by MyThread.
	 */
	private Handler handler;// 更新列表
	private ArrayList<Map<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	private ImageButton ivBtnRight;
	
	/**
	 * Loading dialog created in onCreate and dismissed by the first handleMessage call that finds
	 * it showing.
	 */
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_feed_back);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.mainTitle)).setText("意见反馈");
		listView = (ListView) findViewById(R.id.feedInfoListView);
		handler = new Handler(this);
		button = (Button) findViewById(R.id.submit);
		button.setOnClickListener(this);
		
		ivBtnRight=(ImageButton) findViewById(R.id.ivTitleBtnRight);
		ivBtnRight.setVisibility(View.GONE);
		// 初始化加载框
		if(mDialog==null){
			mDialog = AppUtil.showRoundProcessDialog(this,
					R.layout.loading_process_dialog_color);
		}
		// 加载数据
		initData();
	}

	private void initData() {
		listItem = new ArrayList<Map<String, Object>>();
		// Only content and times are bound to row views (noteInfo, noteTime); the other map keys
		// travel along for the detail screen.
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.my_backinfo_list_item, new String[] {
						"content", "times" }, new int[] {
						R.id.noteInfo, R.id.noteTime });
		listView.setAdapter(listItemAdapter);
		// The thread starts after the adapter is attached, so a successful reply only has to
		// refill listItem.
		new MyThread().start();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// String.valueOf turns an absent key into the text "null". Locally added rows have
				// no "id", for example.
				Map<String,Object> map=listItem.get(position);
				 Intent intent=new Intent(FeedBackActivity.this,BackDetailActivity.class);
				 intent.putExtra("content",String.valueOf(map.get("content")));
				 intent.putExtra("img",String.valueOf(map.get("img")));
				 intent.putExtra("time",String.valueOf(map.get("times")));
				 intent.putExtra("reply",String.valueOf(map.get("reply")));
				 intent.putExtra("replyTime",String.valueOf(map.get("replyTime")));
				 startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:
			Intent intent = new Intent(this, BackInfoActivity.class);
			// Request code 200 is passed, but onActivityResult acts on result code 20 only.
			startActivityForResult(intent, 200);// 返回意见
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed first, whatever the outcome, so the spinner never outlives the request once a
		// message arrives.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Message codes: -1 for failure, 0 for no feedback yet, and 1 with the parsed list in obj.
		switch (msg.what) {
		case -1:
			Toast.makeText(this, "获取意见列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 0:// 没有意见
			Toast.makeText(this, "您还没有反馈过意见，有好的意见和建议赶紧反馈给我们吧~",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// The list is refilled in place because the SimpleAdapter holds this same ArrayList;
			// notifyDataSetChanged only sees changes made to that instance.
			listItem.clear();
			listItem.addAll((List<Map<String,Object>>)msg.obj);
			if (listView.getAdapter() != null) {
				listItemAdapter.notifyDataSetChanged();
			} else {
				listView.setAdapter(listItemAdapter);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	// 反馈的工具方法
	private List<Map<String, Object>> dataFromJson(JSONObject jsonObject) {
		List<Map<String, Object>> mCommsData = new ArrayList<Map<String, Object>>();

		try {
			JSONArray commsList = jsonObject.getJSONArray("data");
			for (int i = 0; i < commsList.length(); i++) {
				JSONObject commsObject = (JSONObject) commsList.opt(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", commsObject.getString("id"));
				hashMap.put("content", commsObject.getString("content"));
				hashMap.put("times", commsObject.getString("times"));
				hashMap.put("img", commsObject.getString("img"));
				hashMap.put("reply", commsObject.getString("reply"));
				hashMap.put("replyTime", commsObject.getString("replyTime"));
						
				mCommsData.add(hashMap);
			}
			return mCommsData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mCommsData;
	}

	// 获取列表线程(只能在子线程获取)
	class MyThread extends Thread {
		@Override
		public void run() {
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("memberId", ConstantData.MEMBER_ID));

			try {
				String result = AppUtil.httpPost(
						URLConstant.GET_FEED_BACK_INFO, params,
						FeedBackActivity.this);
			  JSONObject jsobject = new JSONObject(result);
				// ret -1, 1 and 0 map to the handler codes above; any other value sends no
				// message.
				int ret = jsobject.getInt("ret");
				if (ret == -1) {
					handler.sendEmptyMessage(-1);// 获取列表失败
				} else if (ret == 1) {
					List<Map<String, Object>> mapList = dataFromJson(jsobject);
					Message msg=handler.obtainMessage(1,mapList);
					handler.sendMessage(msg);
				} else if (ret == 0) {
					handler.sendEmptyMessage(0);// 没有意见
				}

			} catch (Exception e) {
				// Network, JSON and any other failure all show the same "failed" toast.
				handler.sendEmptyMessage(-1);// 获取列表失败
			}

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries the submitted question and image in extras. The new entry gets
		// today's date and a fixed thank-you reply instead of a server one.
		if(20 == resultCode){
			String question = data.getExtras().getString("question");
			String img = data.getExtras().getString("img");
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("img", img);
			hashMap.put("content", question);
			hashMap.put("times", AppUtil.getNowFormatTime("yyyy-MM-dd"));
			hashMap.put("reply", "感谢您的回复！我们尽快处理您的意见！");
			hashMap.put("replyTime", AppUtil.getNowFormatTime("yyyy-MM-dd"));
			// Inserting at index 0 shows the new entry at the top of the list.
			listItem.add(0, hashMap);
			if (listView.getAdapter() != null) {
				listItemAdapter.notifyDataSetChanged();
			} else {
				listView.setAdapter(listItemAdapter);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
