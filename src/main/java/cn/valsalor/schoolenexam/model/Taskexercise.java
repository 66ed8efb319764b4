/*
 * Links a task to one exercise, with the score earned and the stage it belongs to.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 任务练习 (table Taskexercise).
 */
public class Taskexercise implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Has a setter but no getter.
	 */
	public int taskexerciseID;		// 编号
	public String taskID;		// 任务编号
	public String exerciseID;		// 练习编号
	public int score;		// 得分
	/**
	 * Stage number of this link, also held per plan row in Memberplan.
	 */
	public int stage;		// 阶段

	public void setTaskexerciseID(int taskexerciseID) {
		this.taskexerciseID = taskexerciseID;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getExerciseID() {
		return exerciseID;
	}
	public void setExerciseID(String exerciseID) {
		this.exerciseID = exerciseID;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
}
