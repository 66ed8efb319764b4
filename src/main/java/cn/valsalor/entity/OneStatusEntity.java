/*
 * One group of the plan timeline: a stage name and the entries shown under it.
 */
package cn.valsalor.entity;

import java.util.List;

/**
 * 学习计划时间轴的一组：一个阶段及其条目
 */
public class OneStatusEntity {
	private String statusName;
	/**
	 * StatusExpandAdapter calls size() on this list, so it must be set before the group is shown.
	 */
	private List<TwoStatusEntity> twoList;

	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public List<TwoStatusEntity> getTwoList() {
		return twoList;
	}
	public void setTwoList(List<TwoStatusEntity> twoList) {
		this.twoList = twoList;
	}
}
