/*
 * Finishes a third-party sign-in. It looks up the ShareSDK platform named by the "platFormName"
 * extra, then posts the platform user id to the login endpoint on a worker thread. The server's
 * "ret" code becomes a message for a Handler tied to the UI thread. That handler either starts a
 * registration thread, or records the member as logged in and opens MainActivity, or shows a toast
 * and closes. Both worker threads report back only through handler, so all preference and UI work
 * happens on the main thread.
 */
package cn.valsalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.valsalor.MainActivity;
import cn.valsalor.R;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.schoolenexam.model.Member;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class LoadDataActivity extends BaseActivity  implements Handler.Callback {
	private Platform platform;
	private Handler handler;
	private String phone;
	/**
	 * Message codes for handler; their values only need to differ from each other, because only
	 * this activity's code sends to this handler.
	 */
	private static final int REGISTER_THIRD_USER=6;//注册第三方用户
	private static final int REGISTER_THIRD_USER_FAILURE=7;//注册第三方用户失败
	private static final int REGISTER_THIRD_USER_SUCCESS=8;//登陆成功
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_data);
		SysApplication.getInstance().addActivity(this);
		String platformName = getIntent().getStringExtra("platFormName");
		// platform must be set before initData starts the thread that reads its stored user id;
		// handleMessage reads it again later.
		platform = ShareSDK.getPlatform(platformName);
		// The Handler is built on the UI thread with this as callback, so messages sent from the
		// worker threads run handleMessage on the UI thread.
		handler=new Handler(this);
		initData();
	}
	
	private void  initData(){
		//首先通过该用户id登陆服务器，如果该用户id已在服务器上注册用户，直接登陆，未注册则去注册，注册成功，登陆。
		new Thread(new Runnable() {
			public void run() {
				List<Parameter> params=new ArrayList<Parameter>();
				params.add(new Parameter("username", platform.getDb().getUserId()));
				// The password is a new random UUID on every attempt, and the code branches only
				// on ret: -1 means the user id is not registered yet, and every other value counts
				// as success.
				params.add(new Parameter("password", UUID.randomUUID().toString()));
				try {
					String result=AppUtil.httpPost(URLConstant.LOGIN_USER, params,LoadDataActivity.this);
					int ret=new JSONObject(result).getInt("ret");
					//未注册
					if(ret==-1){
						handler.sendEmptyMessage(REGISTER_THIRD_USER);
					}else if(ret==0){
						//用户已存在，按登陆成功处理
						handler.sendEmptyMessage(REGISTER_THIRD_USER_SUCCESS);
					}else{
						//已经存在的用户，正常登陆
						handler.sendEmptyMessage(REGISTER_THIRD_USER_SUCCESS);
					}
				} catch (Exception e) {
					// Any network or JSON failure ends here as a failure message, including a
					// reply without a "ret" key, because getInt then throws.
					handler.sendEmptyMessage(REGISTER_THIRD_USER_FAILURE);//访问服务器失败
				}
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REGISTER_THIRD_USER://重新注册第三方用户
			// Registration reuses the platform's nickname and user id with another fresh random
			// password; its outcome comes back to this same switch as a SUCCESS or FAILURE
			// message.
			this.registerUser(platform.getDb().getUserName(), platform.getDb().getUserId(), UUID.randomUUID().toString());
			break;
		case REGISTER_THIRD_USER_SUCCESS:
			// The platform user id doubles as the phone value, so it becomes the stored login
			// name, the member id and the mobile number.
			this.phone=platform.getDb().getUserId();
			this.initSubjectData();
			break;
		case REGISTER_THIRD_USER_FAILURE:
			Toast.makeText(LoadDataActivity.this, "授权登陆失败", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	/**
	 * 初始化本地数据
	 */
	private void initSubjectData() {
		// 判断是不是第一次运行
		SharedPreferences pref = getSharedPreferences("share", MODE_PRIVATE);
		// When MemberAccess reports a first run or new version, the preferences are seeded,
		// MainActivity is told isFirstRun, and a Member row keyed by phone is inserted; otherwise
		// only the login keys are updated.
		MemberAccess mAccess = new MemberAccess(this);
		boolean isRun = mAccess.isFirstOrNewVersion();
		SharedPreferences.Editor editor = pref.edit();
		if (isRun) {
			editor.putBoolean("isFirstRun", true);
			editor.putString("loginName", phone);
			editor.putBoolean("lastLoginState", true);
			editor.putBoolean("thirdLogin", true);
			editor.commit();
			ConstantData.MEMBER_ID = phone;
			Intent intent = new Intent(LoadDataActivity.this, MainActivity.class);
			intent.putExtra("isFirstRun", true);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			Member member = new Member();
			member.setMemberID(phone);
			member.setMobileno(phone);
			mAccess.InsertMember(member);
			finish();
		} else {
			String lastLoginName = pref.getString("loginName", null);
			editor.putString("loginName", phone);
			editor.putBoolean("lastLoginState", true);
			editor.putBoolean("thirdLogin", true);
			// Switching account also sets isFirstRun: with last login "A" and now "B" the flag
			// becomes true, while the same account or no saved name leaves it untouched.
			if (lastLoginName != null && !lastLoginName.equals(phone)) {
				editor.putBoolean("isFirstRun", true);
			}
			ConstantData.MEMBER_ID = phone;
			editor.commit();
			Intent intent = new Intent(LoadDataActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Runs the registration POST off the UI thread; a ret of 0 or below counts as failure and any
	 * positive ret as success, and exceptions also end as failure.
	 */
	private void registerUser(final String nickName,final String phone,final String pass){
		//注册用户到服务器
		new Thread(new Runnable() {
			public void run() {
				String url=URLConstant.REGISTER_USER;
			    List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("username", phone));
				params.add(new Parameter("password", pass));
				params.add(new Parameter("nickname", nickName));
				String resultStr;
				try {
					resultStr=AppUtil.httpPost(url, params,LoadDataActivity.this);
					int ret=new JSONObject(resultStr).getInt("ret");
					if(ret<=0){
						handler.sendEmptyMessage(REGISTER_THIRD_USER_FAILURE);
					}
					else{
						handler.sendEmptyMessage(REGISTER_THIRD_USER_SUCCESS);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
					handler.sendEmptyMessage(REGISTER_THIRD_USER_FAILURE);
				}
			}
		}).start();
	}

}
