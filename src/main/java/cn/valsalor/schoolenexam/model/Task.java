/*
 * A task definition with its title, exercise count, repeat count and status; a plain holder with
 * public fields and accessors.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 任务 (table Task).
 */
public class Task implements Serializable {
	private static final long serialVersionUID = 1L;
	public String taskID;		// 任务编号
	public String tasktitle;		// 任务名称
	/**
	 * Count of exercises in the task; repeatnum is kept separately.
	 */
	public int exercisenum;		// 练习数量
	public int repeatnum;		// 重复次数
	public String istatus;		// 有效状态

	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getTasktitle() {
		return tasktitle;
	}
	public void setTasktitle(String tasktitle) {
		this.tasktitle = tasktitle;
	}
	public int getExercisenum() {
		return exercisenum;
	}
	public void setExercisenum(int exercisenum) {
		this.exercisenum = exercisenum;
	}
	public int getRepeatnum() {
		return repeatnum;
	}
	public void setRepeatnum(int repeatnum) {
		this.repeatnum = repeatnum;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
}
