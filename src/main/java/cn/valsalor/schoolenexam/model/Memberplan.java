/*
 * One member's plan for one stage: task, date range, exercise count and status.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 会员学习计划, one row per stage (table Memberplan).
 */
public class Memberplan implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberID;		// 会员编号
	public String taskID;		// 任务编号
	/**
	 * Undashed date strings, unlike Memberaccount's dashed ones.
	 */
	public String startdate;		// 开始日期(yyyyMMdd)
	public String enddate;		// 结束日期(yyyyMMdd)
	/**
	 * Number of exercises planned for this stage.
	 */
	public int total;		// 练习数量
	public String istatus;		// 有效状态
	public int stage;		// 阶段(1-学习，2-冲刺，3-复习)

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
}
