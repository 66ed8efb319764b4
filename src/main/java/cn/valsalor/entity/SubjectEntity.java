/*
 * One question as shown on a page: type, text, picture, options, analysis, correct-answer marker,
 * note and the user's chosen answer. It travels between screens inside serialized lists, so every
 * field must itself be serializable.
 */
package cn.valsalor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一道题目，由 DBAccess.parseExercise2Sub 从练习生成
 */
public class SubjectEntity implements Serializable {
	/**
	 * Fixed at 1 so serialized subjects read back consistently.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * index and subjectIndex are separate fields with their own accessors.
	 */
	private int index;
	// 1-选择题，2-作文题，3-填空题
	private int type;
	/**
	 * value and image have setters only.
	 */
	private int value;
	private String image;
	private String source;
	private String exerciseId;
	private String content;
	private String analysis;
	private int subjectIndex;
	private String correctTab;
	private String note;
	/**
	 * Options for choice questions; AnswerEntity is Serializable, so the list serializes with the
	 * subject.
	 */
	private List<AnswerEntity> answers;
	private String tag;
	// 用户的答案，未作答时为null
	private String selectedOpt;

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getExerciseId() {
		return exerciseId;
	}
	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAnalysis() {
		return analysis;
	}
	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}
	public int getSubjectIndex() {
		return subjectIndex;
	}
	public void setSubjectIndex(int subjectIndex) {
		this.subjectIndex = subjectIndex;
	}
	public String getCorrectTab() {
		return correctTab;
	}
	public void setCorrectTab(String correctTab) {
		this.correctTab = correctTab;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public List<AnswerEntity> getAnswers() {
		return answers;
	}
	public void setAnswers(List<AnswerEntity> answers) {
		this.answers = answers;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getSelectedOpt() {
		return selectedOpt;
	}
	public void setSelectedOpt(String selectedOpt) {
		this.selectedOpt = selectedOpt;
	}
}
