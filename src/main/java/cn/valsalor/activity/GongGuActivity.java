/*
 * Runs a timed review session over the current member's wrong-answer exercises, read from the
 * local database and turned into SubjectEntity objects. fillSubjects gives each choice (type 1)
 * and composition (type 2) subject its own page in the flipper. Every fill-in (type 3) subject
 * shares one WebView page, and its scripts talk back through JavascriptInterface. Taps store the
 * selected option on the subject and move to the next page. An answer card grid shows which
 * subjects have an answer. Submitting, or confirming an exit, passes the subject list and the
 * elapsed seconds to ReportActivity and finishes.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Wrongbook;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.view.CustomDialog;
import cn.valsalor.view.CustomDialog.Builder;
import cn.valsalor.view.FilpperCallback;
import cn.valsalor.view.JDTextView;
import cn.valsalor.view.MyViewFilpper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class GongGuActivity extends Activity implements FilpperCallback,
		OnClickListener {

	private ImageButton rightMore;
	private String fileId;
	private TextView addNotesView, shareView;
	private LinearLayout viewFlipperView;
	private ImageButton answerCard;

	LayoutInflater inflater = null;

	private PopupWindow popupWindow;
	private MyViewFilpper subjectFilpper = null;
	private List<SubjectEntity> subjects = null;
	/**
	 * Elapsed seconds. The runnable adds one each second, getMin and getSec format it, and it is
	 * sent as cost_time.
	 */
	private int recLen = 0;
	/**
	 * The shared fill-in page. It stays null when no type-3 subject was loaded, which is why
	 * onClick checks it before calling its script.
	 */
	private WebView blankWebView = null;
	private TextView titleView;
	/**
	 * Set by the first type-3 subject, so later type-3 subjects only update blankAnswer and add no
	 * page of their own.
	 */
	private boolean hasAddBlankSubject = false;
	/**
	 * Tag of the last type-3 subject whose tag is non-null. It is parsed as entries split on "|",
	 * each starting with an integer before "^". Every parse throws NumberFormatException if an
	 * entry does not start that way.
	 */
	private String blankAnswer = "";
	private Button submitBtn = null;
	/**
	 * Counts each subject whose type is not 3, plus one for the fill-in page. MyOnclickListenter
	 * treats any card index at or above this count as a blank on the fill-in page.
	 */
	private int totalSubjectCount = 0;
	/**
	 * Last page location reported by the flipper. It is used directly as an index into subjects
	 * for notes and the wrong book.
	 */
	private int currentSubjectLocation = 0;

	Handler handler = new Handler();
	/**
	 * The runnable reschedules itself every 1000 ms, so the count keeps running until onDestroy
	 * removes its callbacks from handler.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			recLen++;
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study);
		SysApplication.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		// Must run before initData, because fillSubjects hides rightMore, which initView looks up.
		initView();
		initPopWindow();
		initData();
	}

	private void initView() {
		rightMore = (ImageButton) this.findViewById(R.id.right_text);
		answerCard = (ImageButton) this.findViewById(R.id.card);
		viewFlipperView = (LinearLayout) this
				.findViewById(R.id.viewFliperLayout);
		titleView = (TextView) this.findViewById(R.id.title);
		rightMore.setOnClickListener(this);
		answerCard.setOnClickListener(this);
	}

	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popView.findViewById(R.id.add2Strong).setVisibility(View.GONE);
		popupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

		addNotesView = (TextView) popView.findViewById(R.id.addNotes);
		shareView = (TextView) popView.findViewById(R.id.share);
		addNotesView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	private void initData() {
		titleView.setText("巩固练习");
		fillSubjects();
		// The timer starts only when there is something to answer, and its first tick comes one
		// second later.
		if (subjects.size() > 0) {
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * 从本地读取题目数据 填充到题目显示区域
	 */
	private void fillSubjects() {
		subjectFilpper = (MyViewFilpper) findViewById(R.id.subjectViewFilpper);
		try {
			// A failure while loading or parsing is only printed. After that, the loop below reads
			// whatever subjects holds.
			List<Exercises> exerciseList = DBAccess.getWrongExerciseList(this,ConstantData.MEMBER_ID);
			subjects = DBAccess.parseExercise2Sub(exerciseList); // 解析练习到题目列表
			// With no subjects the more-menu has nothing to act on, so it is hidden.
			if (subjects.size() == 0) {
				rightMore.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: types [1,2,3,3,3] give pages choice, composition, fill-in, and
		// totalSubjectCount ends at 3. A subject of another type still adds to the count but gets
		// no page.
		for (int i = 0; i < subjects.size(); i++) {
			SubjectEntity se = subjects.get(i);
			if (se.getType() == 3) {
				LinearLayout item = new LinearLayout(this);
				fillBlankViewFlipper(se, item);
			} else {
				totalSubjectCount++;
				LinearLayout item = new LinearLayout(this);
				if (se.getType() == 2) {
					fillCompositionViewFlipper(se, item);
					subjectFilpper.addView(item);
				} else if (se.getType() == 1) {
					fillWordViewFlipper(se, item);
					subjectFilpper.addView(item);
				}
			}
		}
		// The count sent to the flipper is the page count worked out above, not subjects.size().
		subjectFilpper.setTotalItemCounts(totalSubjectCount);
		subjectFilpper.setCallback(this);
	}

	/**
	 * 填充题目，设置题目内容，以及对应的作答区域
	 * 
	 * @param se
	 *            题目实体
	 * @param item
	 *            填充题目区域,一个题目一个
	 */
	public void fillWordViewFlipper(SubjectEntity se, LinearLayout item) {
		String sContent = se.getContent(); // 题目内容
		// Each subject gets its own inflated copy of the layout, so the findViewById calls below
		// only search this item.
		item.addView(View.inflate(this, R.layout.processitem, null));

		TextView sContentView = (TextView) item
				.findViewById(R.id.subjectContent);
		// 将题目内容转换为全角字符
		sContentView.setText(AppUtil.toDBC(sContent));
		TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);

		TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
		// getIndex is zero-based, so it is shown plus one. The total shows subjects.size(), so
		// every blank counts toward it.
		sIndexView.setText(String.valueOf(se.getIndex() + 1));

		sTotalView.setText("/" + subjects.size());

		LinearLayout answerLayout = (LinearLayout) item
				.findViewById(R.id.answerLayout);
		if (answerLayout != null) {
			// Registers the option area with the flipper, so taps there and page swipes can both
			// be handled.
			subjectFilpper.setChildTouchListener(answerLayout);
		}
		// 在题目下面创建题目的作答区域
		createAnswerView(answerLayout, se);
	}

	public void fillCompositionViewFlipper(SubjectEntity se, LinearLayout item) {
		// Same page structure as a choice subject, except the body is a WebView filled from an
		// HTML template.
		item.addView(View.inflate(this, R.layout.composition_ftl, null));

		TextView studyTypeView = (TextView) item
				.findViewById(R.id.indexTitle);
		studyTypeView.setText("作文模板");
		TextView composiIndex = (TextView) item.findViewById(R.id.composiIndex);
		composiIndex.setText("(" + se.getSubjectIndex() + ")");
		WebView sContentView = (WebView) item.findViewById(R.id.subjectContent);

		String sContent = se.getContent();
		// With a null indexView, no script bridge is added and disableTheInput is never called for
		// this page.
		initWebView(sContentView, null, -1);

		try {
			// sample.html is a template. Its @fontName0, @fontPath0 and @content markers are
			// replaced with plain string substitution.
			InputStream in = getAssets().open("sample.html");
			byte[] tmp = AppUtil.readInputStream(in);
			String htmlContent = new String(tmp).replace("@fontName0",
					"myFontFamily");
			htmlContent = htmlContent.replace("@fontPath0",
					"font/myFontFamily.ttf");
			htmlContent = htmlContent.replace("@content", sContent);
			AppUtil.setWebViewLayout(sContentView);
			// With the asset base URL, the relative font path "font/myFontFamily.ttf" resolves
			// inside the app's assets.
			String baseurl = "file:///android_asset/";
			sContentView.loadDataWithBaseURL(baseurl, htmlContent,
					"text/html", "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
		sIndexView.setText(String.valueOf(se.getIndex() + 1));

		TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
		sIndexView.setText(String.valueOf(se.getIndex() + 1));

		sTotalView.setText("/" + subjects.size());

		LinearLayout answerLayout = (LinearLayout) item
				.findViewById(R.id.answerLayout);
		if (answerLayout != null) {
			subjectFilpper.setChildTouchListener(answerLayout);
		}

		createAnswerView(answerLayout, se);
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView(WebView webView, TextView indexView, int index) {
		// JavaScript stays enabled for every page it sets up, because the fill-in page drives its
		// blanks from script.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		webView.setBackgroundResource(R.color.transparent);
		if (indexView != null) {
			// The bridge is exposed to page script under the name MybtnClickListener. It carries
			// the label to update and the index of the first fill-in subject.
			webView.addJavascriptInterface(new JavascriptInterface(this,
					indexView, index), "MybtnClickListener");// 添加js交互接口类，在js中以MybtnClickListener调用
		}
		settings.setBuiltInZoomControls(false); // 关闭内置缩放控件

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// Only the fill-in page passes an indexView. There blankAnswer, empty when no fill-in
				// subject has a tag, is trimmed and handed to disableTheInput.
				if (indexView != null) {
					webView.loadUrl("javascript:disableTheInput(\""
							+ blankAnswer.trim() + "\")");
				}
			}
		});
		// The font size is set after the clients are attached, and it holds for every page this
		// method sets up.
		webView.getSettings().setDefaultFontSize(20);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Hands alerts to the default handling without doing anything more.
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	public void fillBlankViewFlipper(SubjectEntity se, LinearLayout item) {
		String sContent = se.getContent();
		// This runs for every type-3 subject, so a later non-null tag overwrites an earlier one.
		if (se.getTag() != null) {
			blankAnswer = se.getTag();
		}
		if (!hasAddBlankSubject) {
			totalSubjectCount++;
			item.addView(View.inflate(this, R.layout.blank_study, null));

			TextView studyTypeView = (TextView) item
					.findViewById(R.id.indexTitle);
			studyTypeView.setText("填空题");

			TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
			blankWebView = (WebView) item.findViewById(R.id.webView);
			// The first fill-in subject's index becomes the base from which JavascriptInterface
			// works out which subject a blank belongs to.
			initWebView(blankWebView, sIndexView, se.getIndex());
			try {
				InputStream in = getAssets().open("sample.html");
				byte[] tmp = AppUtil.readInputStream(in);
				String htmlContent = new String(tmp);

				AppUtil.setWebViewLayout(blankWebView);
				// Only the first fill-in subject's content fills @content. The base URL is null
				// here, unlike the composition page.
				blankWebView.loadDataWithBaseURL(null,
						htmlContent.replace("@content", sContent), "text/html",
						"utf-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			hasAddBlankSubject = true;
			TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
			sIndexView.setText(String.valueOf(se.getIndex() + 1));

			sTotalView.setText("/" + subjects.size());

			LinearLayout answerLayout = (LinearLayout) item
					.findViewById(R.id.answerLayout);
			submitBtn = (Button) item.findViewById(R.id.submit);
			// The submit button on this page sends its clicks to onClick, alongside the answer
			// card's submitStudy button.
			submitBtn.setOnClickListener(this);
			createAnswerView(answerLayout, se);
			subjectFilpper.addView(item);
		}
	}

	/**
	 * 创建作答区域 题目答案区域
	 * 
	 * @param layout
	 *            答案填充布局 LinearLayout
	 * @param se
	 *            题目实体，其中包含答案信息
	 */
	private void createAnswerView(LinearLayout layout, SubjectEntity se) {

		// Type 3 builds no native answer area, because its answers come through the page script.
		switch (se.getType()) {
		case 1: // 单选 多选
			createRadioGroup(layout, se);
			break;
		case 2: // 综合题
			createCompositionGroup(layout, se);
			break;
		case 3: // 填空题
			break;

		default:
			break;
		}

	}

	/**
	 * 添加单选选项区域， 多选题
	 * 
	 * @param layout
	 * @param se
	 */
	@SuppressLint("NewApi")
	private void createRadioGroup(LinearLayout layout, SubjectEntity se) {
		for (int i = 0; i < se.getAnswers().size(); i++) {
			final AnswerEntity ae = se.getAnswers().get(i);
			final LinearLayout linearLayout = new LinearLayout(this);
			// The row id equals its position, so the touch handler can tell the tapped row from
			// its siblings.
			linearLayout.setId(i);
			int margin = AppUtil.dip2px(this, 10);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);

			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Even-numbered rows get the shaded background, giving alternate shading starting with
			// the first row.
			if (i % 2 == 0) {

				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}
			final TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			// The content must be at least two characters long. The first character becomes the
			// option letter, and the text from index 2 on becomes the option body.
			String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption);
			item.setBackground(getResources().getDrawable(
					R.drawable.radio_uncheck));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

			linearLayout.addView(item, params2);

			JDTextView optionView = new JDTextView(this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
			layout.addView(linearLayout);

			linearLayout.setOnTouchListener(new OnTouchListener() {
				float x_down = 0;
				float y_down = 0;
				float x_up = 0;
				float y_up = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x_down = event.getRawX();
						y_down = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						x_up = event.getRawX();
						y_up = event.getRawY();

						// A selection counts only when the raw down and up coordinates are exactly
						// equal, so any movement between them selects nothing.
						if (x_down == x_up && y_down == y_up) {
							item.setBackgroundResource(R.drawable.radio_check);
							for (int i = 0; i < layout.getChildCount(); i++) {
								LinearLayout item = (LinearLayout) layout
										.getChildAt(i);
								// The loop's item is the sibling row. After the loop, item again
								// means the tapped row's letter view, whose text is stored below.
								if (item.getId() != linearLayout.getId()) {
									((TextView) item.getChildAt(0))
											.setBackgroundResource(R.drawable.radio_uncheck);
								}
							}
							se.setSelectedOpt(item.getText().toString());
							ae.setSelected(true);
							// Choosing an option moves straight to the next page.
							subjectFilpper.showNext();
						}
						break;

					default:
						break;
					}
					// Returning true consumes every event on the row, including the ones that are
					// not a tap.
					return true;
				}
			});

		}
	}

	/**
	 * 添加 综合类题目的作答区域，
	 * 
	 * @param layout
	 * @param se
	 */
	@SuppressLint("NewApi")
	private void createCompositionGroup(LinearLayout layout, SubjectEntity se) {
		// Builds the rows and selection handling the same way as createRadioGroup.
		for (int i = 0; i < se.getAnswers().size(); i++) {
			final AnswerEntity ae = se.getAnswers().get(i);
			final LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setId(i);
			int margin = AppUtil.dip2px(this, 10);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);

			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Here the odd-numbered rows get the shaded background, the opposite of
			// createRadioGroup.
			if (i % 2 != 0) {

				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}

			final TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption);
			item.setBackground(getResources().getDrawable(
					R.drawable.radio_uncheck));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

			linearLayout.addView(item, params2);

			JDTextView optionView = new JDTextView(this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
			layout.addView(linearLayout);

			linearLayout.setOnTouchListener(new OnTouchListener() {
				float x_down = 0;
				float y_down = 0;
				float x_up = 0;
				float y_up = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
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
								LinearLayout item = (LinearLayout) layout
										.getChildAt(i);
								if (item.getId() != linearLayout.getId()) {
									((TextView) item.getChildAt(0))
											.setBackgroundResource(R.drawable.radio_uncheck);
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
	 * 在指定位置下方显示弹出菜单
	 * 
	 * @param view
	 */
	public void showPop(View view, int x, int y) {

		// x and y are the anchor's screen coordinates. Adding 33 dp to y places the menu below the
		// anchor.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x,
				AppUtil.dip2px(this, 33) + y);
		// These flags are set after showing the window, and the update call below applies them.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
	}

	public CharSequence getMin() {
		// Example: recLen 125 gives min 2, shown as "02". Values of 100 or more are shown without
		// padding.
		int min = recLen / 60;
		return min < 10 ? ("0" + min) : String.valueOf(min);
	}

	public CharSequence getSec() {
		// Example: recLen 125 gives sec 5, shown as "05".
		int sec = recLen % 60;
		return sec < 10 ? ("0" + sec) : String.valueOf(sec);
	}

	@Override
	public void subjectChange(int location) {
		this.currentSubjectLocation = location;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:
		case R.id.submitStudy:
			int total = subjects.size();
			if (blankWebView != null) {
				// Calls the fill-in page's setSelectOption script before the answers are counted.
				blankWebView.loadUrl("javascript:setSelectOption()");
			}
			// Starts from the total and subtracts each subject with a non-empty selectedOpt.
			// Example: 10 subjects with 7 answered leave 3, which opens the dialog.
			int undoSub = total;
			for (int i = 0; i < total; i++) {
				String selectOpt = subjects.get(i).getSelectedOpt();
				if (!TextUtils.isEmpty(selectOpt)) {
					undoSub--;
				}
			}
			if (undoSub > 0) {
				showChooseDialog(undoSub);
			} else {
				Intent intent = new Intent(GongGuActivity.this,
						ReportActivity.class);

				// The list is cast to Serializable, so the List object must be serializable at
				// runtime for putExtra to accept it.
				intent.putExtra("subjects", ((Serializable) subjects));
				intent.putExtra("cost_time", recLen);
				intent.putExtra("gongguTab", true);
				startActivity(intent);
				GongGuActivity.this.finish();
			}
			break;
		case R.id.joinStrong:
			SubjectEntity se = subjects.get(currentSubjectLocation);
			// Records the current subject in the wrong book, stamped with today's date in
			// yyyy-MM-dd form.
			updateWrongBook(se.getExerciseId(),
					AppUtil.getNowFormatTime("yyyy-MM-dd"));
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			break;

		case R.id.addNotes:
			SubjectEntity currentSub = subjects.get(currentSubjectLocation);
			Intent addNoteIntent = new Intent(GongGuActivity.this,
					AddNoteActivity.class);
			addNoteIntent.putExtra("exerciseId", currentSub.getExerciseId());
			startActivity(addNoteIntent);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.right_text:
			int[] location = new int[2];
			// Screen coordinates are used because showPop places the window with showAtLocation.
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v, x, y);
			break;
		case R.id.card:
			initCardView();
			break;
		default:
			break;
		}

	}

	/**
	 * Bridge object for the fill-in page's script. Both of its methods map a blank id back to a
	 * subject, using index and the entries in blankAnswer.
	 */
	public class JavascriptInterface {

		private Context context;
		private TextView indexView;
		private int index;

		public JavascriptInterface(Context context, TextView indexView, int index) {
			this.context = context;
			this.indexView = indexView;
			this.index = index;
		}

		/**
		 * From API 17 on, only methods carrying this annotation can be called from page script.
		 */
		@android.webkit.JavascriptInterface
		public void openPop(final int id) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Ends as the number of blankAnswer entries whose leading integer is at most
					// id. Example: blankAnswer "1^a|3^b" with id 2 gives 1.
					int hasCorrectSize = 0;
					if (!TextUtils.isEmpty(blankAnswer)) {
						hasCorrectSize = blankAnswer.split("\\|").length;
						String[] blankAnswers = blankAnswer.split("\\|");
						for (String blanks : blankAnswers) {
							int blankIndex = Integer.parseInt(blanks.trim().split("\\^")[0]);
							if (blankIndex > id) {
								hasCorrectSize--;
							}
						}
					}
					// Example: index 5, id 2 and hasCorrectSize 1 show 6.
					indexView.setText(String.valueOf(index + id
							- hasCorrectSize));
				}
			});

		}

		@android.webkit.JavascriptInterface
		public void getInput(int id, String input) {
			// Counts the blankAnswer entries whose leading integer is at most id, as openPop does.
			// This method runs on the bridge thread.
			int hasCorrectSize = 0;
			if (!TextUtils.isEmpty(blankAnswer)) {
				hasCorrectSize = blankAnswer.split("\\|").length;
				String[] blankAnswers = blankAnswer.split("\\|");
				for (String blanks : blankAnswers) {
					int blankIndex = Integer.parseInt(blanks.trim().split(
							"\\^")[0]);
					if (blankIndex > id) {
						hasCorrectSize--;
					}
				}
			}
			// Example: index 5, id 2 and hasCorrectSize 1 select subjects.get(5). An index outside
			// the list throws.
			SubjectEntity se = subjects.get(index + id - hasCorrectSize - 1);
			// Empty input, or input of spaces only, is skipped. Any other input appends at least
			// one space, so lastIndexOf below never returns -1. Each space-separated piece is
			// trimmed and only the final appended space is dropped.
			if (se.getType() == 3 && !input.trim().equals("")) {
				String[] inputTmp = input.split(" ");
				StringBuffer buf = new StringBuffer();
				for (String in : inputTmp) {
					buf.append(in.trim() + " ");
				}
				buf.deleteCharAt(buf.lastIndexOf(" "));
				se.setSelectedOpt(buf.toString());
			}

		}

	}

	private void showChooseDialog(int undoCount) {
		Builder builder = new CustomDialog.Builder(this);

		builder.setTitle("温馨提示");

		// undoCount is the number of subjects that still have no selected option.
		builder.setMessage("您还有" + (undoCount) + "道题没做完，确定交卷吗");

		// The negative button opens the answer card so the user can find the unanswered subjects.
		builder.setNegativeButton("进入答题卡", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						initCardView();
					}
				});

		// Submits with the same extras as onClick: the subjects, the elapsed seconds and gongguTab
		// set to true.
		builder.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(GongGuActivity.this,
								ReportActivity.class);
						intent.putExtra("subjects", ((Serializable) subjects));
						intent.putExtra("cost_time", recLen);
						intent.putExtra("gongguTab", true);
						startActivity(intent);
						GongGuActivity.this.finish();
					}
				});

		builder.create().setCancelable(true);
		builder.create().show();
	}

	private void showBackDialog() {
		Builder builder = new CustomDialog.Builder(this);

		builder.setTitle("温馨提示");

		builder.setMessage("您正在答题中，确定退出吗?退出系统将自动交卷！");

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Confirming an exit submits the session with the same extras as a normal submit.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(GongGuActivity.this,
								ReportActivity.class);
						intent.putExtra("subjects", ((Serializable) subjects));
						intent.putExtra("cost_time", recLen);
						intent.putExtra("gongguTab", true);
						startActivity(intent);
						GongGuActivity.this.finish();
					}
				});

		builder.create().setCancelable(true);
		builder.create().show();
	}

	private void initCardView() {
		// Shows the answer card in place of the flipper. The back key and doBack reverse this.
		View view = findViewById(R.id.resultLayout);
		view.setVisibility(View.VISIBLE);
		viewFlipperView.setVisibility(View.GONE);
		// These lookups search only inside resultLayout, so they hide the copies of the buttons
		// that sit in the card layout.
		view.findViewById(R.id.right_text).setVisibility(View.GONE);
		view.findViewById(R.id.card).setVisibility(View.GONE);
		initCardData();
	}

	@SuppressLint("NewApi")
	private void initCardData() {

		int total = subjects.size();
		// Rounds up to whole rows of five. Example: 12 subjects give 2 + 1 = 3 rows.
		int totalLines = total / 5 + (total % 5 == 0 ? 0 : 1);
		Button submitBtn = (Button) findViewById(R.id.submitStudy);
		// hasOnClickListeners needs API 15, hence the NewApi suppression. It keeps the listener
		// from being added again each time the card opens.
		if (!submitBtn.hasOnClickListeners()) {
			submitBtn.setOnClickListener(this);
		}
		LinearLayout item = (LinearLayout) findViewById(R.id.testResult);
		// The grid is rebuilt on every opening, so it always reflects the current answers.
		item.removeAllViews();

		TextView tipView = new TextView(this);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipView.setLayoutParams(tipLayoutParams);
		tipView.setText(R.string.card_tips);
		tipView.setTextColor(Color.RED);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		item.addView(tipView);
		int margin = AppUtil.dip2px(this, 10);
		// Takes 120 dp off the screen width, and each cell is a fifth of what remains. Example: a
		// 1080 px screen at density 3 gives 1080 - 360 = 720, so cells are 144 px square with 30
		// px margins.
		int width = AppUtil.getWindowsWidth(this) - AppUtil.dip2px(this, 10)
				* 12;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				width / 5, width / 5);
		params2.setMargins(margin, margin, margin, margin);
		for (int i = 0; i < totalLines; i++) {
			LinearLayout subItem = new LinearLayout(this);
			subItem.setLayoutParams(params);
			int lineNum = 5;
			// Only the last row can be short. Example: 12 subjects leave 12 % 5 = 2 cells in the
			// third row.
			if (totalLines - 1 == i) {
				lineNum = total % 5 == 0 ? 5 : total % 5;
			}
			for (int j = 0; j < lineNum; j++) {
				TextView textView = new TextView(this);
				// Cell i * 5 + j stands for that subject, and its number is shown one-based.
				String selectOpt = subjects.get(i * 5 + j).getSelectedOpt();
				if (!TextUtils.isEmpty(selectOpt)) {
					textView.setBackgroundResource(R.drawable.radio_check);
				} else {
					textView.setBackgroundResource(R.drawable.radio_uncheck);
				}
				textView.setOnClickListener(new MyOnclickListenter(
						(i * 5 + j)));
				textView.setLayoutParams(params2);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				textView.setText(String.valueOf(i * 5 + j + 1));
				subItem.addView(textView);
			}
			item.addView(subItem);
		}
	}

	/**
	 * Jumps from an answer card cell to its subject. Indices below totalSubjectCount map to a
	 * flipper page, and any higher index is treated as a blank on the fill-in page.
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
			// Without type-3 subjects, subjects.size() equals totalSubjectCount, so this branch is
			// reached only when the fill-in page and blankWebView exist.
			if (currentIndex >= totalSubjectCount) {
				int hasCorrectSize = 0;
				if (!TextUtils.isEmpty(blankAnswer)) {
					String[] blankAnswers = blankAnswer.split("\\|");
					// Example: totalSubjectCount 4 and currentIndex 5 give 3. With blankAnswer
					// "1^a|3^b" both entries are at most 3, so hasCorrectSize becomes 2.
					int index = currentIndex - totalSubjectCount + 2;
					for (String blanks : blankAnswers) {
						int blankIndex = Integer.parseInt(blanks.trim().split(
								"\\^")[0]);
						if (index >= blankIndex) {
							hasCorrectSize++;
						}
					}
				}
				// The fill-in page is treated as the last page, and its script receives 3 + 2 = 5
				// in the example above.
				subjectFilpper.switchTo(totalSubjectCount - 1);
				blankWebView.loadUrl("javascript:showAndroidToast("
						+ (currentIndex - totalSubjectCount + 2 + hasCorrectSize)
						+ ")");
			} else {
				subjectFilpper.switchTo(currentIndex);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止计时
		handler.removeCallbacks(runnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Backing out of the answer card returns to the flipper. With no subjects the activity
		// simply closes, and otherwise the exit dialog asks first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewFlipperView.getVisibility() == View.GONE) {
				findViewById(R.id.resultLayout).setVisibility(View.GONE);
				viewFlipperView.setVisibility(View.VISIBLE);
			} else {
				if (subjects.size() == 0) {
					finish();
				} else {
					showBackDialog();
				}
			}

		}
		// Returns false for every key without calling the superclass.
		return false;
	}

	/**
	 * Same steps as the back key, except that with no subjects it also opens MainActivity before
	 * finishing.
	 */
	public void doBack(View view) {
		if (viewFlipperView.getVisibility() == View.GONE) {
			findViewById(R.id.resultLayout).setVisibility(View.GONE);
			viewFlipperView.setVisibility(View.VISIBLE);
		} else {
			if (subjects.size() == 0) {
				 Intent intent=new Intent(GongGuActivity.this,MainActivity.class);
	                startActivity(intent);
				finish();
			} else {
				showBackDialog();
			}

		}

	}

    private void updateWrongBook(String exerciseId,String time){
    ExercisesAccess exercisesAccess =new ExercisesAccess(this);
        // Looks for an existing wrong-book row for this exercise, then inserts a new one or
        // updates the old one.
        Wrongbook wrongbook=exercisesAccess.queryWrongBookByExerciseId(exerciseId);
        if(wrongbook==null){
            wrongbook=new Wrongbook();
            // A null id is left for the insert to fill. Both branches reset rightnum to 0 and
            // istatus to "0", and stamp the given time.
            wrongbook.setWrongID(null);
            wrongbook.setExerciseID(exerciseId);
            wrongbook.setMemberID(ConstantData.MEMBER_ID);
            wrongbook.setUpdatetime(time);
            wrongbook.setRightnum(0);
            wrongbook.setIstatus("0");
            exercisesAccess.InsertWrongbook(wrongbook);
        }else{
            wrongbook.setWrongID(wrongbook.getWrongID());
            wrongbook.setExerciseID(exerciseId);
            wrongbook.setMemberID(ConstantData.MEMBER_ID);
            wrongbook.setUpdatetime(time);
            wrongbook.setRightnum(0);
            wrongbook.setIstatus("0");
            exercisesAccess.UpdateWrongbook(wrongbook);
        }
    }
}
