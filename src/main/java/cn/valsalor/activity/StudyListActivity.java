/*
 * Course list screen: it inflates the study_list layout, registers itself with SysApplication, and
 * then sets the title text to "课程进阶". Views are looked up in initView before initData writes to
 * them, because initData uses the title field that initView assigns.
 */
package cn.valsalor.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;

public class StudyListActivity extends BaseActivity {
	private TextView title;
	private ListView list;
	private static final int[] imageSrc = { R.drawable.course_a,
			R.drawable.course_b, R.drawable.video_course };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_list);
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
	}

	private void initData() {
		title.setText("课程进阶");
	}
}
