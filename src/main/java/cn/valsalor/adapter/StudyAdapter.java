/*
 * Lists the answer options of one SubjectEntity as clickable rows that act like a radio group,
 * then moves to the next page once an option is picked. getView splits each answer's content into
 * an option letter and its text. It also clears the answer's selected flag and records the letter
 * view in textViewList. A click checks its own letter, unchecks the other recorded letters, stores
 * the letter as the subject's selected option, flags that answer selected and advances the
 * MyViewFilpper.
 */
package cn.valsalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.AnswerEntity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.view.MyViewFilpper;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends BaseAdapter {
	private Context context;
	private SubjectEntity se;
	private MyViewFilpper subjectFilpper;
	private List<AnswerEntity> answerEntityList;
	/**
	 * Holds the letter views of rows built so far, each tagged with its position, so a click can
	 * uncheck every other row.
	 */
	private List<TextView> textViewList;
	public StudyAdapter(Context context,SubjectEntity se, MyViewFilpper subjectFilpper) {
		this.context = context;
		this.se = se;
		this.subjectFilpper = subjectFilpper;
		// Answers are read once here, so getCount and getItem work on this list.
		this.answerEntityList = se.getAnswers();
		this.textViewList = new ArrayList<TextView>();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.study_item_list, null);
		if(convertView != null){
			if(position % 2 == 0){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.textViewBG));
			}
			final AnswerEntity answer = answerEntityList.get(position);
			// Building a row resets its answer's selected flag, so the flag only reflects a click
			// made after the row was built.
			answer.setSelected(false);
			String answerContent = answer.getContent();
			final TextView letterView = (TextView) convertView.findViewById(R.id.infoName);
			// The tag lets the click handler tell this row's letter view apart from the others in
			// textViewList.
			letterView.setTag(position);
			textViewList.add(letterView);
			final TextView answerView = (TextView) convertView.findViewById(R.id.answerText);
			// first character is the option letter, the answer text starts after the separator
			letterView.setText(answerContent.substring(0,1));
			// The content must be at least two characters long: "A.apple" gives letter "A" and
			// text "apple".
			answerView.setText(answerContent.substring(2));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					letterView.setBackgroundResource(R.drawable.radio_check);
					for(TextView textView: textViewList){
						// Views tagged with the clicked position are skipped, since they were just
						// set to checked.
						if(((Integer)textView.getTag()).intValue() != position){
							textView.setBackgroundResource(R.drawable.radio_uncheck);
						}
					}
					se.setSelectedOpt(letterView.getText().toString());
					answer.setSelected(true);
					// The flipper advances only after the choice is saved on se and on the answer.
					subjectFilpper.showNext();
				}
			});
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return answerEntityList.size();
	}
	@Override
	public Object getItem(int position) {
		return answerEntityList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
