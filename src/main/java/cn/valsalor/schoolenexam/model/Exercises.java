/*
 * Holds one exercise's question content together with its editing and review metadata, almost
 * entirely as strings. Values described as JSON are kept as raw text, so parsing is left to
 * whoever reads them. Two private int values can be reached only through their accessors.
 * Instances come from the no-argument constructor plus setters, or from the fifteen-argument
 * constructor, and the public fields share the same state as the accessors.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Exercises implements Serializable {
	public String exerciseID;		// 练习编号
	public String exercisetitle;		// 练习标题
	public String exerciseitem;		// 题目内容(JSON数据)
	public String resolution;		// 解析(JSON数据)
	public String answer;		// 参考答案(JSON数据)
	public String source;		// 出处(年份、考位、类型)
	public String exercisetype;
	public String examstyle;		// 练习类型(完全阅读、任务中心)
	/**
	 * This has the same String type as the exampointID of Exampoint, so the two can be compared
	 * with equals.
	 */
	public String exampointID;		// 知识点编号
	/**
	 * Difficulty is text, so a range check such as 1 to 5 needs Integer.parseInt first; parsing an
	 * empty or non-numeric value throws NumberFormatException.
	 */
	public String difficulty;		// 难度(1~5)
	public String tag;		// 标签(精选、浅度、APP测试…)
	public String updatetime;		// 修改时间
	public String trimmer;		// 修改者
	public String auditor;		// 审核者
	public String istatus;		// 当前状态(0-无效，1-有效，2-待审核)
	public String note; // 注释
	
	/**
	 * These two ints are private, start at 0 and are set by neither constructor, so they carry
	 * only what a caller stores through setCompositionNum and setCompositionIndex.
	 */
	private int compositionNum;
	private int compositionIndex;
	
	public Exercises() {
	}
	
	/**
	 * The fifteen String parameters are taken in the order shown. Because all of them share one
	 * type, swapping two arguments still compiles and silently stores each value in the other
	 * field. note is not a parameter, so it stays null until setNote is called.
	 */
	public Exercises(String exerciseID, String exercisetitle,
			String exerciseitem, String resolution, String answer,
			String source, String exercisetype, String examstyle,
			String exampointID, String difficulty, String tag,
			String updatetime, String trimmer, String auditor, String istatus) {
		this.exerciseID = exerciseID;
		this.exercisetitle = exercisetitle;
		this.exerciseitem = exerciseitem;
		this.resolution = resolution;
		this.answer = answer;
		this.source = source;
		this.exercisetype = exercisetype;
		this.examstyle = examstyle;
		this.exampointID = exampointID;
		this.difficulty = difficulty;
		this.tag = tag;
		this.updatetime = updatetime;
		this.trimmer = trimmer;
		this.auditor = auditor;
		this.istatus = istatus;
	}

	public String getExerciseID() {
		return exerciseID;
	}

	public void setExerciseID(String exerciseid) {
		this.exerciseID = exerciseid;
	}

	public String getExercisetitle() {
		return exercisetitle;
	}

	public void setExercisetitle(String exercisetitle) {
		this.exercisetitle = exercisetitle;
	}

	public String getExerciseitem() {
		return exerciseitem;
	}

	public void setExerciseitem(String exerciseitem) {
		this.exerciseitem = exerciseitem;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getExercisetype() {
		return exercisetype;
	}

	public void setExercisetype(String exercisetype) {
		this.exercisetype = exercisetype;
	}

	public String getExamstyle() {
		return examstyle;
	}

	public void setExamstyle(String examstyle) {
		this.examstyle = examstyle;
	}

	public String getExampointID() {
		return exampointID;
	}

	public void setExampointID(String exampointid) {
		this.exampointID = exampointid;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getTrimmer() {
		return trimmer;
	}

	public void setTrimmer(String trimmer) {
		this.trimmer = trimmer;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getCompositionNum() {
		return compositionNum;
	}

	public void setCompositionNum(int compositionNum) {
		this.compositionNum = compositionNum;
	}

	public int getCompositionIndex() {
		return compositionIndex;
	}

	public void setCompositionIndex(int compositionIndex) {
		this.compositionIndex = compositionIndex;
	}
	
}
