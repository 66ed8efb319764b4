/*
 * Registers a new user in stages that pass work between threads through two main-thread handlers.
 * Tapping the code view checks the phone number, starts a countdown thread that ticks once a
 * second and asks SMSSDK to send a code. Tapping register checks the form and submits that code;
 * SMSSDK callbacks go to smsHandler, which, once the code is verified, posts the account to the
 * server on a worker thread. The worker reports to this activity's Callback handler, which saves
 * the member locally and submits user info to SMSSDK, whose callback opens LoginActivity2. time
 * and timeFlag are shared by the countdown thread and the main-thread handler.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.valsalor.R;
import cn.valsalor.adapter.TeamAdapter;
import cn.valsalor.database.InitData;
import cn.valsalor.entity.MyParameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.schoolenexam.model.School;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.NetWorkUtil;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Serves as the Callback for handler, which receives countdown ticks and server results, and as
 * the click listener for both the register button and the code view.
 */
public class RegisterActivity extends Activity implements Handler.Callback, View.OnClickListener {
	private TextView titleView;
	private Button button;
	private EditText nickEdit;
	private EditText accountEdit;
	private EditText verCodeEdit;
	private TextView verCodeTextView;
	private Handler handler;
	private EditText passEdit;
	private Dialog mDialog;
	/**
	 * Seconds left in the countdown, reset to 60 on each code request and lowered by one per tick
	 * in handleMessage.
	 */
	private int time = 60;
	/**
	 * Keeps the countdown thread looping; only handleMessage clears it, when time reaches zero.
	 */
	private boolean timeFlag = true;
	private TeamAdapter adapter;
	private Spinner spinner;
	// The phone number whose code was submitted; it is the one registered once the code is verified.
	private String verifyPhone;
	private static String APPKEY = "YOUR_APP_KEY";
	private static String APPSECRET = "YOUR_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		SysApplication.getInstance().addActivity(this);
		handler = new Handler(this);
		// The SDK and its event handler are set up before any click can submit a code, so no
		// callback is missed.
		initSDK();
		initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("注  册");
		button = (Button) findViewById(R.id.registerBtn);
		nickEdit = (EditText) findViewById(R.id.nickname);
		accountEdit = (EditText) findViewById(R.id.loginaccount);
		verCodeEdit = (EditText) findViewById(R.id.verCode);
		passEdit = (EditText) findViewById(R.id.passEdit);
		spinner = (Spinner) findViewById(R.id.team_spinner);
		MemberAccess ma = new MemberAccess(this);
		// Fills the spinner with the schools whose istatus column equals "1".
		ArrayList<School> list = ma.querySchool("istatus = ?",
				new String[] { "1" });
		adapter = new TeamAdapter(this, list);
		spinner.setAdapter(adapter);
		verCodeTextView = (TextView) findViewById(R.id.vercodeTextview);
		verCodeTextView.setOnClickListener(this);
		button.setOnClickListener(this);
		((ImageButton) findViewById(R.id.right_text)).setVisibility(View.GONE);
	}

	private void registerUser(String nickName, String phone, String pass) {
		Random rnd = new Random();
		// The uid is only sent to SMSSDK.submitUserInfo; it is not part of the server post.
		int id = Math.abs(rnd.nextInt());
		final String uid = String.valueOf(id);
		new Thread(new RunnableHelper(nickName, phone, pass, uid)).start();
	}

	private class RunnableHelper implements Runnable {
		String nickName, phone, pass, uid;

		public RunnableHelper(String nickName, String phone, String pass,
				String uid) {
			super();
			this.nickName = nickName;
			this.phone = phone;
			this.pass = pass;
			this.uid = uid;
		}

		@Override
		public void run() {
			String resultStr = "";
			String url = URLConstant.REGISTER_USER;
			List<MyParameter> list = new ArrayList<MyParameter>();
			list.add(new MyParameter("username", phone));
			list.add(new MyParameter("password", pass));
			list.add(new MyParameter("nickname", nickName));
			try {
				// Any network or JSON failure, including a reply without "ret", falls into the
				// catch and is reported as message -2.
				resultStr = NetWorkUtil.httpPost(url, list);

				JSONObject obj = new JSONObject(resultStr);
				int ret = obj.getInt("ret");
				// A ret of zero or less is shown as "user already exists"; any positive ret counts
				// as success.
				if (ret <= 0) {
					handler.sendEmptyMessage(-1);
				} else {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("uid", uid);
					data.put("username", phone);
					data.put("nickname", nickName);
					// what=1 carries the uid, phone and nickname as the message object for
					// handleMessage case 1.
					Message msg = handler.obtainMessage(1, 0, 0, data);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
				handler.sendEmptyMessage(-2);
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Each tick shows the remaining seconds and then lowers them, so with time=60 the labels
		// run from "(60)" down to "(1)". On the 61st tick time is 0, so the view is re-enabled and
		// timeFlag stops the thread.
		case 0:
			// countdown tick for the verification code button
			if (time > 0) {
				verCodeTextView.setClickable(false);
				verCodeTextView
						.setBackgroundColor(getResources().getColor(R.color.greyText));
				verCodeTextView.setText("(" + time + ")");
				time--;
			} else {
				timeFlag = false;
				verCodeTextView
						.setBackgroundColor(getResources().getColor(R.color.blue));
				verCodeTextView.setClickable(true);
				verCodeTextView.setText("验证");
			}
			break;
		case 1:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The map was built with String values, so this cast reads them back unchanged.
			Map<String, String> data = (Map<String, String>) msg.obj;
			final String uid = data.get("uid");
			final String nickName = data.get("nickname");
			final String username = data.get("username");
			// Local database writes and the SMSSDK call run off the main thread; the reply from
			// submitUserInfo arrives later in smsHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					InitData data = new InitData(RegisterActivity.this);
					data.addMember(username, nickName);
					data.addMemberAccount(username);
					SMSSDK.submitUserInfo(uid, nickName, "", "86", username);
				}
			}).start();

			break;
		case -1:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Toast.makeText(this, "用户已经存在，请直接登陆", Toast.LENGTH_SHORT).show();
			break;
		case -2:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Toast.makeText(this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false also lets Handler run its own handleMessage, which has no effect on a
		// plain Handler.
		return false;
	}

	private void initSDK() {
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {

				// afterEvent is not assumed to run on the main thread, so the event, result and
				// data are copied into a message and handed to smsHandler.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				smsHandler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Created in a field initializer during construction on the main thread, so its messages are
	 * handled where views and toasts can be used.
	 */
	Handler smsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;

			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// The phone is the one whose code was verified; the other fields are read
					// when the callback arrives.
					registerUser(nickEdit.getText().toString(), verifyPhone, passEdit.getText()
							.toString());
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT)
							.show();
				}
				if (event == SMSSDK.EVENT_SUBMIT_USER_INFO) {
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity2.class);
					startActivity(intent);
					finish();
				}
			} else {
				// mDialog is still null if the failure comes from a code request made before
				// register was ever tapped.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A failed user-info submit still shows a success toast and goes to login, since
				// the account already exists on the server by then. Every other failed event,
				// including a failed code request, shows the wrong-code toast.
				if (event == SMSSDK.EVENT_SUBMIT_USER_INFO) {
					Toast.makeText(RegisterActivity.this, "注册成功登陆", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity2.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(RegisterActivity.this, "验证码错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.registerBtn:
			String nickName = nickEdit.getText().toString();
			String accountName = accountEdit.getText().toString();
			String verCodeNum = verCodeEdit.getText().toString();
			String password = passEdit.getText().toString();

			// matches() needs the whole string to fit, so "abc_12" passes and "abc12" (5 chars) fails.
			String passwordRegex = "^[a-zA-Z_0-9]{6,15}";
			Pattern pattern = Pattern.compile(passwordRegex);
			if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(accountName)
					|| TextUtils.isEmpty(verCodeNum)
					|| TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请完整填写所需信息", Toast.LENGTH_SHORT).show();
			} else if(nickName.length()>8){
				Toast.makeText(this, "昵称不能超过8个字符", Toast.LENGTH_SHORT).show();
			}else if (!pattern.matcher(password).matches()) {
				Toast.makeText(this, "密码为6-15位字符组成", Toast.LENGTH_SHORT).show();
			} else {
				// The first submit creates the dialog (showRoundProcessDialog is expected to show
				// it); later submits reuse it and show it again if it was dismissed.
				if (mDialog == null) {
					mDialog = AppUtil.showRoundProcessDialog(
							RegisterActivity.this,
							R.layout.loading_process_dialog_color);
				} else if (!mDialog.isShowing()) {
					mDialog.show();
				}
				// Saved so that registration uses the number the code was checked against, even if
				// the field is edited afterwards.
				verifyPhone = accountName;
				SMSSDK.submitVerificationCode("86", accountName, verCodeNum);
			}
			break;
		case R.id.vercodeTextview:
			String mobile = accountEdit.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (!AppUtil.isMobile(mobile)) {
				Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// Resetting both before the thread starts makes each request restart the count at
				// 60. The clickable flag set on the first tick stops another tap while it runs.
				time = 60;
				timeFlag = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (timeFlag) {
							try {
								Message message = new Message();
								message.what = 0;
								handler.sendMessage(message);

								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				SMSSDK.getVerificationCode("86", accountEdit.getText()
						.toString());
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler registered in initSDK, so SMS callbacks do not reach a destroyed
		// activity.
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * Closes the screen without registering.
	 */
	public void doBack(View view) {
		finish();
	}
}
