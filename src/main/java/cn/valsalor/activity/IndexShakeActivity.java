/*
 * Runs a daily shake lottery. While the screen is in front, accelerometer readings are checked
 * against a shake threshold; a strong enough shake posts a draw request on a worker thread. The
 * server's "ret" comes back as the Handler message code and decides the picture and text. The
 * drawing flag and the shared ConstantData.hasShaked flag together allow at most one request in
 * flight, and no further draws once the server has answered.
 */
package cn.valsalor.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
 * 摇一摇抽奖：摇动手机后向服务器抽取今天的奖品，并显示结果
 */
public class IndexShakeActivity extends Activity implements SensorEventListener, Handler.Callback {

	// 加速度超过此值（m/s²）算作一次摇动
	private static final float SHAKE_THRESHOLD = 19;
	/**
	 * Index 0 is the no-prize picture; prize levels 1 to 4 index the rest, and higher levels are
	 * clamped to the last entry.
	 */
	private static final int[] PRIZE_IMAGES = { R.drawable.lottery_nothing,
			R.drawable.lottery_something_1, R.drawable.lottery_something_2,
			R.drawable.lottery_something_3, R.drawable.lottery_something_4 };
	private SensorManager sensorManager;
	private Handler handler;
	private TextView resultView;
	private ImageView prizeView;
	/**
	 * True from the shake that starts a request until its reply is handled, so repeated shakes
	 * during the request are ignored.
	 */
	private boolean drawing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shake);
		SysApplication.getInstance().addActivity(this);
		handler = new Handler(this);
		resultView = (TextView) findViewById(R.id.imgtit);
		prizeView = (ImageView) findViewById(R.id.imgmiddle);
		findViewById(R.id.shakeback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening starts on resume and stops in onPause, so shakes are only counted while the
		// screen is visible.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude includes gravity (about 9.8 at rest), so the threshold of 19 needs roughly
		// twice that; for example readings (12, 12, 9.8) give sqrt(384) ≈ 19.6 and trigger a draw.
		if (drawing || ConstantData.hasShaked
				|| Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) {
			return;
		}
		drawing = true;
		resultView.setText("正在抽奖...");
		new Thread(new Runnable() {
			public void run() {
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				params.add(new Parameter("times", AppUtil.getNowFormatTime("yyyy-MM-dd")));
				try {
					String result = AppUtil.httpPost(URLConstant.INSERT_MEMBER_LUCK, params,
							IndexShakeActivity.this);
					// The server's "ret" is used directly as the message code that handleMessage
					// interprets.
					handler.sendEmptyMessage(new JSONObject(result).getInt("ret"));
				} catch (Exception e) {
					// Every failure, whether network or JSON, maps to -2, which handleMessage
					// treats as retryable.
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// what: 奖品等级（0为未中奖），-1 今天已抽过，-2 连接失败
	@Override
	public boolean handleMessage(Message msg) {
		// Cleared before anything else, so after a -2 failure the next shake can try again.
		drawing = false;
		if (msg.what == -2) {
			resultView.setText("摇一摇手机抽奖");
			Toast.makeText(this, "暂时不能抽奖，请稍后重试", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Set for any server answer, including "already drawn", which blocks further draws through
		// the static flag.
		ConstantData.hasShaked = true;
		// Result code 20 is returned to the caller once the server has answered.
		setResult(20);
		if (msg.what < 0) {
			resultView.setText("今天您已经抽过奖了，明天再来吧");
		} else if (msg.what == 0) {
			prizeView.setImageResource(PRIZE_IMAGES[0]);
			resultView.setText("很遗憾，没有中奖，明天再来吧");
		} else {
			// The text shows the raw level while the picture is clamped; a level of 7 shows "7等奖"
			// with PRIZE_IMAGES[min(7, 4)], the fourth prize picture.
			prizeView.setImageResource(PRIZE_IMAGES[Math.min(msg.what, PRIZE_IMAGES.length - 1)]);
			resultView.setText("恭喜您抽中" + msg.what + "等奖！");
		}
		return false;
	}
}
