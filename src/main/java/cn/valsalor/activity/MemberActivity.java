/*
 * Builds the member centre as a list of icon, name and value rows from the local member and
 * account records. Tapping the nickname row opens the nickname editor for a result; the reply
 * updates both the row and the local database. Tapping the password row opens the password screen.
 * The logoff button clears the saved login state, closes every registered screen and opens the
 * login screen.
 */
package cn.valsalor.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.adapter.MemberViewAdapter;
import cn.valsalor.database.DBUtil;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.schoolenexam.model.Member;
import cn.valsalor.schoolenexam.model.Memberaccount;
import cn.valsalor.util.ConstantData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心：昵称、账号、积分，修改昵称和密码，注销
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row positions must match the addItem order in initData: 0 nickname, 1 account, 2 score, 3
	 * change password.
	 */
	private static final int NICK_ROW = 0;
	private static final int PASSWORD_ROW = 3;
	private ArrayList<HashMap<String, Object>> listItem;
	private MemberViewAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window decor is fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_center);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.titleCommon)).setText("个人中心");
		findViewById(R.id.logoffBtn).setOnClickListener(this);
		initData();
	}

	private void initData() {
		MemberAccess memberAccess = new MemberAccess(this);
		Member member = memberAccess.getMemberInfo(ConstantData.MEMBER_ID);
		Memberaccount account = memberAccess.getMemberAccount(ConstantData.MEMBER_ID);
		listItem = new ArrayList<HashMap<String, Object>>();
		// A missing member record or nickname shows as an empty string, and a missing account
		// shows a score of 0.
		addItem(R.drawable.nick, "昵称", member == null || member.getNickName() == null ? ""
				: member.getNickName());
		addItem(R.drawable.zhanghao, "账号", ConstantData.MEMBER_ID);
		addItem(R.drawable.score, "积分", account == null ? 0 : account.getScore());
		addItem(R.drawable.modify_pas, "修改密码", "");
		adapter = new MemberViewAdapter(this, listItem, null);
		ListView listView = (ListView) findViewById(R.id.memberInfoView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == NICK_ROW) {
					Intent intent = new Intent(MemberActivity.this, ModifyNickActivity.class);
					// String.valueOf turns the stored Object into text; a null value would arrive
					// as the string "null".
					intent.putExtra("nickName", String.valueOf(listItem.get(NICK_ROW).get("infoValue")));
					startActivityForResult(intent, 20);
				} else if (position == PASSWORD_ROW) {
					startActivity(new Intent(MemberActivity.this, ModifyPassActivity.class));
				}
			}
		});
	}

	/**
	 * Each row is a map read by MemberViewAdapter under the keys "ItemImage", "infoName" and
	 * "infoValue".
	 */
	private void addItem(int image, String name, Object value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", image);
		map.put("infoName", name);
		map.put("infoValue", value);
		listItem.add(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the request code is not.
		if (resultCode == 20) {
			listItem.get(NICK_ROW).put("infoValue", data.getStringExtra("nickName"));
			// The local row keeps the new nickname for the next time the centre opens.
			ContentValues values = new ContentValues();
			values.put("nickname", data.getStringExtra("nickName"));
			// Only the local row matching the current member id is changed.
			DBUtil.getInstance(this).updateData(SQLHelper.MEMBER_TABLE, values, "memberID = ?",
					new String[] { ConstantData.MEMBER_ID });
			// The list repaints after both the in-memory row and the database row have been
			// updated.
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 注销：下次打开应用需要重新登录
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("share", MODE_PRIVATE).edit();
		// commit() writes synchronously, so the flag is stored before the screens are closed.
		editor.putBoolean("lastLoginState", false);
		editor.commit();
		// exit() finishes every registered screen, this one included, before the login screen
		// starts.
		SysApplication.getInstance().exit();
		startActivity(new Intent(this, LoginActivity2.class));
		finish();
	}
}
