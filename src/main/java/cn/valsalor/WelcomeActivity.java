/*
 * Shows a full-screen welcome pager at launch and then routes the user onward. When
 * MemberAccess.isFirstOrNewVersion returns false, one image is shown, swapped for a second after 1
 * s, and the start button is clicked automatically after 4 s unless the skip button or the second
 * image is tapped first. When it returns true, initData builds a three-page guide with dot
 * indicators, and the start button appears on the last page. The start button's handler picks
 * LoginActivity2 or MainActivity from MemberAccess and saved preferences. A background thread also
 * fetches the latest version number.
 */
package cn.valsalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.valsalor.activity.LoginActivity2;
import cn.valsalor.adapter.BasePagerAdapter;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.NetWorkUtil;
import cn.valsalor.util.URLConstant;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONObject;

public class WelcomeActivity extends Activity implements OnPageChangeListener,
		OnClickListener {

	private Context context;
	private ViewPager viewPager;
	private int[] images;
	private PagerAdapter pagerAdapter;
	private ArrayList<View> views;
	private Button startButton;
	private LinearLayout indicatorLayout;
	/**
	 * Holds one dot per guide page, sized from images.length in initView; onPageSelected indexes
	 * it by page position.
	 */
	private ImageView[] indicators = null;
	private ImageButton skipButton;
	private Handler handler;
	/**
	 * Kept in a field so the skip button and a tap on the second image can remove it before it
	 * fires.
	 */
	private TimerTask autoStartTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏和状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		context = this;
		// Both the short splash (indexes 0 and 1) and the guide use this array, and the guide's
		// page count follows its length.
		images = new int[] { R.drawable.start1, R.drawable.start2,
				R.drawable.start3 };
		MemberAccess memberAccess = new MemberAccess(this);
		boolean isUpdate = memberAccess.isFirstOrNewVersion();
		// Must run after images is set, because initView sizes indicators from images.length.
		initView();
		if (!isUpdate) {
			skipButton = (ImageButton) findViewById(R.id.skipButton);
			skipButton.setOnClickListener(this);
			handler = new Handler();

			final ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(images[0]);
			LayoutParams params = new LayoutParams(
					AppUtil.dip2px(this, 5), AppUtil.dip2px(this, 5));
			imageView.setLayoutParams(params);
			views.add(imageView);
			pagerAdapter = new BasePagerAdapter(views);
			viewPager.setAdapter(pagerAdapter);

			// Swaps in the second image, hides the skip button, and gives the view id 100 with
			// this activity as its listener, so tapping it is handled like a skip; the Handler
			// created here runs it on the main thread.
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// Clears the list and re-adds the same view, so the adapter reports one page
					// showing the new image.
					views.clear();
					imageView.setId(100);
					skipButton.setVisibility(View.GONE);
					imageView.setBackgroundResource(images[1]);
					imageView.setOnClickListener(WelcomeActivity.this);
					views.add(imageView);
					pagerAdapter.notifyDataSetChanged();
				}
			};

			autoStartTask = new TimerTask() {

				@Override
				public void run() {
					// Goes through the start button's onClick branch, so the timed path routes the
					// user the same way a tap does.
					startButton.performClick();
				}
			};
			// Example timeline: first image at 0 s, second image at 1 s, automatic start at 4 s.
			handler.postDelayed(task, 1000);
			handler.postDelayed(autoStartTask, 4000);
		} else {
			initData();
		}
		// Runs on both paths, in parallel with the splash.
		getNewestVersion();
	}

	private void initData() {
		for (int i = 0; i < images.length; i++) {
			LayoutParams params = new LayoutParams(
					AppUtil.dip2px(this, 5), AppUtil.dip2px(this, 5));
			LayoutParams indicatorParams = new LayoutParams(
					AppUtil.dip2px(this, 10), AppUtil.dip2px(this, 10));
			indicatorParams.setMargins(AppUtil.dip2px(this, 5), 0, 0, 0);
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(images[i]);
			imageView.setLayoutParams(params);
			views.add(imageView);

			indicators[i] = new ImageView(context);
			indicators[i].setLayoutParams(indicatorParams);
			indicators[i]
					.setBackgroundResource(R.drawable.page_indicator_unfocused);
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused2);
			}
			indicatorLayout.addView(indicators[i]);
		}
		// The adapter and listener are set only after every page and dot exists.
		pagerAdapter = new BasePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		startButton = (Button) findViewById(R.id.start_Button);
		startButton.setOnClickListener(this);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		views = new ArrayList<View>();
		indicators = new ImageView[images.length];
	}

	@Override
	public void onClick(View view) {
		SharedPreferences preferences;

		switch (view.getId()) {
		case R.id.start_Button:
			preferences = getSharedPreferences("share",
					Context.MODE_PRIVATE);
			MemberAccess memberAccess = new MemberAccess(this);
			// Checked again here, so the guide path, where this is true, always goes to
			// LoginActivity2 without reading saved login state.
			boolean update = memberAccess.isFirstOrNewVersion();
			if (update) {
				Intent intent = new Intent(this, LoginActivity2.class);
				startActivity(intent);
				finish();
				return;
			}
			boolean lastLoginState = preferences.getBoolean("lastLoginState",
					false);
			if (!lastLoginState) {
				startActivity(new Intent(this, LoginActivity2.class));
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			} else {
				// A saved login state with an empty name still leads to the login screen.
				String lastLoginName = preferences.getString("loginName", "");
				if (TextUtils.isEmpty(lastLoginName)) {
					startActivity(new Intent(this, LoginActivity2.class));
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				} else {
					// Stores the saved name as the global member id before MainActivity starts.
					ConstantData.MEMBER_ID = lastLoginName;
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			}
			finish();
			break;
		case R.id.skipButton:
			// Removing the pending automatic click first means only this click routes the user.
			handler.removeCallbacks(autoStartTask);
			startButton.performClick();
			break;
		// Matches the id given to the second splash image in the delayed task.
		case 100:
			handler.removeCallbacks(autoStartTask);
			startButton.performClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending splash steps, so leaving early starts no screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with three images, the button is visible only at position 2.
		if (position == indicators.length - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.INVISIBLE);
		}
		// After the loop, only the dot at position shows as focused.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position]
					.setBackgroundResource(R.drawable.page_indicator_focused2);
			if (position != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Posts to URLConstant.VERSION with null parameters on a new thread and stores the reply's
	 * "ret" field in ConstantData.latestVersion; any network or JSON exception leaves that field
	 * unchanged.
	 */
	private void getNewestVersion() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String serverUrl = URLConstant.VERSION;
				try {
					String result = NetWorkUtil.httpPost(serverUrl, null);
					JSONObject obj = new JSONObject(result);
					ConstantData.latestVersion = obj.getString("ret");
				} catch (Exception ex) {
				}
			}
		}).start();
	}
}
