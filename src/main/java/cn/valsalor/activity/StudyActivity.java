/*
 * Runs a daily study session: it loads today's exercises, shows them one page at a time, times the
 * session and hands the answered subjects to a report screen. onCreate shows a loading dialog and
 * starts a worker thread that reads the exercises and posts message 1 or -1 to a main-thread
 * Handler. That Handler builds one flipper page per word or composition subject and one shared
 * page for every fill-in-blank subject, then starts a one-second tick. Option taps store the
 * chosen letter on the subject, and the blank page reports typed answers through a JavaScript
 * bridge. The page button, the answer card and the exit dialog all send subjects and elapsed
 * seconds to ReportActivity.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.MainActivity;
import cn.valsalor.R;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.AnswerEntity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.schoolenexam.model.Exerciseresult;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Wrongbook;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.view.CustomDialog;
import cn.valsalor.view.FilpperCallback;
import cn.valsalor.view.JDTextView;
import cn.valsalor.view.MyViewFilpper;

import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the flipper's page-change callback, the Handler's message callback and the single click
 * listener for every button and menu entry, so onClick tells sources apart by view id.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class StudyActivity extends Activity implements FilpperCallback, Callback, OnClickListener {

	/**
	 * Assigned near the end of onCreate, which is why initPopWindow is called only after it.
	 */
	LayoutInflater inflater = null;
	private PopupWindow popupWindow;
	// 中间的viewflipper
	private MyViewFilpper subjectFilpper = null;

	// 测试题目列表
	private List<SubjectEntity> subjects = null;
	// 记录测试耗费时间
	private int recLen = 0;
	// 交卷
	private Button submitBtn = null;

	private String fileId;

	/**
	 * Loading dialog that stays up until handleMessage gets the worker's result.
	 */
	private Dialog mDialog;

	/**
	 * Created in onCreate, so it runs on the main thread; the worker thread in getSubjects posts
	 * its result here and the timer reposts itself here.
	 */
	private Handler myHandler;
	// 包含viewflipper的view
	private LinearLayout viewFlipperView;

	private TextView joinStrongView;
	
	/**
	 * The one WebView that holds every fill-in-blank subject; it stays null when no subject has
	 * type 3.
	 */
	private WebView blankWebView = null;

	private TextView addNotesView;

	private ImageButton rightMore;

	private ImageButton answerCard;
	
	/**
	 * Counts flipper pages rather than subjects: one per non-blank subject plus one for the whole
	 * blank group, so 4 word subjects and 3 blank subjects give 5.
	 */
	private int totalSubjectCount = 0;
	
	/**
	 * Set from subjectChange and used directly as an index into subjects by the menu actions and
	 * onActivityResult.
	 */
	private int currentSubjectLocation = 0;
	
	/**
	 * True when none of the current subject's answers is marked selected.
	 */
	private boolean isNewSubject = false;
	
	private List<AnswerEntity> currentAnswerGroup = null;
	
	/**
	 * Set when there is nothing to study today; back navigation then opens MainActivity instead of
	 * asking to submit.
	 */
	private boolean hasFinished = false;
	
	/**
	 * Makes sure only the first type-3 subject builds the shared blank page.
	 */
	private boolean hasAddBlankSubject = false;
	
	/**
	 * Tag of the last type-3 subject with a non-null tag: entries separated by "|", each starting
	 * with an integer before an optional "^". The bridge and the card use it to map blank ids to
	 * subject positions.
	 */
	private String blankAnswer = "";
	
	/**
	 * Reposts itself every second, so recLen counts elapsed seconds. It is started by message 1
	 * and removed in onDestroy.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			recLen++;
			// 自动增加试题运行时间
			myHandler.postDelayed(this, 1000);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (mDialog == null) {
			mDialog = AppUtil.showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
		setContentView(R.layout.study);

		// Order matters: the views must exist before the Handler can touch them, the Handler must
		// exist before initData's thread sends to it, and inflater must be set before
		// initPopWindow.
		initView();
		myHandler = new Handler(this);
		initData();
		SysApplication.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		initPopWindow();
	}

	private void initView() {
		rightMore = (ImageButton) findViewById(R.id.right_text);
		answerCard = (ImageButton) findViewById(R.id.card);
		viewFlipperView = (LinearLayout) findViewById(R.id.viewFliperLayout);
		subjectFilpper = (MyViewFilpper) findViewById(R.id.subjectViewFilpper);
		rightMore.setOnClickListener(this);
		answerCard.setOnClickListener(this);
	}

	private void initPopWindow() {
		// Builds the more-menu popup once; both of its entries route into onClick.
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the popup can react to outside touches and the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		joinStrongView = (TextView) (popView.findViewById(R.id.joinStrong));
		addNotesView = (TextView) (popView.findViewById(R.id.addNotes));
		joinStrongView.setOnClickListener(this);
		addNotesView.setOnClickListener(this);
	}

	private void initData() {

		// Database reads run off the main thread; the result comes back only through myHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getSubjects();
			}
		}).start();
	}

	/**
	 * 获取当前所有题
	 */
	private void getSubjects() {
		try {
			List<Exercises> exerciseList = new ArrayList<Exercises>();
			ExercisesAccess exercisesAccess = new ExercisesAccess(this);
			// If a result record exists for today's yyyy-MM-dd date, today's wrong exercises are
			// loaded; otherwise the new exercises dated with yyyyMMdd are loaded.
			Exerciseresult result = exercisesAccess.getExerciseResultByTime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			if (result == null) {
				// Locale.CHINA fixes the formatter's locale, so the date digits do not depend on
				// device settings.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd",Locale.CHINA);//设置日期格式
				exerciseList=DBAccess.getExerciseByDate(StudyActivity.this, sdf.format(new Date()));
			} else {
				exerciseList=DBAccess.getWrongExerciseByDate(StudyActivity.this, AppUtil.getNowFormatTime("yyyy-MM-dd"));
			}
			// A null or empty list sends -1, which shows the done-for-today toast instead of
			// pages.
			if (exerciseList == null || exerciseList.size() == 0) {
				hasFinished = true;
				myHandler.sendEmptyMessage(-1);
			} else {
				// subjects is written on this worker thread before the message is sent, so the
				// main thread reads it only after it is set.
				subjects = DBAccess.parseExercise2Sub(exerciseList);
				myHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// On an exception only the stack trace is printed and no message is sent to the
			// Handler.
			e.printStackTrace();
		}

	}

	/**
	 * 填充试题到viewfilpper里面
	 */
	private void fillSubjects() {
		// Type-3 subjects add their own page inside fillBlankViewFlipper. Types 1 and 2 are added
		// here, and every non-3 subject adds one to the page count.
		for (int i = 0; i < subjects.size(); i++) {
			SubjectEntity se = subjects.get(i);

			if(se.getType() == 3){
				LinearLayout item = new LinearLayout(this);
				fillBlankViewFlipper(se, item);
			}
			else{
				totalSubjectCount ++;
				LinearLayout item = new LinearLayout(this);
				if(se.getType() == 2){
					fillCompositionViewFlipper(se, item);
					subjectFilpper.addView(item);
				}
				else if(se.getType() == 1){
					fillWordViewFlipper(se, item);
					subjectFilpper.addView(item);
				}
				
				// The last subject's page shows its submit button only when that subject is not
				// type 3; the blank page wires its own submit button.
				if (i == subjects.size()-1) {
					Button submit = (Button)item.findViewById(R.id.submit);
					submit.setVisibility(View.VISIBLE);
					submit.setOnClickListener(this);
				}
			}
		}
		// The flipper is given the page count, not subjects.size(), because all blank subjects
		// share one page.
		subjectFilpper.setTotalItemCounts(totalSubjectCount);
		subjectFilpper.setCallback(this);
	}

	/**
	 * 填充词类型的item
	 * 
	 * @param item
	 */
	public void fillWordViewFlipper(SubjectEntity se, LinearLayout item) {
		// Fills a page from the processitem layout. The shown number is se.getIndex()+1 and the
		// total is the subject count, not the page count.
		String sContent = se.getContent();

		item.addView(View.inflate(this, R.layout.processitem, null));

		TextView sContentView = (TextView) item.findViewById(R.id.subjectContent);
		sContentView.setText(AppUtil.toDBC(sContent));
		
		TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
		TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
		sIndexView.setText(String.valueOf(se.getIndex()+1));
		sTotalView.setText("/" + subjects.size());
		LinearLayout answerLayout = (LinearLayout) item.findViewById(R.id.answerLayout);
		if(answerLayout != null){
			subjectFilpper.setChildTouchListener(answerLayout);
		}
		createAnswerView(answerLayout, se);
	}

	/**
	 * 填充作文类型的item
	 * 
	 * @param item
	 */
	public void fillCompositionViewFlipper(SubjectEntity se, LinearLayout item) {
		// Fills a page from composition_ftl: the content goes into the sample.html template in a
		// WebView, followed by the answer rows.
		item.addView(View.inflate(this, R.layout.composition_ftl, null));
		
		TextView studyTypeView = (TextView) item.findViewById(R.id.indexTitle);
		studyTypeView.setText("作文模板");
		TextView composiIndex = (TextView) item.findViewById(R.id.composiIndex);
		composiIndex.setText("(" + se.getSubjectIndex() + ")");

		WebView sContentView = (WebView) item.findViewById(R.id.subjectContent);
		String sContent = se.getContent();
		// A null index view means no JavaScript bridge and no disableTheInput call for this page.
		initWebView(sContentView,null,-1);
		try {
			InputStream in = getAssets().open("sample.html");
			byte[] tmp = AppUtil.readInputStream(in);
			// The asset bytes are decoded with the platform default charset, then "@content" in
			// the template is replaced with the subject text.
			String htmlContent = new String(tmp);
			htmlContent = htmlContent.replace("@content", sContent);
			AppUtil.setWebViewLayout(sContentView);
			sContentView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
		sIndexView.setText(String.valueOf(se.getIndex()+1));
		TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
		sIndexView.setText(String.valueOf(se.getIndex()+1));
		sTotalView.setText("/" + subjects.size());
		LinearLayout answerLayout = (LinearLayout) item.findViewById(R.id.answerLayout);
		if(answerLayout != null){
			subjectFilpper.setChildTouchListener(answerLayout);
		}
		createAnswerView(answerLayout, se);
	}
	
	/**
	 * 填充填空类型的item
	 * 
	 * @param item
	 */
	public void fillBlankViewFlipper(SubjectEntity se, LinearLayout item) {
		
		// Called for every type-3 subject, so blankAnswer ends up as the last non-null tag, while
		// only the first call builds the page from its own content.
		String sContent = se.getContent();
		if(se.getTag()!= null){
			blankAnswer = se.getTag();
		}
		if(! hasAddBlankSubject){
			totalSubjectCount ++;
			item.addView(View.inflate(this, R.layout.blank_study, null));
			
			TextView studyTypeView = (TextView) item.findViewById(R.id.indexTitle);
			studyTypeView.setText("填空题");
			
			TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
			blankWebView = (WebView)item.findViewById(R.id.webView);
			// The first blank subject's index is passed to the bridge, which counts blank ids from
			// that position.
			initWebView(blankWebView,sIndexView,se.getIndex());
			try{
				InputStream in = getAssets().open("sample.html");
				byte[] tmp = AppUtil.readInputStream(in);
				String htmlContent = new String(tmp);
				htmlContent = htmlContent.replace("@content", sContent);
				AppUtil.setWebViewLayout(blankWebView);
				blankWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			hasAddBlankSubject = true;
			
			TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
			sIndexView.setText(String.valueOf(se.getIndex()+1));
			sTotalView.setText("/" + subjects.size());
			LinearLayout answerLayout = (LinearLayout) item.findViewById(R.id.answerLayout);
			// Stored in a field and wired to onClick, where it uses the shared submit branch.
			submitBtn = (Button)item.findViewById(R.id.submit);
			submitBtn.setOnClickListener(this);
			createAnswerView(answerLayout,se);
			subjectFilpper.addView(item);
		}
		
	}
	

	/**
	 * @param layout
	 * @param se
	 */
	private void createAnswerView(LinearLayout layout, SubjectEntity se) {
		// Only types 1 and 2 build option rows; type 3 falls to createBlankSubject, and blank
		// answers reach the subjects through JavascriptInterface.getInput.
		switch(se.getType()){
		case 1:
			createRadioGroup(layout, se);
			break;
		case 2:
			createCompositionGroup(layout, se);
			break;
		case 3:
			createBlankSubject(se);
		}
		
	}

	/**
	 * @param se
	 */
	private void createBlankSubject(SubjectEntity se) {
		
		
	}

	/**
	 * 建立题目
	 * 
	 * @param layout
	 * @param se
	 */

	private void createRadioGroup(final LinearLayout layout, final SubjectEntity se) {

		// One row per answer. The row id is the answer's position, which the tap handler uses to
		// tell this row from its siblings.
		for (int i = 0; i < se.getAnswers().size(); i++) {
			final AnswerEntity ae = se.getAnswers().get(i);
			final LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setId(i);
			final int margin = AppUtil.dip2px(this,10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Shades even rows; the composition rows shade odd rows instead.
			if (i % 2 == 0) {
				linearLayout.setBackgroundColor(getResources().getColor(R.color.textViewBG));
			}
			final TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			// Answer text is split by position: character 0 is the option label and text from
			// index 2 on is shown, so "A.apple" shows "A" and "apple". Text shorter than two
			// characters throws.
			final String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption);
			item.setBackgroundResource(R.drawable.radio_uncheck);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			linearLayout.addView(item, params2);
			final JDTextView optionView = new JDTextView(this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
			layout.addView(linearLayout);
			
			// A tap counts only when the raw down and up coordinates are exactly equal; any
			// movement is left to the flipper as a swipe. Always returning true consumes the
			// gesture.
			linearLayout.setOnTouchListener(new OnTouchListener() {
				

				float x_down = 0;
				float y_down = 0;
				float x_up = 0;
				float y_up = 0;

				@SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x_down = event.getRawX();
						y_down = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:

						x_up = event.getRawX();
						y_up = event.getRawY();

						if (x_down == x_up && y_down == y_up) {
							item.setBackgroundResource(R.drawable.radio_check);
							// Every child of the answer layout is cast to LinearLayout, so the
							// layout must hold only these rows.
							for (int i = 0; i < layout.getChildCount(); i++) {
								LinearLayout linear = (LinearLayout) layout.getChildAt(i);
								if (linear.getId() != linearLayout.getId()) {
									((TextView) (linear.getChildAt(0))).setBackgroundResource(R.drawable.radio_uncheck);
								}
							}
							// The option label is what is stored, and the card and submit check it
							// to tell answered subjects apart. setSelected(true) is never reset on
							// other rows, so after any tap subjectChange sees the subject as
							// answered.
							se.setSelectedOpt(item.getText().toString());
							ae.setSelected(true);
							subjectFilpper.showNext();
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
		}

	}

	/**
	 * @param layout
	 * @param se
	 */
	@SuppressLint("NewApi")
	private void createCompositionGroup(final LinearLayout layout, final SubjectEntity se) {
		// Same build and tap handling as createRadioGroup, apart from odd-row shading, a 20sp
		// label and setBackground, which needs API 16, hence the class-level TargetApi.
		for (int i = 0; i < se.getAnswers().size(); i++) {
			final AnswerEntity ae = se.getAnswers().get(i);

			final LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setId(i);
			final int margin = AppUtil.dip2px(this,10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (i % 2 != 0) {
				linearLayout.setBackgroundColor(getResources().getColor(R.color.textViewBG));
			}
			final TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			final String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption);
			item.setBackground(getResources().getDrawable(R.drawable.radio_uncheck));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(item, params2);
			final JDTextView optionView = new JDTextView(this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
			layout.addView(linearLayout);
			linearLayout.setOnTouchListener(new OnTouchListener() {

				float x_down = 0;

				float y_down = 0;

				float x_up = 0;

				float y_up = 0;

				@SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x_down = event.getRawX();
						y_down = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:

						x_up = event.getRawX();
						y_up = event.getRawY();

						if (x_down == x_up && y_down == y_up) {
							item.setBackgroundResource(R.drawable.radio_check);
							for (int i = 0; i < layout.getChildCount(); i++) {
								LinearLayout linear = (LinearLayout) layout.getChildAt(i);
								if (linear.getId() != linearLayout.getId()) {
									((TextView) (linear.getChildAt(0))).setBackgroundResource(R.drawable.radio_uncheck);
								}
							}
							se.setSelectedOpt(item.getText().toString());
							ae.setSelected(true);
							subjectFilpper.showNext();
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	/**
	 * 显示收藏与笔记弹出框
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public void showPop(View view, int x, int y) {

		// Places the popup at the anchor's screen position, 33dp lower. update() applies the focus
		// and outside-touch settings made after it was shown.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + AppUtil.dip2px(this,33));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
	}

	/**
	 * 获取当前分钟数
	 * 
	 * @return
	 */
	public CharSequence getMin() {
		// Zero-padded minutes from recLen; 125 seconds gives "02". Minutes are not wrapped at 60.
		int min = recLen / 60;
		return (min < 10 ? "0" + min : String.valueOf(min));
	}

	/**
	 * 获取当前秒数
	 * 
	 * @return
	 */
	public CharSequence getSec() {
		// Zero-padded seconds; 125 seconds gives "05".
		int sec = recLen % 60;
		return (sec < 10 ? "0" + sec : String.valueOf(sec));
	}

	@Override
	public void subjectChange(int location) {
		// The flipper's page location is used as a subjects index, and the subject counts as new
		// only if none of its answers is selected.
		this.currentSubjectLocation = location;
		isNewSubject = true;
		currentAnswerGroup = subjects.get(currentSubjectLocation).getAnswers();
		for(AnswerEntity ao : currentAnswerGroup){
			if(ao.isSelected()){
				isNewSubject = false;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// One handler for every clickable view; the case is chosen by view id.
		switch (view.getId()) {
		case R.id.card:
			initCardView();
			break;
		case R.id.joinStrong:
			// 将本次答题的题目纳入到错题集里面
			SubjectEntity se = subjects.get(currentSubjectLocation);
			
			// Adds the current subject's exercise to the wrong book with today's date on the main
			// thread; the success toast follows without checking the result.
			updateWrongBook(se.getExerciseId(), AppUtil.getNowFormatTime("yyyy-MM-dd"));
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			break;

		case R.id.right_text:
			// The popup is anchored at the more button's on-screen position.
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(view, x, y);
			break;
		// The answer card's submit button and the page submit buttons share this branch.
		case R.id.submitStudy:
		case R.id.submit:
			// 交卷时统计未做的题数，未做完则提示，否则进入成绩页面
			final int total = subjects.size();
			int undoSub = total;
			if (blankWebView != null) {
				// Asks the blank page's script to report its answers; the script runs
				// asynchronously and reports through JavascriptInterface.getInput.
				blankWebView.loadUrl("javascript:setSelectOption()");
			}
			// Counts unanswered subjects, not pages: any subject with an empty selected option
			// stays counted, so 6 subjects with 4 answered gives 2.
			for(int i = 0; i < total; i ++){
				String selectOpt = subjects.get(i).getSelectedOpt();
				if(! TextUtils.isEmpty(selectOpt)){
					undoSub --;
				}
			}
			
			if(undoSub > 0){
				showChooseDialog(undoSub);
			}
			else{
				Intent intent = new Intent(StudyActivity.this, ReportActivity.class);
				// The cast requires the list from parseExercise2Sub to be Serializable, or it
				// throws ClassCastException.
				intent.putExtra("subjects", (Serializable) subjects);
				intent.putExtra("cost_time", recLen);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.addNotes:
			SubjectEntity currentSub = subjects.get(currentSubjectLocation);
			Intent addNoteIntent = new Intent(this, AddNoteActivity.class);
			addNoteIntent.putExtra("exerciseId", currentSub.getExerciseId());
			// Request code 200, though onActivityResult checks resultCode 200. The note is stored
			// on whatever subject is current when the result comes back.
			startActivityForResult(addNoteIntent, 200);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * @param undoCount
	 */
	private void showChooseDialog(int undoCount) {
		// Submitting anyway uses the same report hand-off as the submit branch, while the other
		// button opens the answer card so the user can jump to skipped subjects.
		CustomDialog.Builder builder = new CustomDialog.Builder(StudyActivity.this);
		builder.setMessage("您还有" + undoCount + "道题没做完，确定交卷吗");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("交卷", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(StudyActivity.this, ReportActivity.class);
				intent.putExtra("subjects", (Serializable) subjects);
				intent.putExtra("cost_time", recLen);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("进入答题卡", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				initCardView();
			}
		});
		builder.create().show();
		builder.create().setCancelable(true);
	}

	/**
	 * Confirming an exit submits: it opens the report with the current answers and elapsed time
	 * and finishes this activity.
	 */
	private void showBackDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您正在答题中，确定退出吗?退出系统将自动交卷！");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(StudyActivity.this, ReportActivity.class);
				intent.putExtra("subjects", (Serializable) subjects);
				intent.putExtra("cost_time", recLen);
				startActivity(intent);
				finish();
			}

		});
		builder.create().setCancelable(true);
		builder.create().show();

	}

	/**
	 * Swaps the flipper for the answer card and hides the more and card buttons found inside
	 * resultLayout, then rebuilds the card.
	 */
	private void initCardView() {
		View view = findViewById(R.id.resultLayout);
		view.setVisibility(View.VISIBLE);
		viewFlipperView.setVisibility(View.GONE);
		view.findViewById(R.id.right_text).setVisibility(View.GONE);
		view.findViewById(R.id.card).setVisibility(View.GONE);
		initCardData();
	}

	/**
	 * 根据当前试题数量，初始化答题卡
	 */
	@SuppressLint("NewApi")
	private void initCardData() {

		// 总共多少道题
		int total = subjects.size();
		// Rounds up to rows of five; 12 subjects give 3 rows, the last holding 2.
		int totalLines = total / 5 + ((total % 5 == 0) ? 0 : 1);

		Button submitBtn = (Button) findViewById(R.id.submitStudy);

		// The card can be opened repeatedly, so the listener is attached only once.
		if (!submitBtn.hasOnClickListeners()) {
			submitBtn.setOnClickListener(this);
		}

		LinearLayout item = (LinearLayout) findViewById(R.id.testResult);
		// Rebuilt from scratch on every opening so the cells show the latest answers.
		item.removeAllViews();

		TextView tipView = new TextView(StudyActivity.this);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipView.setLayoutParams(tipLayoutParams);
		tipView.setText(R.string.card_tips);
		tipView.setTextColor(Color.RED);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		item.addView(tipView);

		int margin = AppUtil.dip2px(this,10);
		// Screen width minus 120dp leaves room for the 10dp margins on both sides of five cells,
		// with 20dp to spare. Each cell is a square of a fifth of the rest.
		int width = AppUtil.getWindowsWidth(this) - AppUtil.dip2px(this,10) * 12;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width / 5, width / 5);
		params2.setMargins(margin, margin, margin, margin);
		for (int i = 0; i < totalLines; i++) {
			LinearLayout subItem = new LinearLayout(this);

			subItem.setLayoutParams(params);

			int lineNum;
			if ((totalLines - 1) == i) {
				lineNum = (total % 5 == 0) ? 5 : (total % 5);
			} else {
				lineNum = 5;
			}
			for (int j = 0; j < lineNum; j++) {

				TextView textView = new TextView(this);

				// 未作答的题显示为未选中状态
				String selectOpt = subjects.get(i * 5 + j).getSelectedOpt();
				if (!TextUtils.isEmpty(selectOpt)) {
					textView.setBackgroundResource(R.drawable.radio_check);
				} else {
					textView.setBackgroundResource(R.drawable.radio_uncheck);
				}
				textView.setOnClickListener(new MyOnclickListenter(i * 5 + j));
				textView.setLayoutParams(params2);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				textView.setText(String.valueOf((i * 5 + j) + 1));
				subItem.addView(textView);
			}
			item.addView(subItem);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the timer and drops the Handler's reference to the
		// runnable.
		super.onDestroy();
		// 停止计时
		myHandler.removeCallbacks(runnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open answer card; when nothing was loaded it opens MainActivity,
		// otherwise it asks before submitting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewFlipperView.getVisibility() == View.GONE) {
				findViewById(R.id.resultLayout).setVisibility(View.GONE);
				viewFlipperView.setVisibility(View.VISIBLE);
			} else if (hasFinished) {
				Intent intent = new Intent(StudyActivity.this,MainActivity.class);
				startActivity(intent);
			} else {
				showBackDialog();
			}
		}
		return false;
	}

	/**
	 * Same back handling as onKeyDown, with the public (View) signature that an android:onClick
	 * binding needs.
	 */
	public void doBack(View view) {
		if (viewFlipperView.getVisibility() == View.GONE) {
			findViewById(R.id.resultLayout).setVisibility(View.GONE);
			viewFlipperView.setVisibility(View.VISIBLE);
		} else if (hasFinished) {
			Intent intent = new Intent(StudyActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			showBackDialog();
		}
	}
	
	/**
	 * 错题集的提交，当错题集的exercise_ID已经存在的时候更新其记录
	 * 
	 * @param exerciseId
	 * @param time
	 */
	private void updateWrongBook(String exerciseId, String time) {

		// Upsert keyed by exercise id: a missing entry is inserted with a null id, and an existing
		// one is rewritten. Both paths set the time and reset the right count and status to 0.
		ExercisesAccess exercisesAccess = new ExercisesAccess(this);
		Wrongbook wrongbook = exercisesAccess.queryWrongBookByExerciseId(exerciseId);

		if (wrongbook == null) {
			wrongbook = new Wrongbook();
			wrongbook.setWrongID(null);
			wrongbook.setExerciseID(exerciseId);
			wrongbook.setMemberID(ConstantData.MEMBER_ID);
			wrongbook.setUpdatetime(time);
			wrongbook.setRightnum(0);// 错题集正确次数（暂时不考虑）
			wrongbook.setIstatus("0");
			exercisesAccess.InsertWrongbook(wrongbook);
		} else {
			wrongbook.setWrongID(wrongbook.getWrongID());
			wrongbook.setExerciseID(exerciseId);
			wrongbook.setMemberID(ConstantData.MEMBER_ID);
			wrongbook.setUpdatetime(time);
			wrongbook.setRightnum(0);
			wrongbook.setIstatus("0");
			exercisesAccess.UpdateWrongbook(wrongbook);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 200 carries a note, read from the "note" extra of the returned intent.
		if (200 == resultCode) {
			Bundle extras = data.getExtras();
			String note = extras.getString("note");
			SubjectEntity se = subjects.get(currentSubjectLocation);
			se.setNote(note);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Click handler for one answer-card cell; it holds the subjects index of that cell.
	 */
	class MyOnclickListenter implements OnClickListener {
		private int currentIndex;

		public MyOnclickListenter(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		@Override
		public void onClick(View view) {
			viewFlipperView.setVisibility(View.VISIBLE);
			findViewById(R.id.resultLayout).setVisibility(View.GONE);
			// Indexes from totalSubjectCount-1 up are treated as blank subjects on the last page.
			// With 4 word and 3 blank subjects, total pages is 5, and cell 5 gives a 1-based blank
			// position of 5-5+2 = 2.
			if((currentIndex + 1) >= totalSubjectCount){
				
				int hasCorrectSize = 0;
				String[] blankAnswers;
				if(! TextUtils.isEmpty(blankAnswer)){
					blankAnswers = blankAnswer.split("\\|");
					int index = currentIndex - totalSubjectCount + 2;
					for(String blanks : blankAnswers){
						// The text before the first "^" in each trimmed entry must be an integer,
						// or parseInt throws. Entries numbered at or below the blank position are
						// counted.
						int blankIndex = Integer.parseInt(blanks.trim().split("\\^")[0]);
						if(index >= blankIndex){
							hasCorrectSize ++;
						}
					}
				}
				
				// Shows the shared blank page and passes the position plus that count to the
				// page's showAndroidToast script.
				subjectFilpper.switchTo(totalSubjectCount - 1);
				if (blankWebView != null) {
					blankWebView.loadUrl("javascript:showAndroidToast(" + (currentIndex - totalSubjectCount + 2 + hasCorrectSize) + ")");
				}
			}
			else{
				// Other subjects have one page each, so the subject index is also the page index.
				subjectFilpper.switchTo(currentIndex);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main thread after the worker finishes; returning false leaves nothing else
		// to handle.
		switch (msg.what) {

		case -1:
			// 没有试题的时候，提示其已经做完，明天继续答题
			mDialog.dismiss();
			rightMore.setVisibility(View.GONE);
			answerCard.setVisibility(View.GONE);
			Toast.makeText(StudyActivity.this, "恭喜您！今天的题目已经做完,明天继续", Toast.LENGTH_SHORT).show();
			break;

		case 1:
			// Pages are built before the dialog is dismissed, and the first tick is one second
			// later.
			fillSubjects();
			mDialog.dismiss();
			myHandler.postDelayed(runnable, 1000);
			break;
		}
		return false;
	}
	
	/**
	 * @param webView
	 * @param indexView 填空题的题号视图，为空时不注册JS接口
	 * @param index 填空题的起始序号
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView(WebView webView, TextView indexView, int index) {
		android.webkit.WebSettings settings = webView.getSettings();

		// Page scripts need JavaScript, both for the template and for the bridge calls.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		
		webView.setBackgroundResource(R.color.transparent);
		
		// Only the blank page gets the bridge, under the name MybtnClickListener that its scripts
		// call.
		if(indexView != null){
			webView.addJavascriptInterface(new JavascriptInterface(this, indexView, index), "MybtnClickListener");
		}
		
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page loads asynchronously, so this runs after fillSubjects has finished and
				// sees the final blankAnswer. That value is embedded between double quotes in the
				// script call.
				if(indexView != null){
					view.loadUrl("javascript:disableTheInput(" +
							"\""+blankAnswer.trim()+"\")");
				}
			}
		});
		webView.getSettings().setDefaultFontSize(20);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Page console output is logged under the "test" tag; returning true marks it
				// handled.
				Log.d("test", cm.message() + " -- From line "
						+ cm.lineNumber() + " of "
						+ cm.sourceId() );
				return true;
			}
		});
	}
	
	/**
	 * Bridge object for the blank page. It turns blank ids from the page into subject positions,
	 * starting from the first blank subject's index and skipping ids listed in blankAnswer.
	 */
	public class JavascriptInterface{
		
		private Context context;
		private TextView indexView;
		private int index;
		
		public JavascriptInterface(Context context, TextView indexView, int index){
			this.context = context;
			this.indexView = indexView;
			this.index = index;
		}
		/**
		 * Bridge methods are called on a WebView background thread, so the view update is posted
		 * with runOnUiThread.
		 */
		@android.webkit.JavascriptInterface
		public void openPop(int id) {
			// 根据当前点击的填空更新显示的题号
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int hasCorrectSize = 0;
					String[] blankAnswers;
					if(! TextUtils.isEmpty(blankAnswer)){
						// hasCorrectSize starts at the entry count and loses one for each entry
						// numbered above id, so it ends as the count of entries numbered at or below
						// id. With entries 2 and 5, id 4 and index 3, it ends at 1, and the view
						// shows 3 + 4 - 1 = 6.
						hasCorrectSize = blankAnswer.split("\\|").length;
						blankAnswers = blankAnswer.split("\\|");
						for(String blanks : blankAnswers){
							int blankIndex = Integer.parseInt(blanks.trim().split("\\^")[0]);
							if(blankIndex > id){
								hasCorrectSize --;
							}
						}
					}
					indexView.setText(String.valueOf(index + id - hasCorrectSize));
				}
			});
		}
		@android.webkit.JavascriptInterface
		public void getInput(int id, String input) {
			
			// Runs on the bridge thread and writes the answer straight into subjects. The count is
			// the number of blankAnswer entries numbered at or below id, as in openPop.
			int hasCorrectSize = 0;
			String[] blankAnswers;
			if(! TextUtils.isEmpty(blankAnswer)){
				hasCorrectSize = blankAnswer.split("\\|").length;
				blankAnswers = blankAnswer.split("\\|");
				for(String blanks : blankAnswers){
					int blankIndex = Integer.parseInt(blanks.trim().split("\\^")[0]);
					if(blankIndex > id){
						hasCorrectSize --;
					}
				}
			}
			// Zero-based subject position: with entries 2 and 5, id 4 and index 3, the count is 1
			// and subjects.get(5) is updated.
			SubjectEntity se = subjects.get(index + id - hasCorrectSize - 1);
			
			// Blank input and subjects that are not fill-in-blank are ignored, so an earlier
			// answer is kept.
			if(se.getType() == 3 && ! input.trim().equals("")){
				// Splits on single spaces, trims each piece and rejoins with one space, then drops
				// the last space. "a  b " becomes "a  b", so runs of inner spaces are kept.
				String[] inputTmp = input.split(" ");
				StringBuffer buf = new StringBuffer();
				for(String in : inputTmp){
					buf.append(in.trim() + " ");
				}
				buf.deleteCharAt(buf.lastIndexOf(" "));
				se.setSelectedOpt(buf.toString());
			}
		}
	}
	
}
