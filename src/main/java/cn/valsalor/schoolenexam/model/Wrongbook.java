/*
 * A serializable record of one wrong-answer entry, linking an exercise to a member with a
 * last-update date, a count of correct answers and a status; all fields are public and are also
 * reachable through accessors.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 错题本 (table Wrongbook). A null wrongID lets the insert pick the next _id.
 */
public class Wrongbook implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer wrongID;		// 编号
	public String exerciseID;		// 练习编号
	public String memberID;		// 会员编号
	/**
	 * Plain text, not a Date; AppUtil.format2YYYY_MM_DD produces this yyyy-MM-dd form.
	 */
	public String updatetime;		// 更新时间(yyyy-MM-dd)
	/**
	 * A primitive, so a new entry starts at 0 correct answers.
	 */
	public int rightnum;		// 正确次数
	public String istatus;		// 状态

	public Integer getWrongID() {
		return wrongID;
	}
	public void setWrongID(Integer wrongID) {
		this.wrongID = wrongID;
	}
	public String getExerciseID() {
		return exerciseID;
	}
	public void setExerciseID(String exerciseID) {
		this.exerciseID = exerciseID;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public int getRightnum() {
		return rightnum;
	}
	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
}
