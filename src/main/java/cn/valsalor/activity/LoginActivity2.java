/*
 * Login screen with two routes. The phone-and-password route checks for blanks, then posts to the
 * login endpoint on a worker thread. The server's ret becomes a handler message: -2 network
 * failure, -1 unknown user, 0 wrong password, 1 success carrying the username. The handler
 * dismisses the loading dialog and then either shows a toast or records the login and opens
 * MainActivity. The QQ and Sina Weibo buttons instead ask ShareSDK for the user's profile; on
 * completion the platform is saved and LoadDataActivity is started with its name to finish the
 * server sign-in.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.SMSSDK;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity2 extends Activity implements View.OnClickListener,PlatformActionListener {
	private TextView titleView;
	private TextView backView;
	private EditText loginaccount;
	private EditText loginpassword;
	private Button qqLoginBtn;//QQ登陆
	private Button sinaLoginBtn;//新浪微博登陆
	private String phone;
	/**
	 * The auth callbacks share the handler with the server results, so codes 2 to 4 must stay
	 * clear of -2, -1, 0 and 1. Only MSG_AUTH_COMPLETE has a case; cancel and error messages just
	 * dismiss the loading dialog.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * Set in onComplete before MSG_AUTH_COMPLETE is posted, then read by setUserInfo on the UI
	 * thread.
	 */
	private Platform platform;
	private final int INIT_DATA = 100;
	/**
	 * Created by the first login or authorize call and reused after that; the handler dismisses it
	 * on every message it receives.
	 */
	private Dialog dialogLoading;
	private Button loginBtn;
	private Button register;
	private TextView findPasswordView;
	private boolean ready;
	/**
	 * Written on the UI thread by userlogin just before executeLogin starts the thread that reads
	 * them.
	 */
	String username;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SysApplication.getInstance().addActivity(this);
		// ShareSDK is initialised here, before any button click can reach ShareSDK.getPlatform in
		// onClick.
		ShareSDK.initSDK(this);
		initView();
		initData();
		
	}
	private void initData(){
		SharedPreferences preferences = getSharedPreferences("share",
				MODE_PRIVATE);
		// A saved name is prefilled into the account field only when AppUtil.isMobile accepts it.
		String lastLoginName = preferences.getString("loginName", "");
		// 填写上次登录后的用户名
		if (AppUtil.isMobile(lastLoginName)) {
			loginaccount.setText(lastLoginName);
		}
		// These listeners are attached after initView has looked up the views; the QQ and Weibo
		// buttons already got theirs in initView.
		loginBtn.setOnClickListener(this);
		register.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 手机账号
		loginaccount = (EditText) findViewById(R.id.loginaccount);
		// 密码
		loginpassword = (EditText) findViewById(R.id.loginpassword);
		// 返回按钮
		backView = (TextView) findViewById(R.id.back);
		// 登陆标题
		titleView = (TextView) findViewById(R.id.titleCommon);
		titleView.setText("用户登录");
		backView.setVisibility(View.GONE);
		// 登陆按钮
		loginBtn = ((Button) findViewById(R.id.login));
		// 注册
		register = ((Button) findViewById(R.id.register));
		// 忘记密码
		findPasswordView = ((TextView) findViewById(R.id.find_password));
		qqLoginBtn = ((Button) findViewById(R.id.qq_auth));
		sinaLoginBtn = ((Button) findViewById(R.id.sina_auth));
		qqLoginBtn.setOnClickListener(this);
		sinaLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register:
			Intent intent = new Intent(LoginActivity2.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
			
		case R.id.login:
			userlogin();
			break;
		case R.id.find_password:
			// 跳到找回密码页面
			Intent intentFindPass = new Intent(LoginActivity2.this,
					ModifyPassActivity.class);
			startActivity(intentFindPass);
			break;
		case R.id.qq_auth:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.sina_auth:
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sinaWeibo);
			break;
		}
	}
	
	/**
	 * 第三方平台授权
	 */
	private void authorize(Platform plat) {
		// The first call creates the dialog through AppUtil.showRoundProcessDialog; later calls
		// show the same instance again only if it was dismissed. executeLogin follows the same
		// rule.
		if (dialogLoading == null) {
			dialogLoading = AppUtil.showRoundProcessDialog(this,
					R.layout.loading_process_dialog_color);
		} else if (!dialogLoading.isShowing()) {
			dialogLoading.show();
		}
		if (plat != null) {
			// Results arrive in this activity's onComplete, onError or onCancel, which forward
			// them to handler.
			plat.setPlatformActionListener(this);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			// 获取用户资料
			plat.showUser(null);
		}
	}

	private void userlogin() {
		username = loginaccount.getText().toString().trim();
		password = loginpassword.getText().toString().trim();
		// The inputs were trimmed, so whitespace-only fields are rejected as empty.
		if (username.equals("")) {
			DisplayToast("用户名不能为空!");
		} else if (password.equals("")) {
			DisplayToast("密码不能为空!");
		} else {
			executeLogin();
		}
	}

	/**
	 * 提交请求
	 */
	private void executeLogin() {
		if (dialogLoading == null) {
			dialogLoading = AppUtil.showRoundProcessDialog(this,
					R.layout.loading_process_dialog_color);
		} else if (!dialogLoading.isShowing()) {
			dialogLoading.show();
		}
		new Thread(new Runnable() {
			public void run() {
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("username", username));
				params.add(new Parameter("password", password));
				try {
					String result = AppUtil.httpPost(URLConstant.LOGIN_USER,
							params, LoginActivity2.this);
					// -1 means unregistered, 0 means wrong password, and anything else is success,
					// with the username sent in msg.obj; any exception, such as a non-JSON reply,
					// becomes -2.
					int ret = new JSONObject(result).getInt("ret");
					// 未注册
					if (ret == -1)
						handler.sendEmptyMessage(-1);
					else if (ret == 0)
						handler.sendEmptyMessage(0);
					else {
						Message msg = handler.obtainMessage(1, 0, 0, username);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-2);// 访问服务器失败
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so this no-arg Handler
	 * delivers there and its cases may touch views and dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result, auth cancel and error included, first closes the loading dialog.
			if (dialogLoading != null && dialogLoading.isShowing()) {
				dialogLoading.dismiss();
			}
			switch (msg.what) {
			// 以下为访问服务器登录的返回提示
			case -2:
				Toast.makeText(LoginActivity2.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(LoginActivity2.this, "用户不存在，请先注册",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(LoginActivity2.this, "密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:// 授权成功
				setUserInfo();
				break;
			case 1:
				// phone must be set before initSubjectData, which stores it as the login name and
				// member id.
				phone = (String) msg.obj;
				initSubjectData();
				break;
			}
		}
	};

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 设置用户信息
	 */
	private void setUserInfo(){
		// Only the platform's name is passed; LoadDataActivity looks the platform up again and
		// does the server login or registration, while this activity stays open.
		Intent intent = new Intent(this, LoadDataActivity.class);
		intent.putExtra("platFormName", platform.getName());
		startActivity(intent);
	}

	/**
	 * 初始化本地数据
	 */
	private void initSubjectData() {
		// 判断是不是第一次运行
		SharedPreferences pref = getSharedPreferences("share", MODE_PRIVATE);
		// isFirstOrNewVersion picks between seeding first-run state with a new Member row and just
		// updating the login keys; thirdLogin is written false here, unlike the third-party route.
		MemberAccess mAccess = new MemberAccess(this);
		boolean isRun = mAccess.isFirstOrNewVersion();
		SharedPreferences.Editor editor = pref.edit();
		if (isRun) {
			editor.putBoolean("isFirstRun", true);
			editor.putString("loginName", phone);
			editor.putBoolean("lastLoginState", true);
			editor.putBoolean("thirdLogin", false);
			editor.commit();
			// Only reached through executeLogin, which already created dialogLoading, so it is not
			// null here.
			dialogLoading.dismiss();
			ConstantData.MEMBER_ID = phone;
			Intent intent = new Intent(LoginActivity2.this, MainActivity.class);
			intent.putExtra("isFirstRun", true);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			Member member = new Member();
			member.setMemberID(phone);
			member.setMobileno(phone);
			mAccess.InsertMember(member);
			finish();
		} else {
			String lastLoginName = pref.getString("loginName", null);
			editor.putString("loginName", phone);
			editor.putBoolean("lastLoginState", true);
			editor.putBoolean("thirdLogin", false);
			// An account that differs from the last saved one sets isFirstRun again; the same
			// account, or no saved name, leaves the flag as it was.
			if (lastLoginName != null && !lastLoginName.equals(phone)) {
				editor.putBoolean("isFirstRun", true);
			}
			ConstantData.MEMBER_ID = phone;
			editor.commit();
			Intent intent = new Intent(LoginActivity2.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}




	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		if (ready) {
			// 销毁回调监听接口
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 用户资料
		if (action == Platform.ACTION_USER_INFOR) {
			// Only the user-info action counts: the platform is kept for setUserInfo, and the
			// message carries its name and the profile map.
			this.platform=platform;
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Errors and cancels for the user-info action are forwarded so the handler closes the
		// loading dialog; the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
}
