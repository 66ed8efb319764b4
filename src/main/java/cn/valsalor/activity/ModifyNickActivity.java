/*
 * Lets the signed-in member change a nickname. A button tap validates the text, shows a progress
 * dialog and posts the new name with ConstantData.MEMBER_ID on a worker thread. The worker turns
 * the server's JSON "ret" value, or any exception, into a what-code sent through a Handler that
 * uses this activity as its Callback, so handleMessage runs on the main thread, closes the dialog
 * and reports. On success the new name goes back to the caller with result code 20 and a
 * "nickName" extra, and the screen closes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.entity.MyParameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.NetWorkUtil;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyNickActivity extends Activity implements Handler.Callback,  
    OnClickListener {
	private TextView titleView;
	private Button button;
	private EditText nickEdit;
	private Handler handler;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 此方法是Activity一打开就相应的方法
		//取消title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 继承拿来的Activity要有的方法，如果不添加，这个activity就不会继承拿来的activity中的属性
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_modify);
		SysApplication.getInstance().addActivity(this);
		handler = new Handler(this);
		initView();// 组件
	}

	private void initView() {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("修改昵称");
		button = (Button)findViewById(R.id.registerBtn);
		nickEdit = (EditText) findViewById(R.id.nickname);
		// Prefills the field from the caller's "nickName" extra; with no such extra getStringExtra
		// returns null and TextView shows empty text.
		nickEdit.setText(this.getIntent().getStringExtra("nickName"));

		button.setOnClickListener(this);
		ImageButton right = (ImageButton) findViewById(R.id.right_text);
		right.setVisibility(View.GONE);
	}

	
	/**
	 * The HTTP post blocks, so it runs on its own thread, and nickName is final so the Runnable
	 * can capture it. ret -1 maps to what -1 and any other negative value to -2. Zero or a
	 * positive value maps to 1 carrying the name, so ret 0 counts as success here. A network or
	 * JSON failure maps to -3.
	 */
	private void modifyNick(final String nickName) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = URLConstant.MODIFY_NICK;
				List<MyParameter> params = new ArrayList<MyParameter>();
				params.add(new MyParameter("username", ConstantData.MEMBER_ID));
				params.add(new MyParameter("nickName", nickName));
				try {
					String resultStr = NetWorkUtil.httpPost(url, params);
					JSONObject jobject = new JSONObject(resultStr);
					int ret = jobject.getInt("ret");
					if (ret == -1) {
						handler.sendEmptyMessage(-1); // 用户帐号不存在
					} else if(ret < 0){
						handler.sendEmptyMessage(-2); // 系统异常
					} else {
					    Message msg = handler.obtainMessage(1, 0, 0, nickName);
					    handler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(-3); 
				}

			}
		}).start();

	}

	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
	   // onClick always creates mDialog before calling modifyNick, so it is non-null when any
	   // result arrives; it closes for every outcome.
	   if (mDialog.isShowing()) {
           mDialog.dismiss();
       }
       switch (msg.what) {
           case -1: {
               // 用户帐号不存在
               Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
           } break;
           case -2:{
               //密码修改失败
               Toast.makeText(this, "密码修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
           } break;
           case -3: {
               //连接服务器失败
               Toast.makeText(this, "服务器连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
           } break;
           case 1:{
               //修改成功
               String nickName = (String) msg.obj;
               Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
               Intent intent = new Intent();
               intent.putExtra("nickName", nickName);
               // Result code 20 and the "nickName" extra are what the calling activity receives in
               // onActivityResult.
               this.setResult(20, intent);
               this.finish();
           } break;
       }
		// Returning false lets Handler's own handleMessage run as well, which does nothing for a
		// plain Handler.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerBtn: {
			String nickName = nickEdit.getText()
					.toString();
		    // Blank text or more than eight chars stops before any network call; for example, a
		    // nine-char name shows the length toast and the dialog never opens.
		    if (TextUtils.isEmpty(nickName)) {
                Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if(nickName.length() > 8) {
                Toast.makeText(this, "昵称不能超过8个字符", Toast.LENGTH_SHORT).show();
                return;
            }
			// The dialog is built once, on the first valid tap, and shown again on later taps;
			// handleMessage depends on it existing.
			if (mDialog == null) {
				mDialog = AppUtil.showRoundProcessDialog(this,
						R.layout.loading_process_dialog_color);
			} else {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
			modifyNick(nickName);
			
		}
			break;
		default:

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void doBack(View view) {
		finish();
	}
	
}
