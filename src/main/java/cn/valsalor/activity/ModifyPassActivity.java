/*
 * Resets a member's password after SMS verification through SMSSDK. Tapping the code view checks
 * the phone number, starts a one-second countdown thread that drives the view through
 * handleMessage, and asks the SDK to send a code; tapping the button validates the inputs and
 * submits that code. SDK results reach smsHandler on the main thread, where a completed code check
 * calls registerUser to post the phone and new password to the server and report back to
 * handleMessage. A successful reset then submits user info to the SDK, and that event's callback
 * opens LoginActivity2 and closes this screen.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ModifyPassActivity extends Activity implements Handler.Callback,  
    OnClickListener {
    // 从短信SDK应用后台注册得到的APPKEY
    private static String APPKEY = "YOUR_SMSSDK_APPKEY";

    private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	private TextView titleView;
	private TextView verCodeTextView;
	private Button button;
	private EditText nickEdit, accountEdit,verCodeEdit,passEdit;
	private Handler handler;
	private Dialog mDialog;
	private Spinner spinner;
	private TeamAdapter adapter;
	// 提交验证码时的手机号，验证通过后修改的就是这个帐号
	private String verifyPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 此方法是Activity一打开就相应的方法
		//取消title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 继承拿来的Activity要有的方法，如果不添加，这个activity就不会继承拿来的activity中的属性
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_modify);
		SysApplication.getInstance().addActivity(this);
		handler = new Handler(this);
		initSDK();
		initView();// 组件
	}

	private void initView() {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("修改密码");
		button = (Button)findViewById(R.id.registerBtn);
		nickEdit = (EditText) findViewById(R.id.nickname);
		accountEdit = (EditText) findViewById(R.id.loginaccount);
		// Prefills the account with the last "loginName" saved in the private "share" preferences,
		// or empty text, and puts the cursor at the end.
		SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
		String lastLoginName = preferences.getString("loginName", "");
		accountEdit.setText(lastLoginName);
		accountEdit.setSelection(lastLoginName.length());
		verCodeEdit = (EditText) findViewById(R.id.verCode);
		passEdit = (EditText) findViewById(R.id.passEdit);
		spinner = (Spinner)findViewById(R.id.team_spinner);
		// The spinner lists only schools whose istatus column equals "1".
		MemberAccess access = new MemberAccess(this);
		ArrayList<School> schoolList = access.querySchool("istatus = ?", new String[]{"1"});
        adapter = new TeamAdapter(this, schoolList);
        spinner.setAdapter(adapter);
        
		verCodeTextView = (TextView)findViewById(R.id.vercodeTextview);
		verCodeTextView.setOnClickListener(this);
		
		button.setOnClickListener(this);
		ImageButton right = (ImageButton) findViewById(R.id.right_text);
		right.setVisibility(View.GONE);
	}

	
	/**
	 * This sends the phone as "username" and the new password to MODIFY_USER; nickName is not
	 * sent. ret -1 maps to what -1, zero or any other negative value to -2, and a positive value
	 * to 1; an exception also maps to -2. uid is a random int turned into text on the calling
	 * thread and passed on in the success map for submitUserInfo.
	 */
	private void registerUser(final String nickName,final String phone, final String pass) {
	    Random rnd = new Random();
        int id= Math.abs(rnd.nextInt());
        final String uid = String.valueOf(id);
	    
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = URLConstant.MODIFY_USER;
				List<MyParameter> params = new ArrayList<MyParameter>();
				params.add(new MyParameter("username", phone));
				params.add(new MyParameter("password", pass));
				try {
					String resultStr = NetWorkUtil.httpPost(url, params);
					JSONObject jobject = new JSONObject(resultStr);
					int ret = jobject.getInt("ret");
					if (ret == -1) {
						handler.sendEmptyMessage(-1); // 用户帐号不存在
					} else if(ret <= 0){
						handler.sendEmptyMessage(-2); // 系统异常
					} else {
					    Map<String, Object> data = new HashMap<String, Object>();
	                    data.put("uid", uid);
                        data.put("username", phone);
					    Message msg = handler.obtainMessage(1, 0, 0, data);
					    handler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(-2); 
				}

			}
		}).start();
        
	}

	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
	   // Server outcomes close the progress dialog that onClick created before the code was
	   // submitted; what 0 comes from the countdown thread and never touches the dialog.
	   switch (msg.what) {
	       case -1: {
	           if (mDialog.isShowing()) {
	               mDialog.dismiss();
	           }
	           // 用户帐号不存在
	           Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
	       } break;
	       case -2:{
	           if (mDialog.isShowing()) {
	               mDialog.dismiss();
	           }
	           //密码修改失败
	           Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
	       } break;
	       case 1:{
	           if (mDialog.isShowing()) {
	               mDialog.dismiss();
	           }
               Map<String, String> data = (Map<String, String>) msg.obj;
               final String uid = data.get("uid");
               final String nickName = data.get("nickname");
               final String username = data.get("username");
               // The user-info submit runs on its own thread after InitData is constructed with
               // this activity; its result comes back as an SDK event to smsHandler.
               new Thread(new Runnable() {
                      public void run() {
                          new InitData(ModifyPassActivity.this);
                          SMSSDK.submitUserInfo(uid, nickName, "", "86", username);
                      }
               }).start();
	       } break;
	       case 0: {
	           // Countdown tick: time starts at 60, so successive ticks one second apart show
	           // (60), (59) ... (1) on an unclickable grey view. The tick that finds 0 clears
	           // timeFlag, which ends the thread's loop, and restores the blue, clickable "验证"
	           // label.
	           if (time > 0) {
	                verCodeTextView.setClickable(false);
	               verCodeTextView.setBackgroundColor(getResources().getColor(R.color.greyText));
	               verCodeTextView.setText("(" + time + ")");
	               time--;
	           } else {
	               timeFlag = false;
	               verCodeTextView.setBackgroundColor(getResources().getColor(R.color.blue));
	               verCodeTextView.setClickable(true);
	               verCodeTextView.setText("验证");
	           }
	       } break;
	   }
		return false;
	}
	/**
	 * Shared by the countdown thread, which reads timeFlag, and handleMessage, which counts time
	 * down and clears timeFlag; onClick resets both before each new countdown.
	 */
	private int time = 60;
    private boolean timeFlag = true;
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity, the main thread. SDK callbacks forwarded here can therefore touch views and start
     * activities. arg1 carries the SDK event and arg2 its result.
     */
    Handler smsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // A confirmed code leads straight to the server reset, using the password
                    // field's text as it is when the SDK answers.
                    registerUser(nickEdit.getText().toString(), verifyPhone, passEdit.getText().toString());
                }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                }
                // This is checked apart from the chain above. The user-info submit started in
                // handleMessage ends here, and on both the complete and the failure path it opens
                // LoginActivity2 and finishes.
                if (event == SMSSDK.EVENT_SUBMIT_USER_INFO) {
                    Intent intent = new Intent(ModifyPassActivity.this,LoginActivity2.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A non-complete result for any other event, whether a code request or a code
                // check, falls to the "验证码错误" toast.
                if (event == SMSSDK.EVENT_SUBMIT_USER_INFO) {
                    Toast.makeText(ModifyPassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    final Intent intent = new Intent(ModifyPassActivity.this,LoginActivity2.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(ModifyPassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    
    /**
     * Must run before any SDK request, since it initialises SMSSDK and registers eh. afterEvent
     * only copies event, result and data into a Message for smsHandler, whatever thread it is
     * called on.
     */
    private void initSDK() {
        // 初始化短信SDK
        SMSSDK.initSDK(this, APPKEY, APPSECRET);
        final EventHandler eh = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                smsHandler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerBtn: {
			String nickName = nickEdit.getText().toString();
			String accountName = accountEdit.getText().toString();
			String verCodeNum = verCodeEdit.getText().toString();
			String password = passEdit.getText().toString();
            // matches() needs the whole text to fit: 6 to 15 letters, digits or underscores. For
            // example, "abc_123" passes, while "abc12" (five chars) and "abc 123" fail.
            String passwordRegex = "^[a-zA-Z_0-9]{6,15}";
            Pattern pattern = Pattern.compile(passwordRegex);

		    // Checks run in order: any empty field first, then the password and the nickname-field
		    // text must both fit the pattern, then the two must be equal. The first failure shows
		    // its toast and stops.
		    if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(verCodeNum) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请完整填写所需信息", Toast.LENGTH_SHORT).show();
                return;
            } else if(!pattern.matcher(password).matches() || !pattern.matcher(nickName).matches()) {
                Toast.makeText(this, "密码为6-15位字符组成", Toast.LENGTH_SHORT).show();
                return;
            } else if(!nickName.equals(password)) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
			if (mDialog == null) {
				mDialog = AppUtil.showRoundProcessDialog(this,
						R.layout.loading_process_dialog_color);
			} else {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
			// verifyPhone is stored before the submit so it is already set when the SDK's
			// verification result reaches smsHandler.
			verifyPhone = accountName;
			SMSSDK.submitVerificationCode("86", accountName, verCodeNum);
			
		}
		break;
		case R.id.vercodeTextview: {// 获取短信验证码
            String mobile = accountEdit.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!AppUtil.isMobile(mobile)) {
                Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Each request restarts the count at 60 and starts a new thread. That thread posts
                // what 0 to handler every second until handleMessage clears timeFlag; the view
                // turns unclickable on the first tick.
                time = 60;
                timeFlag = true;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while(timeFlag) {
                            try {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }}).start();
                
                // The code is requested for region "86" with the account text that
                // AppUtil.isMobile has just accepted.
                SMSSDK.getVerificationCode("86", accountEdit.getText().toString());
            }
            } break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler registered in initSDK, so SDK events stop reaching smsHandler once
		// the activity is destroyed.
		SMSSDK.unregisterAllEventHandler();
	}

	public void doBack(View view) {
		finish();
	}
	
}
