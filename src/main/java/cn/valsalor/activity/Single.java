/*
 * Shows the worked analysis of one subject as a single page inside a flipper. onCreate reads the
 * SubjectEntity from the "location" extra, hides two header views, then fillSubjects builds the
 * page according to the subject type (1, 2 or 3). The subject text is put into the asset template
 * sample.html and loaded into a WebView. Option rows and an analysis block with the answer verdict
 * and note are then added below it. Type 3 pages get a WebView that, once loaded, passes the
 * "blankAns" extra to the page script disableInput.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.AnswerEntity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.util.AppUtil;
import cn.valsalor.view.FilpperCallback;
import cn.valsalor.view.JDTextView;
import cn.valsalor.view.MyViewFilpper;

import java.io.InputStream;

/**
 * 单题库解析类
 */
@SuppressLint("SetJavaScriptEnabled")
public class Single extends Activity implements FilpperCallback {

	LayoutInflater inflater = null;

	private MyViewFilpper subjectFilpper = null;
	/**
	 * Subject being displayed; it must be set before fillSubjects runs, since every branch there
	 * reads it.
	 */
	protected SubjectEntity se = null;
	/**
	 * Passed to the flipper as its item count after each page is added.
	 */
	private int totalSubjectCount = 0;// 积累总题目数
	/**
	 * Only filled for type 3 pages, from the "blankAns" extra.
	 */
	private String blankAnswer = null;

	/**
	 * 本 activity只用于显示单道题的解析页面，且填空题不能输入。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study);
		SysApplication.getInstance().addActivity(this);
		// A missing "location" extra leaves se null, and fillSubjects then fails on se.getType().
		se = (SubjectEntity) getIntent().getSerializableExtra("location");
		initView();
		initData();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		findViewById(R.id.right_text).setVisibility(View.GONE);
		findViewById(R.id.card).setVisibility(View.GONE);
	}

	protected void initData() {
		fillSubjects();
	}

	protected void fillSubjects() {
		subjectFilpper = (MyViewFilpper) findViewById(R.id.subjectViewFilpper);
		// One page per call: Single calls this once, AnalyzWrongSubActivity once per subject.
		totalSubjectCount++;

		LinearLayout item = null;
		// Each type inflates its own layout; a type other than 1, 2 or 3 leaves item null and the
		// findViewById below throws.
		if (se.getType() == 2) {
			item = (LinearLayout) View.inflate(Single.this,
					R.layout.check_note, null);
			((RelativeLayout) item.findViewById(R.id.compoRelayout))
					.setVisibility(View.VISIBLE);
			TextView studyTypeView = (TextView) item
					.findViewById(R.id.indexTitle);
			studyTypeView.setText("作文题目解析");

			TextView composiIndex = (TextView) item
					.findViewById(R.id.composiIndex);
			// For example, subject index 3 is shown as "(3)".
			composiIndex.setText("("+se.getSubjectIndex()+")");
		} else if (se.getType() == 3) {
			// The inflated blank-subject layout is added as a child of a new LinearLayout, so item
			// is a LinearLayout whatever the inflated root is.
			item = new LinearLayout(Single.this);
			item.addView(View.inflate(Single.this,
					R.layout.ana_blank_subject, null));
			TextView studyTypeView = (TextView) item
					.findViewById(R.id.indexTitle);
			studyTypeView.setText("填空题解析");
			blankAnswer = getIntent().getStringExtra("blankAns");

		} else if (se.getType() == 1) {
			item = (LinearLayout) View.inflate(Single.this,
					R.layout.check_note_word, null);
			((TextView) item.findViewById(R.id.indexTitle)).setText("考点解析");
		}

		// All three layouts must provide subjectContent, subjectIndex, totalIndex, answerLayout
		// and analyLayout, or the calls below get null views.
		WebView sContentView = (WebView) item.findViewById(R.id.subjectContent);
		TextView sIndexView = (TextView) item.findViewById(R.id.subjectIndex);
		// Only type 3 uses the local setup, which injects the blank answer once the page has
		// loaded.
		if (se.getType() == 3) {
			initWebView(sContentView, sIndexView, se.getIndex());
		} else {
			AppUtil.initWebView(sContentView);
		}
		String source = se.getSource();
		String sContent = se.getContent();

		if (!TextUtils.isEmpty(source)) {

			// For example, source "A" and content "B" give "[A] B".
			sContent = "[" + source + "] " + sContent;

		}
		try {

			// Bytes are decoded with the platform default charset. Any failure is only printed,
			// leaving the WebView empty while the rest of the page is still built.
			InputStream in = getAssets().open("sample.html");
			byte[] tmp = AppUtil.readInputStream(in);

			String htmlContent = new String(tmp);

			AppUtil.setWebViewLayout(sContentView);

			// Every occurrence of "@content" in the template is replaced; a null base URL means
			// relative links in the content are not resolved against a site.
			sContentView.loadDataWithBaseURL(null, htmlContent.replace("@content", sContent), "text/html",
					"utf-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView sTotalView = (TextView) item.findViewById(R.id.totalIndex);
		sTotalView.setText("题");
		// Index is zero-based, so getIndex() 0 is shown as "1".
		sIndexView.setText(String.valueOf(se.getIndex() + 1));

		LinearLayout answerLayout = (LinearLayout) item
				.findViewById(R.id.answerLayout);
		LinearLayout analyLayout = (LinearLayout) item
				.findViewById(R.id.analyLayout);

		// Option rows go into answerLayout (types 1 and 2 only); the analysis block goes into
		// analyLayout.
		createAnswerView(answerLayout, se);
		createAnalyView(se, analyLayout);

		subjectFilpper.addView(item);
		subjectFilpper.setTotalItemCounts(totalSubjectCount);
		// The callback method subjectChange does nothing in this class.
		subjectFilpper.setCallback(this);
	}

	@SuppressLint({ "JavascriptInterface", "NewApi" })
	private void initWebView(WebView webView, final TextView indexView,
			int index) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 启用支持JavaScript
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true); // 适应屏幕
		settings.setSupportZoom(false);
		webView.setBackgroundResource(R.color.transparent);
		settings.setBuiltInZoomControls(false);
		// 使用软件渲染
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The "blankAns" extra must be present here, because trim() is called on it.
				if (indexView != null) {
					blankAnswer = getIntent().getStringExtra("blankAns");
					// 转义后作为JS字符串参数传入
					String escaped = blankAnswer.trim().replace("\\", "\\\\")
							.replace("\"", "\\\"");
					view.loadUrl("javascript:disableInput(\""
							+ escaped + "\")");
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView; returning true stops the default handling.
				view.loadUrl(url);
				return true;

			}
		});
		webView.getSettings().setDefaultFontSize(20);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Page console output goes to logcat under tag "test"; returning true marks the
				// message as handled.
				Log.d("test", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				return true;
			}

		});
	}

	/**
	 * 创建解析View
	 * 
	 * @param single
	 * @param answerLayout
	 */
	private void createAnalyView(SubjectEntity single, LinearLayout answerLayout) {
		// Receives the page's analyLayout despite the parameter name. Four views are appended in
		// order (heading, answer and analysis, "我的笔记" label, note), all sharing one LayoutParams
		// with a 10dp top margin.
		TextView sContentView = new TextView(Single.this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, AppUtil.dip2px(Single.this, 10), 0, 0);
		sContentView.setLayoutParams(params);
		if (single.getType() == 3) {
			// For example, subject index 2 gives "第2空题目分析".
			sContentView.setText("第" + single.getSubjectIndex() + "空题目分析");
		} else {
			sContentView.setText("题目分析");
		}
		sContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		sContentView.setTextColor(getResources().getColor(R.color.grey_text));

		TextView singleAnswerAnalysis = new TextView(Single.this);

		singleAnswerAnalysis.setLayoutParams(params);
		singleAnswerAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The string is parsed by Html.fromHtml, so the <br> tags break lines, while the "\n"
		// added below is treated as ordinary whitespace.
		StringBuffer buf = new StringBuffer("正确答案是");

		buf.append(single.getCorrectTab());

		// Only null counts as unanswered; an empty string goes to the comparison branch.
		if (single.getSelectedOpt() == null) {
			buf.append(",您未作答。<br>");
		} else {
			buf.append("\n您的答案是" + single.getSelectedOpt());
			// Only the correct tab is trimmed: correct "A " with selected "A" counts as right,
			// while selected "A " does not.
			if (single.getSelectedOpt().equals(single.getCorrectTab().trim())) {
				buf.append(",恭喜您答对了！<br>");
			} else {
				buf.append(",答错了！<br>");
			}
		}

		buf.append(single.getAnalysis());
		singleAnswerAnalysis.setText(Html.fromHtml(buf.toString()));
		singleAnswerAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		TextView noteIndex = new TextView(Single.this);

		noteIndex.setLayoutParams(params);
		noteIndex.setText("我的笔记");
		noteIndex.setTextColor(getResources().getColor(R.color.grey_text));
		noteIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		TextView noteView = new TextView(Single.this);
		noteView.setLayoutParams(params);
		noteView.setText(single.getNote());
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		answerLayout.addView(sContentView);
		answerLayout.addView(singleAnswerAnalysis);
		answerLayout.addView(noteIndex);
		answerLayout.addView(noteView);
	}

	/**
	 * 填充选择题和作文题选项,并将正确答案和选中答案表现出来
	 * 
	 * @param layout
	 * @param se
	 */
	private void createAnswerView(LinearLayout layout, SubjectEntity se) {
		// Type 3 and any other type get no option rows.
		switch (se.getType()) {
		case 1:
			createRadioGroup(layout, se);
			break;
		case 2:
			createCompositionGroup(layout, se);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void createCompositionGroup(LinearLayout layout, SubjectEntity se) {

		// Each answer's content is read as a one-character label, one separator character, then
		// the text: "A.xxx" gives "A" and "xxx". Content shorter than two characters throws. Odd
		// rows are tinted here, while createRadioGroup tints even rows.
		for (int i = 0; i < se.getAnswers().size(); i++) {
			AnswerEntity ae = se.getAnswers().get(i);

			LinearLayout linearLayout = new LinearLayout(Single.this);
			linearLayout.setId(i);
			int margin = AppUtil.dip2px(Single.this, 10);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			if (i % 2 != 0) {
				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}

			TextView item = new TextView(Single.this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption);

			item.setBackgroundResource(R.drawable.radio_uncheck);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(item, params2);

			JDTextView optionView = new JDTextView(Single.this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);

			layout.addView(linearLayout);

			// The correct option is checked first, so a right choice shows only the green tick. A
			// wrong selection gets the red mark. In both cases the label letter is cleared so only
			// the drawable shows. Neither side is trimmed here.
			if (itemOption.equals(se.getCorrectTab())) {

				optionView.setTextColor(getResources()
						.getColor(R.color.my_green));
				item.setBackgroundResource(R.drawable.right);
				item.setText("");
			} else if (itemOption.equals(se.getSelectedOpt())) {
				optionView.setTextColor(Color.RED);
				item.setBackgroundResource(R.drawable.red_wrong);
				item.setText("");
			}

		}
	}

	/**
	 * 创建选项View
	 * 
	 * @param layout
	 * @param se
	 */
	@SuppressLint("NewApi")
	private void createRadioGroup(LinearLayout layout, SubjectEntity se) {

		for (int i = 0; i < se.getAnswers().size(); i++) {
			AnswerEntity ae = se.getAnswers().get(i);

			LinearLayout linearLayout = new LinearLayout(Single.this);
			int margin = AppUtil.dip2px(Single.this, 10);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(margin, margin, margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			if (i % 2 == 0) {
				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}

			TextView item = new TextView(Single.this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.white));
			// Same label/text split as in createCompositionGroup; here the label is trimmed for
			// display and for matching.
			String itemOption = ae.getContent().substring(0, 1);
			item.setText(itemOption.trim());
			item.setPadding(2, 2, 2, 10);
			item.setBackgroundResource(R.drawable.radio_uncheck);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(item, params2);

			JDTextView optionView = new JDTextView(Single.this, null);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);

			// Both the label and the correct tab are trimmed before comparing; the selected option
			// is compared untrimmed.
			if (itemOption.trim().equals(se.getCorrectTab().trim())) {

				optionView.setTextColor(getResources()
						.getColor(R.color.my_green));
				item.setBackgroundResource(R.drawable.right);
				item.setText("");
			} else if (itemOption.trim().equals(se.getSelectedOpt())) {
				optionView.setTextColor(Color.RED);
				item.setBackgroundResource(R.drawable.red_wrong);
				item.setText("");
			}
			layout.addView(linearLayout);
		}
	}

	/**
	 * Required by FilpperCallback; this page does not react to flipper changes.
	 */
	@Override
	public void subjectChange(int location) {

	}

	/**
	 * The public (View) signature is the one Android's android:onClick layout attribute needs; it
	 * simply closes the activity.
	 */
	public void doBack(View view) {
		finish();
	}

}
