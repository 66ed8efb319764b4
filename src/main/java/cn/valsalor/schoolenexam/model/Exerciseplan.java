/*
 * Schedules one exercise under a task record on a planned date; the plan number is a primitive
 * int, while the other values are strings.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Exerciseplan implements Serializable {
	/**
	 * This is an int, so a plan made with the no-argument constructor has ID 0 until it is set,
	 * and the ID can never be null.
	 */
	public int planID;		// 练习计划编号
	public String taskID;// 记录号
	public String exerciseID;		// 练习编号
	public String plandate;		// 安排时间

	public Exerciseplan() {
	}

	public Exerciseplan(int planID, String taskID, String exerciseID,
			String plandate) {
		this.planID = planID;
		this.taskID = taskID;
		this.exerciseID = exerciseID;
		this.plandate = plandate;
	}

	public int getPlanID() {
		return planID;
	}

	public void setPlanID(int planid) {
		this.planID = planid;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskid) {
		this.taskID = taskid;
	}

	public String getExerciseID() {
		return exerciseID;
	}

	public void setExerciseID(String exerciseID) {
		this.exerciseID = exerciseID;
	}

	public String getPlandate() {
		return plandate;
	}

	public void setPlandate(String plandate) {
		this.plandate = plandate;
	}

}
