/*
 * Shows a read-only review of the questions saved with one note. It reads the note time from the
 * launching intent, loads the current member's matching exercises from the database and turns them
 * into subject entities. It then builds one page per subject inside the flipper. Each page has an
 * HTML stem rendered from an asset template, option rows that mark the correct and wrongly chosen
 * answers, and a block with the correct tab, the analysis and the user's note. When the flipper
 * reports a page change, subjectChange records the position and that subject's answers.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.AnswerEntity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.view.FilpperCallback;
import cn.valsalor.view.MyViewFilpper;

import java.io.InputStream;
import java.util.List;

/**
 * 我的笔记-查看笔记页面
 */
public class CheckNoteActivity extends Activity implements FilpperCallback{
	private TextView titleView;
	LayoutInflater inflater = null;
	/**
	 * Holds one child page per subject, added in the same order as subjects, so a flipper position
	 * is also an index into subjects.
	 */
	private MyViewFilpper subjectFilpper = null;//题目视图流
	private List<SubjectEntity>subjects = null;//题库 
	/**
	 * Incremented once per loop pass in fillSubjects, so after it finishes it equals
	 * subjects.size() and is passed to the flipper as its item count.
	 */
	private int totalSubjectCount = 0;//题目总数
	
	/**
	 * Answers of the subject the flipper currently shows; refreshed in subjectChange.
	 */
	private List<AnswerEntity> currentAnswerGroup = null;//当前题目的答案
	
	/**
	 * Zero-based index of the visible subject, as reported by the flipper callback.
	 */
	private int currentSubjectLocation=0;//当前选择的题目



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study);
		// Registers this activity with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}
	
	private void initView(){
		inflater = LayoutInflater.from(this);
		//不需要交卷功能
		findViewById(R.id.right_text).setVisibility(View.GONE);
		findViewById(R.id.card).setVisibility(View.GONE);
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("笔记题目");
	}
	
	private void initData(){
		fillSubjects();
	}
	
	/**
	 * Builds every page: the layout is chosen by type (1 word, 2 composition, 3 fill-blank), and
	 * the rest of the loop fills views found by shared ids. For example, the third of five
	 * subjects shows "3" and "/5".
	 */
	private void fillSubjects(){
		subjectFilpper = (MyViewFilpper) findViewById(R.id.subjectViewFilpper);
		try {
			// The "note_time" extra selects which note's exercises to load, and the member id
			// limits them to the current member.
			String noteTime = getIntent().getStringExtra("note_time");
			List<Exercises>exerciseList = DBAccess.getExerciseByNoteTime(this, noteTime,ConstantData.MEMBER_ID);
			// Exceptions from loading or parsing are only printed; the loop below then runs on
			// whatever subjects holds.
			subjects = DBAccess.parseExercise2Sub(exerciseList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < subjects.size(); i++) {
			SubjectEntity se = subjects.get(i);
			totalSubjectCount ++;
			LinearLayout item = null;
			if (se.getType() == 2) {//作文题目
				// Composition pages make compoRelayout visible and show the subject index in
				// parentheses, so index 4 displays "(4)".
				item = (LinearLayout) View.inflate(this,R.layout.check_note, null);
				RelativeLayout relativeLayout = (RelativeLayout) item.findViewById(R.id.compoRelayout);
				relativeLayout.setVisibility(View.VISIBLE);
				TextView studyTypeView = (TextView)item.findViewById(R.id.indexTitle);
				studyTypeView.setText("作文题目笔记");
				TextView composiIndex = (TextView)item.findViewById(R.id.composiIndex);
				composiIndex.setText("("+se.getSubjectIndex()+")");
			}else if (se.getType() == 3) {//填空题目
				// Fill-blank pages start as an empty LinearLayout that fillBlankViewFlipper fills
				// with its own inflated layout and WebView setup.
				item = new LinearLayout(this);
				fillBlankViewFlipper(se, item);
			}else if (se.getType() == 1) {//单词题目
				item = (LinearLayout) View.inflate(this, R.layout.check_note_word, null);
				((TextView)item.findViewById(R.id.indexTitle)).setText("单词题目笔记");
			}
			
			
			// All three page layouts expose the same ids (subjectContent, subjectIndex,
			// totalIndex, answerLayout, analyLayout), which lets the remaining steps treat every
			// type alike.
			WebView sContentView = (WebView) item.findViewById(R.id.subjectContent);
			// Type 3 is skipped because fillBlankViewFlipper has already configured this WebView
			// through initWebView, including its JavaScript hook.
			if(se.getType() != 3){
				AppUtil.initWebView(sContentView);
			}
			TextView sIndexView = (TextView)item.findViewById(R.id.subjectIndex);
			TextView sTotalView = (TextView)item.findViewById(R.id.totalIndex);
			
			//设置每个题目的题干
			String source = se.getSource();
			String sContent = se.getContent();
			// A non-empty source is shown as a bracketed prefix: source "A" with content "B"
			// becomes "[A] B".
			if(!TextUtils.isEmpty(source)){
				sContent = "["+source+"] "+sContent;
			}
			try {
				// The asset template's placeholders are filled by plain string replacement, so the
				// subject content is inserted as raw HTML. The asset base URL lets the relative
				// font path font/myFontFamily.ttf resolve inside assets. For type 3 this is a
				// second load into the WebView set up in fillBlankViewFlipper, and its
				// onPageFinished hook runs for this load as well.
				InputStream in = getAssets().open("sample.html");
				byte[] tmp = AppUtil.readInputStream(in);
				// new String(bytes) decodes with the platform default charset, which is UTF-8 on
				// Android.
				String htmlContent = new String(tmp).replace("@fontName0", "myFontFamily").replace("@fontPath0", "font/myFontFamily.ttf");
				htmlContent = htmlContent.replace("@content", sContent);
				
				AppUtil.setWebViewLayout(sContentView);
				String baseurl="file:///android_asset/";			
				sContentView.loadDataWithBaseURL(baseurl,htmlContent, "text/html",  "utf-8",null);
	        } catch (Exception e) {
				e.printStackTrace();
	        }
		    // The displayed index is one-based (i+1), and the total is shown as "/n" beside it.
		    sIndexView.setText(String.valueOf(i+1));
		    sTotalView.setText("/"+subjects.size());
		    
		    LinearLayout answerLayout = (LinearLayout)item.findViewById(R.id.answerLayout);
			LinearLayout analyLayout = (LinearLayout)item.findViewById(R.id.analyLayout);
	    	// Option rows appear only for types 1 and 2, as decided in createAnswerView; the
	    	// analysis block is added for every type.
	    	createAnswerView(answerLayout, se);
	        createAnalyView(se, analyLayout);
		    
	    	subjectFilpper.addView(item);
		}
		// Called after the loop so the flipper gets the final page count; setCallback makes this
		// activity receive subjectChange.
		subjectFilpper.setTotalItemCounts(totalSubjectCount);
		subjectFilpper.setCallback(this);
	}
	
	public void fillBlankViewFlipper(SubjectEntity se, LinearLayout item) {
		String sContent = se.getContent();
		
		LinearLayout blankLayout = (LinearLayout) View.inflate(this,R.layout.ana_blank_subject, null) ;
	    item.addView(blankLayout);
	    
	    ((TextView)item.findViewById(R.id.indexTitle)).setText("填空题目笔记");
	    final WebView blankWebView = (WebView) item.findViewById(R.id.subjectContent);
		initWebView(blankWebView,se);
		try {
			       InputStream in = getAssets().open("sample.html");
			       byte[] tmp = AppUtil.readInputStream(in);
			       String htmlContent = new String(tmp);
			       
			       
			       //加载填空题webview的高度
			      	AppUtil. setWebViewLayout(blankWebView);
					
			      	blankWebView.loadDataWithBaseURL(null,htmlContent.replace("@content", sContent), "text/html",  "utf-8",null);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * JavaScript is enabled because onPageFinished calls the page's disableInput function with the
	 * subject's tag. This turns the blanks into read-only fields after every load.
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView(WebView webView,final SubjectEntity se) {
		WebSettings settings = webView.getSettings();
		//javascript 脚本支持，默认是不启动的
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//浏览器重新排列网页内容
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		//设置webview 视图的背景色
		webView.setBackgroundResource(R.color.transparent);//透明色.
		//设置webview 是否支持zoom功能,不支持
		settings.setBuiltInZoomControls(false);
		settings.setFixedFontFamily("sans-serif-light");
		//设置WebViewClient，页面加载完后禁用输入
		webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            // The tag is placed inside double quotes as the single string argument of
	            // disableInput.
	            view.loadUrl("javascript:disableInput(\""+se.getTag()+"\")");
	        }

        });
		// Sets the default text size of the page to 20, independent of the settings above.
		webView.getSettings().setDefaultFontSize(20);

		//设置支持JS对话框
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		
	}
	
	// 答案与解析
	private void createAnalyView(SubjectEntity single,
			LinearLayout answerLayout) {
		// Appends four TextViews to the given layout, which fillSubjects passes as analyLayout: an
		// analysis heading, the correct answer plus analysis, a note heading and the note text.
		// All four share one LayoutParams instance with a 10dp top margin.
		TextView sContentView = new TextView(this);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, AppUtil.dip2px(this, 10), 0, 0);
		sContentView.setLayoutParams(params);
		sContentView.setText("题目分析");
		sContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		sContentView.setTextColor(getResources().getColor(
				R.color.grey_text));

		TextView singleAnswerAnalysis = new TextView(this);
		singleAnswerAnalysis.setLayoutParams(params);
		StringBuffer buf = new StringBuffer("正确答案是");
		// The <br> puts the analysis on the line below the correct tab after Html.fromHtml. Any
		// markup in the analysis is rendered too: tab "B" shows "正确答案是B", then the analysis on the
		// next line.
		buf.append(single.getCorrectTab() + "<br>");
		buf.append(single.getAnalysis());
		singleAnswerAnalysis.setText(Html
				.fromHtml(buf.toString()));
		singleAnswerAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		TextView noteIndex = new TextView(this);
		noteIndex.setLayoutParams(params);
		noteIndex.setText("我的笔记");
		noteIndex.setTextColor(getResources().getColor(
				R.color.grey_text));
		noteIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		TextView noteView = new TextView(this);
		noteView.setLayoutParams(params);
		noteView.setText(single.getNote());
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		answerLayout.addView(sContentView);
		answerLayout.addView(singleAnswerAnalysis);
		answerLayout.addView(noteIndex);
		answerLayout.addView(noteView);
	}

	private void createAnswerView(LinearLayout layout, SubjectEntity se) {
		// Only word (1) and composition (2) subjects get option rows; fill-blank subjects show
		// their answers inside the WebView.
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

	// 创建作文答案选择列表
	@SuppressLint("NewApi")
	private void createCompositionGroup(LinearLayout layout, SubjectEntity se) {
		
		// Each answer's content is read as a one-letter option, a separator and the option text.
		// Content "A.xyz" gives the label "A" (substring(0,1)) and the text "xyz" (substring(2)).
		for (int i = 0; i < se.getAnswers().size(); i++) {
			AnswerEntity ae=se.getAnswers().get(i);
			LinearLayout linearLayout = new LinearLayout(this);
			// Rows get ids 0 to n-1 in answer order.
			linearLayout.setId(i);
			int margin = AppUtil.dip2px(this, 10);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);  
			linearLayout.setPadding(margin, margin,
					margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Shades rows at odd indices 1, 3 and so on, whereas createRadioGroup shades even
			// indices.
			if (i%2!=0) {//奇数行更改背景色
				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}
			TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(
					R.color.white));
			String itemOption=ae.getContent().substring(0, 1);
			item.setText(itemOption);
			item.setBackground(getResources().getDrawable(
					R.drawable.radio_uncheck));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			
			linearLayout.addView(item, params2);
			
			TextView optionView=new TextView(this);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
			layout.addView(linearLayout);
			// The correct option gets green text and the right icon with its letter cleared.
			// Otherwise, an option equal to the user's selection gets red text and the wrong icon.
			// When the selection is the correct option, only the green marking appears.
			if(itemOption.equals(se.getCorrectTab())){
				optionView.setTextColor(getResources().getColor(
						R.color.my_green));
				item.setBackground(getResources().getDrawable(
						R.drawable.right));
				item.setText("");
			}else{
				// 选择答案错误
				if (itemOption.equals(se.getSelectedOpt())) {
					optionView.setTextColor(Color.RED);
					item.setBackground(getResources().getDrawable(
							R.drawable.red_wrong));
					item.setText("");
			    }
			}
		}
	}

	// 创建选择题答案选择列表
	@SuppressLint("NewApi")
	private void createRadioGroup(LinearLayout layout, SubjectEntity se) {
		// Builds the same letter-plus-text rows as createCompositionGroup, but shades even-indexed
		// rows and adds each row after its marking is applied.
		for (int i = 0; i < se.getAnswers().size(); i++) {
			AnswerEntity ae=se.getAnswers().get(i);
			LinearLayout linearLayout = new LinearLayout(this);
			int margin = AppUtil.dip2px(this, 10);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(margin, 0, margin, 0);
			linearLayout.setLayoutParams(params);  
			linearLayout.setPadding(margin, margin,
					margin, margin);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (i%2==0) {//奇数行更改背景色
				linearLayout.setBackgroundColor(getResources().getColor(
						R.color.textViewBG));
			}
			TextView item = new TextView(this);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(
					R.color.white));
			String itemOption=ae.getContent().substring(0, 1);
			item.setText(itemOption);
			// The larger bottom padding (10 versus 2) lifts the letter inside the radio
			// background.
			item.setPadding(2, 2, 2, 10);
			item.setBackground(getResources().getDrawable(
					R.drawable.radio_uncheck));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			
			linearLayout.addView(item, params2);
			
			TextView optionView=new TextView(this);
			optionView.setText(ae.getContent().substring(2));
			optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			linearLayout.addView(optionView);
		
			
			if(itemOption.equals(se.getCorrectTab())){
				optionView.setTextColor(getResources().getColor(
						R.color.my_green));
				item.setBackground(getResources().getDrawable(
						R.drawable.right));
				item.setText("");
			}else{
				if (itemOption.equals(se.getSelectedOpt())) {
					optionView.setTextColor(Color.RED);
					item.setBackground(getResources().getDrawable(
							R.drawable.red_wrong));
					item.setText("");
				}
			}
			layout.addView(linearLayout);
		}
	}
	
	
	@Override
	public void subjectChange(int location){
		// location indexes subjects directly because pages were added to the flipper in list
		// order.
		currentSubjectLocation = location;
		currentAnswerGroup = subjects.get(currentSubjectLocation).getAnswers();
	}
	
	//返回
	public void doBack(View view) {
		// Takes a View parameter, a signature that fits a layout's onClick attribute; it simply
		// closes the screen.
		finish();
	}

}
