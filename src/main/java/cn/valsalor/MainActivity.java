/*
 * Shows the member's study dashboard: today's figures from the local database, a round progress
 * bar for correctly answered subjects, and overall mastery totals fetched from the server.
 * onCreate binds the views in initView, then initData fills them and animates the ring. On first
 * run it asks the server whether a plan exists (selectDate); otherwise it fetches the mastered
 * totals (getTotalMaster). Background threads report back only through mainHandler, whose message
 * codes choose the UI reaction on the main thread. Picking a target date builds a study plan in
 * MyInitDataAsyncTask, and the title button either opens StudyActivity or asks the server which
 * finished-study dialog to show.
 */
package cn.valsalor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.activity.BaseActivity;
import cn.valsalor.activity.IndexShakeActivity;
import cn.valsalor.activity.StudyActivity;
import cn.valsalor.database.DBAccess;
import cn.valsalor.database.InitData;
import cn.valsalor.entity.Parameter;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.schoolenexam.model.Exerciseresult;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;
import cn.valsalor.view.CustomDialog;
import cn.valsalor.view.RoundProgressBar;
import cn.valsalor.view.UpdateVer;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi") public class MainActivity extends BaseActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{

	private ImageButton ivTitleBtnRight;
	private ProgressDialog dialog;
	/**
	 * Shared by both finished-study dialogs and reused once created, so whichever of CAN_NOT_LUCK
	 * or CAN_LUCK arrives first decides how it is built.
	 */
	private Dialog mDialog;
	private RoundProgressBar progressBar;
	private TextView costTimeView;
	private TextView studyPoints;
	private TextView studyWords;
	private TextView masterPoints;
	private TextView masterWords;
	private TextView studyComposiView;
	private TextView studyComposiWords;
	private TextView masterComposiView;
	private TextView masterComposiWords;
	private TextView progressText;
	private SeekBar totalProgressSeekBar;
	private TextView totalPointView;
	private TextView totalCompView;
	private TextView totalMasterPointView;
	private TextView totalMasterCompView;
	private TextView startDateView;
	
	/**
	 * Today's study duration in seconds; initData splits it into minutes and seconds for display.
	 */
	private int costTime = 0;
	private int totalSubjectNum = 0;
	private int masterSubjectNum = 0;
	private int masterExamPointNum = 0;
	/**
	 * Animation counter for the round bar, kept as a field so the background thread can advance
	 * it; it is never reset, so each run continues from its last value.
	 */
	private int progress = 0;
	/**
	 * Animation counter for the horizontal seek bar, advanced by the thread started in message 1
	 * and likewise never reset.
	 */
	private int progress_seekBar = 0;
	private int correctWord = 0 ;
	private int totalWord;
	private int totalPoint;
	//学习作文
	private int studyComNum = 0 ;
	private int studyComWordNum = 0;
	private int correctStudyComNum = 0;
	private int correctStudyComWordNum = 0;
	
	/**
	 * totalPointNum and totalCompNum come from the local database; totalMasterPoint and
	 * totalMasterComp are set only when message 1 arrives. totalPointNum is the divisor for the
	 * seek bar percentage.
	 */
	private int totalPointNum = 0 ;
	private int totalCompNum = 0;
	private int totalMasterPoint = 0;
	private int totalMasterComp = 0;
	private DatePickerDialog datePickerDialog;
	
	/**
	 * Handler codes for the two finished-study dialogs, chosen apart from the 1, 2, 0, -1 and -2
	 * codes the handler also uses.
	 */
	private static final int CAN_LUCK = 1001;
	private static final int CAN_NOT_LUCK =1000;
	private View rootView;
	
	public static final String DATEPICKER_TAG = "datepicker";
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initView looks up views, and initView must run before
        // initData writes into them.
        setContentView(R.layout.activity_main);
        
        initView();
        initData();
        
	}
	
	/**
	 * Fills the dashboard from today's local record and the local totals, starts the ring
	 * animation, then starts one of two server requests depending on the first-run flag.
	 */
	private void initData(){
		// Today's record is keyed by the current member and today's date formatted as yyyy-MM-dd.
		Map<String, Integer> todayProcessMap = DBAccess.getTodayStuProcess(MainActivity.this,ConstantData.MEMBER_ID,AppUtil.getNowFormatTime("yyyy-MM-dd"));

		// With an empty map every daily figure keeps its zero default. Otherwise totalPoint,
		// totalWord, correctWord and the composition keys are unboxed directly and must be
		// present, while the four keys with null checks fall back to 0.
		if(!todayProcessMap.isEmpty()){
			totalPoint = todayProcessMap.get("totalPoint");
			totalWord  = todayProcessMap.get("totalWord");
			correctWord = todayProcessMap.get("correctWord");
			costTime = todayProcessMap.get("duration") ==  null ? 0 :todayProcessMap.get("duration");
			totalSubjectNum = todayProcessMap.get("total_num") == null ? 0 :todayProcessMap.get("total_num");
			masterSubjectNum = todayProcessMap.get("correct_num") == null ? 0 :todayProcessMap.get("correct_num");
			masterExamPointNum = todayProcessMap.get("masterPoint") == null ? 0 :todayProcessMap.get("masterPoint");
			//学习作文
			studyComNum = todayProcessMap.get("studyComNum");
			studyComWordNum = todayProcessMap.get("studyComWord");
			//掌握作文
			correctStudyComNum = todayProcessMap.get("correctStudyComNum");
			correctStudyComWordNum = todayProcessMap.get("correctStudyComWordNum");
		}
		Map<String, Integer> totalStuProcess = DBAccess.getTotalStuProcess(MainActivity.this);
		totalPointNum = totalStuProcess.get("totalPointNum");
		totalCompNum = totalStuProcess.get("totalCompNum");
		
		// Example: costTime 125 gives minute 2 and second 5, shown as 02分05秒. Minutes are not
		// wrapped at 60, so 3700 seconds gives 61分40秒.
		int minute = costTime / 60;
		int second = costTime % 60;
		String MIN;
		if (minute < 10) {
			MIN = "0" + minute;
		} else {
			MIN = "" + minute;
		}

		String SEC;
		if (second < 10) {
			SEC = "0" + second;
		} else {
			SEC = "" + second;
		}
		costTimeView.setText(MIN+"分"+SEC+"秒");
		studyPoints.setText(String.valueOf(totalPoint));
		studyWords.setText(String.valueOf(totalWord));
		masterPoints.setText(String.valueOf(masterExamPointNum));
		masterWords.setText(String.valueOf(correctWord));
		studyComposiView.setText(String.valueOf(studyComNum));
		studyComposiWords.setText(String.valueOf(studyComWordNum));
		masterComposiView.setText(String.valueOf(correctStudyComNum));
		masterComposiWords.setText(String.valueOf(correctStudyComWordNum));
		totalPointView.setText(String.valueOf(totalPointNum)+"个");
		totalCompView.setText(String.valueOf(totalCompNum)+"个");
		
		if(totalSubjectNum != 0){
			// The 1.0 forces floating-point division, and the cast truncates. For example, 7
			// correct of 20 gives 0.35 × 100 = 35. A zero total skips the division and leaves the
			// ring at 0.
			final int studyProgress = (int)((masterSubjectNum * 1.0/totalSubjectNum)*100 );
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Steps the ring from the current counter up to studyProgress inclusive, one
					// unit every 20 ms, so a target of 35 takes about 0.7 seconds.
					while(progress <= studyProgress){
						progressBar.setProgress(progress);
						progressBar.setSubProgress(progress);
						if(progress >= 40){
							progressBar.setSubProgress(progress);
						}
						progress++;
						try {							
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}else{
			progressBar.setProgress(0);
		}
	
		// The flag is written as false before selectDate runs, so later launches take the
		// getTotalMaster path even if the first-run request fails.
		SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); //私有数据
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		//判断程序是否第一次运行  
		if (isFirstRun)  
		{  
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			selectDate();
		}  else {
			getTotalMaster();
		}
		// The version check runs at most once per process because the flag lives in ConstantData
		// rather than in this activity.
		if(!ConstantData.hasCheckVersion){
			load();
			ConstantData.hasCheckVersion = true;
		}
	}
	
	private void initView(){
		ivTitleBtnRight = (ImageButton) findViewById(R.id.ivTitleBtnRight);
		// Tapping the title button is handled by the ivTitleBtnRight branch of onClick.
		ivTitleBtnRight.setOnClickListener(this);
		
		progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
		costTimeView = (TextView)findViewById(R.id.cost_time);
		studyPoints = (TextView)findViewById(R.id.studyPoints);
		studyWords = (TextView)findViewById(R.id.studyWord);
		masterPoints = (TextView)findViewById(R.id.masterPoints);
		masterWords = (TextView)findViewById(R.id.masterWord);
		
		studyComposiView = (TextView)findViewById(R.id.studyComposition);
		studyComposiWords = (TextView)findViewById(R.id.studyCompoWord);
		masterComposiView = (TextView)findViewById(R.id.masterComposition);
		masterComposiWords = (TextView)findViewById(R.id.masterCompoWord);
		totalProgressSeekBar = (SeekBar)findViewById(R.id.study_process_hor);
		// Disabled so only code moves the bar; the listener mirrors each change into progressText.
		totalProgressSeekBar.setEnabled(false);
		totalProgressSeekBar.setOnSeekBarChangeListener(mSeekChange);
		
		progressText = (TextView)findViewById(R.id.studyProgress);
		//掌握总分
		totalPointView = (TextView)findViewById(R.id.totalPointView);
		totalCompView = (TextView)findViewById(R.id.totalCompView);
		totalMasterPointView = (TextView)findViewById(R.id.totalMasterPointView);
		totalMasterCompView = (TextView)findViewById(R.id.totalMasterCompView);
		startDateView = (TextView)findViewById(R.id.start_date);
		
		rootView = findViewById(R.id.activity_main);
		
		SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); //私有数据
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		// initView reads the first-run flag before initData sets it to false, so the overlay
		// appears on the first launch.
		if (isFirstRun)  
		{  
		Handler mHandler = new Handler();
		// The 500 ms delay gives rootView time to be laid out, so getWidth and getHeight give the
		// overlay a real size. The overlay is added only when the parent is a FrameLayout, and a
		// tap anywhere on it removes it.
		mHandler.postDelayed(new Runnable() {
		      
		public void run() {
		          ViewParent viewParent = rootView.getParent();
		          if(viewParent instanceof FrameLayout){
		              final FrameLayout frameLayout = (FrameLayout)viewParent;
		                
		              final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.my_jobs_details_assert, null);
		              ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rootView.getWidth(), rootView.getHeight());
		              view.setLayoutParams(params);
		              view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
	                          frameLayout.removeView(view);
						}
		              });
		              frameLayout.addView(view);
		          }
		}
		      
		}, 500);
		}
		
	}
	public static final String KEY_NAME = "name";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Comes from the dialog built in CAN_LUCK; closes it before opening IndexShakeActivity.
		case R.id.luck_dialog:
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			Intent intent = new Intent(MainActivity.this,IndexShakeActivity.class);
			startActivity(intent);
			break;
		case R.id.ivTitleBtnRight:
			List<Exercises> exercises = new ArrayList<Exercises>();
			ExercisesAccess eAccess = new ExercisesAccess(MainActivity.this);
			// StudyActivity opens, and this activity finishes, when today has no exercise result
			// or today has wrong exercises. Only a result with no wrong exercises leads to the
			// server call.
			Exerciseresult r = eAccess.getExerciseResultByTime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			if(r != null){
				List<Exercises> wrongExerciseByDate = DBAccess.getWrongExerciseByDate(MainActivity.this,AppUtil.getNowFormatTime("yyyy-MM-dd"));
				if(wrongExerciseByDate == null || wrongExerciseByDate.size() ==0){
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							List<Parameter> params = new ArrayList<Parameter>();
							params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
							params.add(new Parameter("times",AppUtil.getNowFormatTime("yyyy-MM-dd")));
							try {
								String result = AppUtil.httpPost(URLConstant.GET_MEMBER_LUCK, params,MainActivity.this);
								JSONObject jObject = new JSONObject(result);
								int ret = jObject.getInt("ret");
								// ret -1 sends nothing, ret above 0 shows the finished dialog
								// without a prize, and any other value shows the prize dialog.
								// Exceptions are swallowed, so a failed request shows nothing.
								if(ret != -1){
									//不可以抽奖
									if(ret > 0){
										mainHandler.sendEmptyMessage(CAN_NOT_LUCK);
									}
									else{
										//可以抽奖
										mainHandler.sendEmptyMessage(CAN_LUCK);
									}
								}
							} catch (Exception e) {
							}
						}
					}).start();
					
				}else{
					Intent i = new Intent(MainActivity.this,StudyActivity.class);
					startActivity(i);
					finish();
				}
				
			}else{
				Intent i = new Intent(MainActivity.this,StudyActivity.class);
				startActivity(i);
				finish();
			}
			
			
			
			break;
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and can
	 * update views for the worker threads.
	 */
	private Handler mainHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				//获取后台返回的数据
				Map<String,Integer> data = (Map<String, Integer>)msg.obj;
				// msg.obj is the map built by selectDate or getTotalMaster, using the keys
				// totalMasterPoint and totalMasterCompNum.
				MainActivity.this.totalMasterPoint = data.get("totalMasterPoint");
				MainActivity.this.totalMasterComp  = data.get("totalMasterCompNum");
				totalMasterPointView.setText(totalMasterPoint+"个");
				totalMasterCompView.setText(totalMasterComp+"个");
				
				Memberplan planStart = DBAccess.getMemberPlan(MainActivity.this,ConstantData.MEMBER_ID,1);
				// The start date of the member's type-1 plan is stored as yyyyMMdd and redisplayed
				// through format2YYYY_MM_DD.
				startDateView.setText(AppUtil.format2YYYY_MM_DD(AppUtil.str2Date(planStart.getStartdate(),"yyyyMMdd")));
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Mastered points are shown as a percentage of all points. For example, 30
						// of 120 gives 25.
						// The target is capped at the bar's maximum, which the bar cannot pass.
						int seekBarProgress = Math.min((int)(totalMasterPoint * 1.0 / totalPointNum * 100),
								totalProgressSeekBar.getMax());
						// The loop sets the bar to progress_seekBar and only then increments it,
						// so the bar trails the counter by one step. It stops once the bar reaches
						// the target.
						while(totalProgressSeekBar.getProgress() < seekBarProgress){
							totalProgressSeekBar.setProgress(progress_seekBar);
							progress_seekBar++;
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();
				
				break;
			// Sent when the server returns ret 0. Confirming closes the prompt and opens the date
			// picker.
			case 2:
				CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("首次使用需要设定完成时间，点击确定开始设定时间");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						selectDateNow();
					}
				});
				builder.create().show();
				builder.create().setCancelable(false);
				break;
			case -1:
				Toast.makeText(MainActivity.this, "保存用户学习计划失败", Toast.LENGTH_SHORT).show();
				break;
				
			// Sent by selectDate and getTotalMaster when isNetworkAvailable reports no connection.
			case -2:
				Toast.makeText(MainActivity.this, "网络连接失败，请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			// selectDate and getTotalMaster send 0 when the request or the JSON parsing throws.
			case 0:
				Toast.makeText(MainActivity.this, "获取用户学习计划失败", Toast.LENGTH_SHORT).show();
				break;
			// An existing dialog gets a fresh finished-study layout as its content, replacing
			// whatever was shown before.
			case CAN_NOT_LUCK:
				if (mDialog == null) {
					mDialog = AppUtil.showRoundProcessDialog(MainActivity.this, R.layout.loading_study_finished_dialog);
				}else{
					View view = getLayoutInflater().inflate( R.layout.loading_study_finished_dialog, null);
					mDialog.setContentView(view);
				}
				if(!mDialog.isShowing()){
					mDialog.show();
				}
				break;
			// The prize layout and its click listener are built only when no dialog exists yet; an
			// existing dialog is shown with its current content.
			case CAN_LUCK:
				if(mDialog == null){
					final View view = getLayoutInflater().inflate(R.layout.loading_study_finished_luck_dialog,null);
					ImageView imageBtn= (ImageView) view.findViewById(R.id.luck_dialog);
					imageBtn.setOnClickListener(MainActivity.this);
					mDialog = AppUtil.showRoundProcessDialog(MainActivity.this,view);
				}
				if(!mDialog.isShowing()){
					mDialog.show();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Only onProgressChanged acts. It also fires for setProgress calls from code, which is how the
	 * percentage text follows the animation on the disabled bar.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {

		@Override  
		public void onStopTrackingTouch(SeekBar seekBar) {  
		}  

		@Override  
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override  
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

			progressText.setText(String.valueOf(seekBar.getProgress())+"%");
		}  

	}; 
	
	/**
	 * First-run request. It posts memberId to GET_MEMBER_DATA_SET. ret -1 sends nothing, and ret 0
	 * sends message 2 to ask for a date. Any other value rebuilds the local plan from the server's
	 * days and starttime, then sends the mastered totals as message 1.
	 */
	private void selectDate(){
		new Thread(new Runnable(){
			public void run(){
				if(AppUtil.isNetworkAvailable(MainActivity.this)){
					try{
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
						String resultData = AppUtil.httpPost(URLConstant.GET_MEMBER_DATA_SET, params, MainActivity.this);
						JSONObject jsonObject = new JSONObject(resultData);
						if (jsonObject.getInt("ret") !=-1 ) {
							//ret 为0 说明是首次使用，需要设定用户学习计划时间
							if(jsonObject.getInt("ret") == 0){
								mainHandler.sendEmptyMessage(2);
							}else{
								//直接从后台分配的数据处获取相应参数
								JSONObject jsObject = jsonObject.getJSONObject("data");
								int selectDaysNum = jsObject.getInt("days");
								long starttime = jsObject.getLong("starttime");
								//获取已掌握的总知识点和作文数
								int totalMasterPointNum = jsObject.getInt("totalMasterPointNUm");
								int totalMasterCompNum = jsObject.getInt("totalMasterCompNUm");
								Map<String,Integer> data = new HashMap<String, Integer>();
								data.put("totalMasterPoint", totalMasterPointNum);
								data.put("totalMasterCompNum", totalMasterCompNum);
								
								InitData initData = new InitData(MainActivity.this);
								// Runs on this worker thread and receives mainHandler. The plan is
								// stored before message 1 is sent.
								initData.addMemberPlan(selectDaysNum, starttime, 0,mainHandler);
								
								Message msg = mainHandler.obtainMessage(1, data);
								mainHandler.sendMessage(msg);
							}
						}
					}catch(Exception e){
						mainHandler.sendEmptyMessage(0);
					}
				}else{
					mainHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	/**
	 * Sends the same request and applies the same ret rules as selectDate, but never writes the
	 * local plan; it only delivers the mastered totals.
	 */
	private void getTotalMaster(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(AppUtil.isNetworkAvailable(MainActivity.this)){
					try{
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
						String resultData = AppUtil.httpPost(URLConstant.GET_MEMBER_DATA_SET, params, MainActivity.this);
						JSONObject jsonObject = new JSONObject(resultData);
						if (jsonObject.getInt("ret") !=-1 ) {
							//ret 为0 说明是首次使用，需要设定用户学习计划时间
							if(jsonObject.getInt("ret") == 0){
								mainHandler.sendEmptyMessage(2);
							}else{
								//直接从后台分配的数据处获取相应参数
								JSONObject jsObject = jsonObject.getJSONObject("data");
								//获取已掌握的总知识点和作文数
								int totalMasterPointNum = jsObject.getInt("totalMasterPointNUm");
								int totalMasterCompNum = jsObject.getInt("totalMasterCompNUm");
								Map<String,Integer> data = new HashMap<String, Integer>();
								data.put("totalMasterPoint", totalMasterPointNum);
								data.put("totalMasterCompNum", totalMasterCompNum);
								Message msg = mainHandler.obtainMessage(1, data);
								mainHandler.sendMessage(msg);
							}
						}
					}catch(Exception e){
						mainHandler.sendEmptyMessage(0);
					}
				}else{
					mainHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	/**
	 * Called by the date picker with a zero-based month. Too near a date reopens the picker;
	 * otherwise a plan is built from today to that date.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		if(mDialog != null && mDialog.isShowing()){
		}
		// Builds yyyyMMdd with zero padding. For example, month 2 and day 7 append 0307 to the
		// year.
		String selectTime = String.valueOf(year)+((month+1) < 10 ? "0"+(month+1) :(month+1))+""+(day < 10? "0"+day:day);
		Date endDate = AppUtil.str2Date(selectTime);
		int selectDaysNum = AppUtil.getDays(new Date(), endDate);
		// Fewer than 12 days between now and the chosen date reopens the picker with a toast
		// instead of building a plan.
		if(selectDaysNum < 12){
			Toast.makeText(MainActivity.this, "请选择和当前日期至少间隔10天的时间", Toast.LENGTH_LONG).show();
			selectDateNow();
		}else{
			if(datePickerDialog.isVisible()){
				datePickerDialog.dismiss();
			}
			startDateView.setText(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			dialog = ProgressDialog.show(MainActivity.this, "请稍等...","智能分配学习任务中...");
			dialog.show();
			MyInitDataAsyncTask myAsyncTask = new MyInitDataAsyncTask(dialog);
			// Arguments are the day count, the current time in milliseconds, and 1, read back in
			// doInBackground as params[0] to params[2].
			myAsyncTask.execute((long) selectDaysNum,new Date().getTime(),1L);
		}
	}
	
	/**
	 * Opens the picker at June 1 of the current year, limits years to this year and the next, and
	 * blocks cancelling. The fragment is then looked up by its tag so onDateSet is set as its
	 * listener.
	 */
	private void selectDateNow(){
		Calendar calendar = Calendar.getInstance();
		datePickerDialog = DatePickerDialog.newInstance(MainActivity.this, calendar.get(Calendar.YEAR), Calendar.JUNE,1, false);
		
		datePickerDialog.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
		datePickerDialog.setCancelable(false);
		datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
		DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
		if(dpd != null) {
			dpd.setOnDateSetListener(this);
		}
	
	}
	
	/**
	 * Builds the plan off the main thread and closes the progress dialog in onPostExecute, which
	 * runs on the main thread. doInBackground returns null every time, so result carries nothing.
	 */
	class MyInitDataAsyncTask extends AsyncTask<Long, Dialog, Object>{

		private Dialog dialog;
		
		public MyInitDataAsyncTask(Dialog dialog){
			this.dialog = dialog;
		}
		
		@Override
		protected Object doInBackground(Long... params) {
			InitData initData = new InitData(MainActivity.this);
			initData.addMemberPlan(params[0].intValue(), params[1], params[2].intValue(),mainHandler);
			return null;
		}
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		};
	}
	
	/**
	 * Compares the trimmed installed version code with ConstantData.latestVersion. Any difference
	 * hands the APK and version URLs to UpdateVer to check for an update.
	 */
	private void load(){
		String nowVersion = AppUtil.getVersionCode(this);
		if(!nowVersion.trim().equals(ConstantData.latestVersion.trim())){
			String urlApk=URLConstant.APK_URL;
			String urlVer=URLConstant.VERSION;
			UpdateVer uv = new UpdateVer(urlApk,urlVer,MainActivity.this);
			uv.checkVer();
		}
	}
	

}
