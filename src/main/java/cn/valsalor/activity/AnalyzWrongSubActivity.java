/*
 * Shows the wrong-answer analysis by reading the subject list from the intent extra "wrongSubject"
 * and passing each subject in turn to the page building inherited from Single.
 */
package cn.valsalor.activity;

import cn.valsalor.entity.SubjectEntity;

import java.util.List;

/**
 * 错题解析：每道错题一页（没有错题时为全部题目），页面与单题解析 Single 相同
 */
public class AnalyzWrongSubActivity extends Single {

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		List<SubjectEntity> subjects = (List<SubjectEntity>) getIntent()
				.getSerializableExtra("wrongSubject");
		for (SubjectEntity subject : subjects) {
			// Each subject is written to the inherited se field before fillSubjects() runs, one
			// call per subject in list order.
			se = subject;
			fillSubjects();
		}
	}
}
