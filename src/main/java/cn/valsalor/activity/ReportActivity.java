/*
 * Shows the result of a practice round. It takes the answered subjects from the launching Intent
 * and draws them as a numbered grid of five per row, marked right or wrong, with the count and
 * rate correct. Unless the "gongguTab" extra is true, it then writes the round into the local
 * database (answer records, wrong-answer book and the day's totals) and starts a background thread
 * that posts the totals to the server. Cells open a single subject, the analysis button opens the
 * wrong ones, and the luck button asks the server about a draw. Background threads report back
 * through the Handler, whose messages reach handleMessage on the main thread.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.MainActivity;
import cn.valsalor.R;
import cn.valsalor.database.DBAccess;
import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.schoolenexam.model.Exerciserecord;
import cn.valsalor.schoolenexam.model.Exerciseresult;
import cn.valsalor.schoolenexam.model.Wrongbook;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends Activity implements View.OnClickListener, Handler.Callback {

	/**
	 * Answered subjects from the Intent; their list order gives each grid number and the index
	 * stored in each cell's tag.
	 */
	private List<SubjectEntity> subjects;
	/**
	 * Filled in fillMatrix with each wrongly answered subject; when none are wrong it is replaced
	 * by the whole subjects list.
	 */
	private List<SubjectEntity> wrongSubject = new ArrayList<SubjectEntity>();
	
	private TextView correctNumView;
	private TextView totalNumView;
	private TextView analyTextView;
	private Button analyBtn;
	private Button luckBtn;
	
	private int correctNum = 0;
	private int costTime;
	private boolean gongguTab = false;
	
	/**
	 * Blank-answer string for type 3 subjects, built in fillMatrix: each distinct tag followed by
	 * "|", then "index^correctTab|" per subject, with the last bar removed, e.g. "T|4^x|5^y".
	 */
	private StringBuffer buf = new StringBuffer("");
	/**
	 * Created in onCreate with this activity as callback, so messages sent from MyThread are
	 * handled on the main thread.
	 */
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile);
		SysApplication.getInstance().addActivity(this);
		analyBtn = (Button)findViewById(R.id.wrongAna);
		analyBtn.setOnClickListener(this);
		findViewById(R.id.right_text).setVisibility(View.GONE);
		handler = new Handler(this);
		// Unchecked cast of the Intent extra; fillHeader and fillMatrix assume it is present.
		subjects = (List<SubjectEntity>) this.getIntent().getSerializableExtra("subjects");
		gongguTab = getIntent().getBooleanExtra("gongguTab", false);
		// fillHeader has to run first, because fillMatrix writes into views that fillHeader looks
		// up.
		fillHeader();
		fillMatrix();
		updateDBResult();
	}

	private void fillHeader() {
		correctNumView = (TextView)findViewById(R.id.profileInfo);
		totalNumView = (TextView)findViewById(R.id.totalPractise);
		totalNumView.setText(subjects.size() + "道");
		analyTextView = (TextView)findViewById(R.id.analyTextView);
		// Defaults to 0; this time is added to the day's stored duration in updateDBResult.
		costTime = this.getIntent().getIntExtra("cost_time", 0);
		luckBtn = (Button)findViewById(R.id.luckBtn);
		// The draw flag is shared static state; once set, the luck button is greyed out and gets
		// no listener, as in onActivityResult.
		if(ConstantData.hasShaked){
			luckBtn.setClickable(false);
			luckBtn.setEnabled(false);
			luckBtn.setBackgroundColor(this.getResources().getColor(R.color.greyText));
		}else{
			luckBtn.setOnClickListener(this);
		}
	}
	
	@SuppressLint("NewApi")
	private void fillMatrix(){
		// Ceiling of size / 5, e.g. 12 subjects give 2 + 1 = 3 rows.
		int totalLines = subjects.size()/5 + (subjects.size()%5==0?0:1);
		
		LinearLayout matrix = (LinearLayout)findViewById(R.id.scoreMatrix);
		
		LinearLayout.LayoutParams lpFW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		int margin = AppUtil.dip2px(this, 10);
		// Screen width less 120dp; each cell is width/5 square plus 10dp margin on each side, so a
		// full row takes screen width minus 20dp.
		int width = AppUtil.getWindowsWidth(this) - AppUtil.dip2px(this, 10)*12;
		// view 的宽高
		LinearLayout.LayoutParams lpWW = new LinearLayout.LayoutParams(width/5, width/5);
		// 设置 view 之间的间距
		lpWW.setMargins(margin, margin, margin, margin);
		
		for(int row = 0; row < totalLines; row++){
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			int lineNum = 5;
			// The last row holds the remainder, e.g. 12 % 5 = 2 cells, or a full 5 when the size
			// divides evenly.
			if(totalLines-1 == row){
				lineNum = subjects.size()%5==0?5:subjects.size()%5;
			}
			
			for(int col = 0; col < lineNum; col++){
				int index = row*5 + col;
				TextView item = new TextView(this);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(getResources().getColor(R.color.white));
				item.setText(String.valueOf(index+1));
				item.setPadding(2, 2, 2, 10);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				item.setTag(index);
				SubjectEntity entity = subjects.get(index);
				// A tag is added only if the buffer does not already contain it as a substring, so
				// a tag is never written twice.
				if(entity.getType()==3){
					if(!TextUtils.isEmpty(entity.getTag()) && !buf.toString().contains(entity.getTag())){
						buf.append(entity.getTag()).append("|");
					}
					buf.append(entity.getSubjectIndex()).append("^").append(entity.getCorrectTab()).append("|");
				}
				// Correct means the trimmed correct answer equals the selected option exactly; a
				// null or untrimmed selection counts as wrong.
				if(entity.getCorrectTab().trim().equals(entity.getSelectedOpt())){
					correctNum += 1;
					item.setBackgroundResource(R.drawable.radio_uncheck);
				}else{
					wrongSubject.add(entity);
					item.setBackgroundResource(R.drawable.wrong);
				}
				
				// Reads the index back from the cell's tag and opens that subject with its 1-based
				// number; blank answers are attached only for type 3.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						Intent intent = new Intent(ReportActivity.this, Single.class);
						SubjectEntity se = subjects.get(position);
						intent.putExtra("location", se);
						if(se.getType()==3){
							intent.putExtra("blankAns", buf.toString());
						}
						intent.putExtra("subjectIndex", position+1);
						startActivity(intent);
					}
				});

				ll.addView(item, lpWW);
			}
			matrix.addView(ll, lpFW);
		}
		
		// Strips the trailing separator left by the last append.
		if(buf.toString().endsWith("|")){
			this.buf.deleteCharAt(buf.lastIndexOf("|"));
		}
		this.correctNumView.setText(String.valueOf(correctNum));
		// The 1.0 factor forces floating division and the cast truncates, e.g. 7 of 12 gives
		// 58.33, shown as 58.
		int correctPercent = (int)(1.0*correctNum/subjects.size()*100);
		this.analyTextView.setText("共" + subjects.size() + "道，答对" + correctNum + "道，正确率" + correctPercent + "%");
		// wrong subjects
		if(wrongSubject.size() == 0){
			this.analyBtn.setText("全部解析");
			// With nothing wrong, the analysis button now covers every subject.
			wrongSubject = this.subjects;
		}
	}

	/**
	 * Looks up today's result row by date. If there is none, it inserts answer records and a new
	 * result. Otherwise it updates the records and adds this round to the stored totals. It then
	 * copies the day's study progress onto the result and starts MyThread type 1 or 2 to sync it.
	 */
	private void updateDBResult() {
		if(gongguTab == true)
			return;
		ExercisesAccess exercisesAccess = new ExercisesAccess(this);
		String todayDate = AppUtil.getNowFormatTime("yyyy-MM-dd");
		Exerciseresult result = exercisesAccess.getExerciseResultByTime(todayDate);
		// Counts again with the same rule as fillMatrix, because this method can run independently
		// of that field.
		int correctNum = 0;
		for(SubjectEntity subject : subjects){
			if(subject.getCorrectTab().trim().equals(subject.getSelectedOpt())){
				correctNum++;
			}
		}
		if(result == null){
			// insert
			insertDBRecordAndWrongBook();
			Exerciseresult newResult = new Exerciseresult();
			newResult.setMemberID(ConstantData.MEMBER_ID);
			newResult.setExercisesnum(subjects.size());
			newResult.setCorrectnum(correctNum);
			newResult.setUpdatetime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			newResult.setDuration(costTime);
			exercisesAccess.InsertExerciseResult(newResult);
			// The progress counts are set after the local insert, so they travel only in the
			// server request.
			Map<String, Integer> todayStuProcess = DBAccess.getTodayStuProcess(this, ConstantData.MEMBER_ID,
					newResult.getUpdatetime());
			newResult.setHasLearnPointNum(todayStuProcess.get("totalPoint"));
			newResult.setHasLearnCompNum(todayStuProcess.get("studyComNum"));
			newResult.setMasterPointNum(todayStuProcess.get("masterPoint"));
			newResult.setMasterCompNum(todayStuProcess.get("correctStudyComNum"));
			new MyThread(1, newResult).start();
		}else{
			// update
			updateDBRecordAndWrongBook();
			// 首先update统计信息
			Map<String, Integer> todayStuProcess = DBAccess.getTodayStuProcess(this, ConstantData.MEMBER_ID,
					result.getUpdatetime());
			result.setHasLearnPointNum(todayStuProcess.get("totalPoint"));
			result.setHasLearnCompNum(todayStuProcess.get("studyComNum"));
			result.setMasterPointNum(todayStuProcess.get("masterPoint"));
			result.setMasterCompNum(todayStuProcess.get("correctStudyComNum"));
			result.setMemberID(ConstantData.MEMBER_ID);
			// Totals add up across rounds, e.g. 10 earlier plus 12 now stores 22 exercises.
			result.setExercisesnum(result.getExercisesnum()+subjects.size());
			result.setCorrectnum(result.getCorrectnum()+correctNum);
			result.setUpdatetime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			result.setDuration(result.getDuration()+costTime);
			exercisesAccess.UpdateExerciseResult(result);
			new MyThread(2, result).start();
		}
	}

	/**
	 * 插入做题记录并更新错题本
	 */
	private void insertDBRecordAndWrongBook(){
		ExercisesAccess exercisesAccess = new ExercisesAccess(this);
		int resultId = exercisesAccess.getMaxResultId() + 1;
		String time = AppUtil.getNowFormatTime("yyyy-MM-dd");
		List<String> wrong2correctSub = new ArrayList<String>();
		for(SubjectEntity subject : subjects){
			Exerciserecord exerciserecord = new Exerciserecord();
			String exerciseId = subject.getExerciseId();
			exerciserecord.setRecordID(null);
			exerciserecord.setResultID(resultId);
			exerciserecord.setExerciseID(exerciseId);
			exerciserecord.setMemberID(ConstantData.MEMBER_ID);
			exerciserecord.setAnswer(subject.getSelectedOpt());
			if(subject.getCorrectTab().trim().equals(subject.getSelectedOpt())){
				exerciserecord.setIscorrect("对");
				wrong2correctSub.add(exerciseId);
			}else{
				exerciserecord.setIscorrect("错");
				this.updateWrongBook(exercisesAccess, exerciseId, time);
			}
			exerciserecord.setUpdatetime(time);
			exercisesAccess.InsertExerciserecord(exerciserecord);
		}
		// All correctly answered ids are removed in a single call.
		this.deleteWrongBookExercise(exercisesAccess, wrong2correctSub);
	}
	
	/**
	 * 更新做题记录和错题本
	 */
	private void updateDBRecordAndWrongBook(){
		ExercisesAccess exercisesAccess = new ExercisesAccess(this);
		int resultId = exercisesAccess.getMaxResultId();
		String time = AppUtil.getNowFormatTime("yyyy-MM-dd");
		List<String> wrong2correctSub = new ArrayList<String>();
		for(SubjectEntity subject : subjects){
			Exerciserecord exerciserecord = new Exerciserecord();
			String exerciseId = subject.getExerciseId();
			exerciserecord.setRecordID(null);
			exerciserecord.setResultID(resultId);
			exerciserecord.setExerciseID(exerciseId);
			exerciserecord.setMemberID(ConstantData.MEMBER_ID);
			exerciserecord.setAnswer(subject.getSelectedOpt());
			if(subject.getCorrectTab().trim().equals(subject.getSelectedOpt())){
				exerciserecord.setIscorrect("对");
				wrong2correctSub.add(exerciseId);
			}else{
				exerciserecord.setIscorrect("错");
				this.updateWrongBook(exercisesAccess, exerciseId, time);
			}
			exerciserecord.setUpdatetime(time);
			exercisesAccess.updateExerciserecord(exerciserecord);
		}
		this.deleteWrongBookExercise(exercisesAccess, wrong2correctSub);
	}
	
	/**
	 * 做对题目，删除错题本表
	 * @param exercisesAccess
	 * @param wrong2correctSub
	 */
	private void deleteWrongBookExercise(ExercisesAccess exercisesAccess, List<String> wrong2correctSub) {
		// Joins the ids with commas, e.g. ["7", "9"] becomes "7,9"; with an empty list nothing is
		// called.
		if(wrong2correctSub.size()>0){
			StringBuffer buf = new StringBuffer();
			for(String wrongExerciseId : wrong2correctSub){
				buf.append(wrongExerciseId).append(",");
			}
			buf.deleteCharAt(buf.lastIndexOf(","));
			exercisesAccess.deleteWrongbook(buf.toString());
		}
	}
	
	/**
	 * 插入或者更新错题本
	 */
	private void updateWrongBook(ExercisesAccess exercisesAccess, String exerciseId, String time) {
		// Upsert keyed on the exercise id; both branches reset the right count to 0 and the status
		// to "0".
		Wrongbook wrongbook = exercisesAccess.queryWrongBookByExerciseId(exerciseId);
		// 不存在则插入，否则更新
		if(wrongbook == null){
			wrongbook = new Wrongbook();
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
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back leaves through doBack. The method returns false for every key and never calls
		// super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.doBack(null);
		}
		return false;
	}
	
	/**
	 * The view argument is unused, and the back key passes null. The method sets the shared menu
	 * index to 1 before finishing.
	 */
	public void doBack(View view){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		ConstantData.currentMenuIndex=1;
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.wrongAna :
				Intent intent = new Intent(ReportActivity.this, AnalyzWrongSubActivity.class);
				intent.putExtra("blankAns", buf.toString());
				// wrongSubject is either the ArrayList built here or the Intent's list, and it is
				// cast to Serializable to travel as an extra.
				intent.putExtra("wrongSubject", (Serializable)wrongSubject);
				startActivity(intent);
				break;
			case R.id.luckBtn :
				// The server query runs off the main thread, and its outcome returns as a Handler
				// message.
				new MyThread(3, null).start();
				break;
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Codes come from MyThread: 1 means no draw yet and opens the shake screen with request
		// 100, 2 means already drawn, 0 means sync failed, and -1 means the draw is unavailable.
		switch(msg.what){
			// 没有参加
			case 1:
				Intent intent = new Intent(this, IndexShakeActivity.class);
				startActivityForResult(intent, 100);
				break;
			// 已经抽过
			case 2:
				Toast.makeText(ReportActivity.this, "今天您已经抽过奖了，明天再来吧", Toast.LENGTH_SHORT).show();
				break;
			// 同步做题记录失败
			case 0:
				Toast.makeText(this, "同步做题结果数据失败", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, "暂时不能抽奖，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 together with the shared draw flag disables the button, as in fillHeader.
		if(20 == resultCode && ConstantData.hasShaked){
			luckBtn.setClickable(false);
			luckBtn.setEnabled(false);
			luckBtn.setBackgroundColor(this.getResources().getColor(R.color.greyText));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Type 1 posts a new day's result, type 2 posts updated totals, and type 3 queries the draw
	 * and passes a null result. Network calls must stay off the Android main thread.
	 */
	class MyThread extends Thread{
		private int type;
		private Exerciseresult result;
		public MyThread(int type, Exerciseresult result){
			this.type = type;
			this.result = result;
		}
		
		public void run() {
			List<Parameter> params = new ArrayList<Parameter>();
			// insert or update exerciseresult
			if(result != null){
				params.add(new Parameter("hasLearnPointNum", String.valueOf(result.getHasLearnPointNum())));
				params.add(new Parameter("hasLearnCompNum", String.valueOf(result.getHasLearnCompNum())));
				params.add(new Parameter("masterPointNum", String.valueOf(result.getMasterPointNum())));
				params.add(new Parameter("masterCompNum", String.valueOf(result.getMasterCompNum())));
			}
			if(type==1){
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				params.add(new Parameter("exerciseNum", String.valueOf(result.getExercisesnum())));
				params.add(new Parameter("correctNum", String.valueOf(result.getCorrectnum())));
				params.add(new Parameter("duration", String.valueOf(result.getDuration())));
				params.add(new Parameter("updateTime", result.getUpdatetime()));
				try {
					AppUtil.httpPost(URLConstant.INSERT_RESULT, params, ReportActivity.this);
				} catch (Exception e) {
					// A failed post only produces message 0; a successful response is not read.
					handler.sendEmptyMessage(0);
				}
			}
			if(type==2){
				params.add(new Parameter("exerciseNum", String.valueOf(result.getExercisesnum())));
				params.add(new Parameter("correctNum", String.valueOf(result.getCorrectnum())));
				params.add(new Parameter("duration", String.valueOf(result.getDuration())));
				params.add(new Parameter("updateTime", result.getUpdatetime()));
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				try {
					AppUtil.httpPost(URLConstant.UPDATE_RESULT, params, ReportActivity.this);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
			if(type==3){
				params.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				params.add(new Parameter("times", AppUtil.getNowFormatTime("yyyy-MM-dd")));
				try {
					// A ret of -1 maps to message -1, any positive value to 2, and 0 or other
					// negatives to 1. Any exception, including bad JSON, also sends -1.
					String result = AppUtil.httpPost(URLConstant.GET_MEMBER_LUCK, params, ReportActivity.this);
					JSONObject json = new JSONObject(result);
					int ret = json.getInt("ret");
					if(ret == -1){
						handler.sendEmptyMessage(-1);
					}else if(ret > 0){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}
	}
}
