/*
 * Shows one feedback entry and its reply, all four texts taken unchanged from intent extras set by
 * the caller, with a back button that closes the screen.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;

/**
 * 一条意见反馈及其回复
 */
public class BackDetailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_info_detial);
		// Registering here lets SysApplication.exit() finish this screen on logout along with the
		// others.
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.title)).setText("反馈详情");
		((TextView) findViewById(R.id.noteInfo)).setText(intent.getStringExtra("content"));
		((TextView) findViewById(R.id.noteTime)).setText(intent.getStringExtra("time"));
		((TextView) findViewById(R.id.answerText)).setText(intent.getStringExtra("reply"));
		((TextView) findViewById(R.id.endText)).setText(intent.getStringExtra("replyTime"));
	}

	/**
	 * Takes a View so it can serve as a click handler; finishing simply returns to the screen
	 * below.
	 */
	public void doBack(View view) {
		finish();
	}
}
