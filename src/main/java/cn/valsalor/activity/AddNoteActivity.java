/*
 * Lets the user write or edit the note for one exercise, stored per member. The exercise id comes
 * from the "exerciseId" intent extra, and initData loads the existing note for that id and
 * ConstantData.MEMBER_ID, prefills the editor and keeps an "n/500" counter up to date. Saving
 * inserts a new ExerciseNote when none was loaded and updates the loaded one otherwise, then
 * returns the text under "note" with result code 200. eExerciseNote is null until a note exists,
 * and after the first save it holds the inserted object.
 */
package cn.valsalor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.ExerciseNote;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;

public class AddNoteActivity extends BaseActivity implements OnClickListener {

	/**
	 * Serves as the counter's denominator; for example, 37 characters show as "37/500".
	 */
	private final int MAX_LENGTH = 500;
	private EditText inputEditText;
	private TextView saveNoteView;
	private TextView titleView;
	private TextView backView;
	private TextView counterTextView;
	private String exerciseId = "";
	private ExerciseNote eExerciseNote;

	private ExercisesAccess exercisesAccess;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_note_layout);
		SysApplication.getInstance().addActivity(this);
		// Replaces the "" default; getStringExtra returns null when the extra is absent.
		exerciseId = getIntent().getStringExtra("exerciseId");
		exercisesAccess = new ExercisesAccess(this);
		initView();
		initData();
	}

	private void initView() {
		counterTextView = (TextView) findViewById(R.id.counterText);
		inputEditText = (EditText) findViewById(R.id.inputText);
		titleView = (TextView) findViewById(R.id.titleCommon);
		saveNoteView = (TextView) findViewById(R.id.saveNote);
		saveNoteView.setVisibility(View.VISIBLE);
		saveNoteView.setOnClickListener(this);
		backView = (TextView) findViewById(R.id.back);
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.btn_back);
		// setCompoundDrawables draws nothing unless bounds are set, so the intrinsic minimum size
		// is applied first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backView.setCompoundDrawables(drawable, null, null, null);
	}

	@SuppressLint("NewApi")
	private void initData() {
		titleView.setText("添加笔记");
		System.out.println(titleView.getMaxLines());
		eExerciseNote = exercisesAccess.getExerciseNoteByIdMemberId(exerciseId,
				ConstantData.MEMBER_ID);
		// The watcher is added before the prefill below, so setting the saved text also updates
		// the counter.
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = inputEditText.getText().toString();
				counterTextView.setText(str.length() + "/" + MAX_LENGTH);
			}
		});
		// With no stored note the editor stays empty and the counter keeps its layout text until
		// the first edit.
		if (eExerciseNote != null) {
			inputEditText.setText(eExerciseNote.getContent());
			// The cursor starts at the end of a prefilled note, for example at 12 after a
			// 12-character prefill; typing then moves it as usual.
			inputEditText.setSelection(inputEditText.length());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.saveNote:
			// The first save creates and inserts a note; a later save in the same screen updates
			// that object instead.
			if (eExerciseNote == null) {
				eExerciseNote = new ExerciseNote();
				eExerciseNote.setExerciseId(exerciseId);
				eExerciseNote.setMemberId(ConstantData.MEMBER_ID);
				eExerciseNote.setUpdateTime(AppUtil
						.getNowFormatTime("yyy-MM-dd"));
				eExerciseNote.setContent(inputEditText.getText().toString());
				exercisesAccess.addExerciseNote(eExerciseNote);
			} else {
				eExerciseNote.setUpdateTime(AppUtil
						.getNowFormatTime("yyy-MM-dd"));
				eExerciseNote.setContent(inputEditText.getText().toString());
				exercisesAccess.updateExerciseNote(eExerciseNote);
			}
			Intent intent = new Intent();
			intent.putExtra("note", inputEditText.getText().toString());
			// The caller receives result code 200 and the saved text under "note".
			setResult(200, intent);
			break;
		default:
			break;
		}
		// Runs for every click that reaches this handler, so the screen closes after any click it
		// handles, not just a save.
		finish();
	}
}
