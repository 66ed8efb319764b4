/*
 * One dated entry of the plan timeline with a finished flag.
 */
package cn.valsalor.entity;

/**
 * 学习计划时间轴的一个条目
 */
public class TwoStatusEntity {
	private String statusName;
	// yyyyMMdd
	private String completeTime;
	/**
	 * Decides the blue or grey text and marker in StatusExpandAdapter.
	 */
	private boolean isfinished;

	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public boolean isIsfinished() {
		return isfinished;
	}
	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}
}
