/*
 * Shows a ranking list fetched from the server, along with the current member's own count and
 * rank. onCreate prepares the loading dialog and a Handler, and onCreateView finds the views and
 * calls initData. initData binds an adapter to listItem and starts MyThread. MyThread posts to the
 * URL, parses the JSON through dataFromJson, and sends the rows to handleMessage as message 1, or
 * sends message 0 on any exception. handleMessage runs on the Handler's thread: it refills
 * listItem, adds the icons, dismisses the dialog and finds the member's own row.
 */
package cn.valsalor.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PointFragment
 * @Description: 知识点总排名
 */
public class PointFragment extends Fragment implements Handler.Callback {

	// 定义列表资源数据  
	private List<Map<String, Object>> listItem;  
	private SimpleAdapter listItemAdapter;  
	// 数据显示ListView
	private ListView list;
	private Handler handler;
	// 自定义的加载对话框
	private Dialog mDialog;
	
	// 选手排名显示视图
	private TextView rankView;
	// 掌握知识点数目视图
	private TextView masterRankView;
	// 掌握知识点标签视图
	private TextView masterView;
	// '我的知识点排名'视图
	private TextView myMasterRankView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化加载对话框
		if (mDialog == null) {
			mDialog =  AppUtil.showRoundProcessDialog(getActivity(),
					R.layout.loading_process_dialog_color);
		}
		// The Handler binds to the Looper of the thread running onCreate, so handleMessage runs
		// there and may touch views. It must exist before initData starts MyThread, because the
		// thread posts through it.
		handler = new Handler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_team, container, false);
		
		rankView = (TextView) view.findViewById(R.id.totalRank);
		masterRankView = (TextView) view.findViewById(R.id.masterNum);
		masterView = (TextView) view.findViewById(R.id.masterTextView);
		// These two labels are replaced at runtime, so the shared my_team layout shows different
		// captions here.
		masterView.setText("我掌握的知识点总数:");
		myMasterRankView = (TextView) view.findViewById(R.id.myMasterRankView);
		myMasterRankView.setText("我的知识点总排名:");
		list = (ListView) view.findViewById(R.id.ListView01);
		
		initData();
		
		return view;
	}
	
	
	/**
	 * @Description: 初始化数据
	 */
	private void initData() {
		listItem = new ArrayList<Map<String, Object>>();
		// The adapter keeps a reference to listItem itself, so later updates must change this same
		// list in place. The keys match the view ids by position; for example, "num" is shown in
		// R.id.score.
		listItemAdapter = new SimpleAdapter(getActivity().getApplicationContext(), listItem,// 数据源
				R.layout.my_team_list_item,// ListItem的XML实现  
				//动态数组与ImageItem对应的子项          
				new String[] {"ItemImage","nickname", "num", "rank"},   
				//ImageItem的XML文件里面的一个ImageView,三个TextView ID
				new int[] {R.id.ItemImage,R.id.nickname,R.id.score,R.id.rank}  
		);
		// 添加并且显示数据  
		list.setAdapter(listItemAdapter); 
		
		// The HTTP call runs on this new thread, and its result only reaches the UI through
		// handler messages.
		MyThread thread = new MyThread();
		thread.start();
	}

	/**
	 * 处理Handler信息
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// The list is cleared and refilled rather than replaced, so the adapter still sees the
			// new rows.
			listItem.clear();
			List<Map<String, Object>> mapList = (List<Map<String, Object>>) msg.obj;
			listItem.addAll(mapList);
			// dataFromJson sets no "ItemImage", so icons are added here by position. A five-row
			// result gets gold, copper, third_rank, star, star.
			for (int i = 0; i < listItem.size(); i++) {
				Map<String, Object> map = listItem.get(i);
				if (i == 0) {
					map.put("ItemImage", R.drawable.gold);
				} else if (i == 1) {
					map.put("ItemImage", R.drawable.copper);
				} else if (i == 2) {
					map.put("ItemImage", R.drawable.third_rank);
				} else {
					map.put("ItemImage", R.drawable.star);
				}
			}
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// 刷新列表
			if (list.getAdapter() != null) {
				listItemAdapter.notifyDataSetChanged();
			} else {
				list.setAdapter(listItemAdapter);
			}
			// Only the first row whose "memberid" equals ConstantData.MEMBER_ID fills the count
			// and rank views. If no row matches, those views keep their earlier text.
			for (Iterator<Map<String, Object>> iterator = listItem.iterator(); iterator
					.hasNext();) {
				Map<String, Object> map = iterator.next();
				if ((ConstantData.MEMBER_ID).equals(map.get("memberid"))) {
					masterRankView.setText(map.get("num").toString());
					rankView.setText(map.get("rank").toString());
					break;
				}
			}
		}
			break;
		case 0:
			// 连接服务器失败
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Toast.makeText(list.getContext().getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false also lets the Handler run its own handleMessage after this one.
		return false;
	}
	
	/**
	 * 收集返回数据值
	 * @param jsonObject
	 * @return
	 */
	private List<Map<String, Object>> dataFromJson(JSONObject jsonObject) {
		List<Map<String, Object>> mCommsData = new ArrayList<Map<String, Object>>();
		try {
			// A missing "result" yields an empty list. A JSONException partway through stops the
			// loop and returns the rows parsed so far.
			JSONArray commsList = jsonObject.getJSONArray("result");
			for (int i = 0; i < commsList.length(); i++) {
				// An element that is not a JSONObject throws ClassCastException here, which is not
				// caught by this method. It reaches MyThread's catch, which sends message 0.
				JSONObject commsObject = (JSONObject) commsList.opt(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				hashMap.put("nickname", commsObject.getString("nickname"));
				hashMap.put("num", commsObject.getString("num"));
				hashMap.put("rank", commsObject.getString("rank"));
				hashMap.put("memberid", commsObject.getString("memberid"));
				mCommsData.add(hashMap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mCommsData;
	}
	
	class MyThread extends Thread {

		@Override
		public void run() {
			try {
				// Any exception in this block, such as a failed post or a response that is not
				// valid JSON, ends in message 0, so handleMessage shows the failure toast.
				String result = AppUtil.httpPost(URLConstant.GET_MEMBER_POINT_RANK, null, getActivity());
				JSONObject jsobj = new JSONObject(result);
				List<Map<String, Object>> mapList = dataFromJson(jsobj);
				Message msg = handler.obtainMessage(1, mapList);
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

	}
}
