/*
 * Collects a feedback text, posts it with the member id and today's date on a worker thread, and
 * reports the outcome through a Handler back on the UI thread. A successful post returns result
 * code 20 with the submitted text to the caller and closes the screen. A failed post leaves the
 * user on the screen to try again.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 写意见反馈并提交到服务器
 */
public class BackInfoActivity extends Activity implements View.OnClickListener, Handler.Callback {
	private EditText inputView;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_back_info);
		SysApplication.getInstance().addActivity(this);
		// Created in onCreate on the UI thread, so handleMessage runs there and may show toasts
		// and call finish().
		handler = new Handler(this);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		inputView = (EditText) findViewById(R.id.input);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so input made only of spaces counts as empty and is rejected before any
		// network call.
		final String question = inputView.getText().toString().trim();
		if (TextUtils.isEmpty(question)) {
			Toast.makeText(this, "请填写您的意见", Toast.LENGTH_SHORT).show();
			return;
		}
		// The post runs off the UI thread; nothing prevents a second tap from starting another
		// request while one is pending.
		new Thread(new Runnable() {
			public void run() {
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				params.add(new Parameter("content", question));
				params.add(new Parameter("times", AppUtil.getNowFormatTime("yyyy-MM-dd")));
				try {
					String result = AppUtil.httpPost(URLConstant.INSERT_FEED_BACK, params,
							BackInfoActivity.this);
					int ret = new JSONObject(result).getInt("ret");
					// Any positive "ret" is success and carries the question as msg.obj; zero or
					// negative becomes -1.
					handler.sendMessage(handler.obtainMessage(ret > 0 ? 1 : -1, question));
				} catch (Exception e) {
					// Network errors, non-JSON replies and a missing "ret" key all end here as the
					// same failure message.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("question", (String) msg.obj);
			intent.putExtra("img", "");
			// Result code 20 plus the "question" and empty "img" extras are what the calling
			// screen receives.
			setResult(20, intent);
			finish();
		} else {
			Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void doBack(View view) {
		finish();
	}
}
