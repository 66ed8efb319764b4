/*
 * Holds one course purchase that links a member to a course, with the trade time and a status
 * code, all as strings. It is built empty and set field by field, or filled by the five-argument
 * constructor; all of that constructor's parameters are String, so swapped arguments still
 * compile.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Coursetrade implements Serializable {
	public String orderID;		// 流水编号
	public String memberID;		// 会员编号
	public String courseID;		// 课程编号
	public String ordertime;		// 交易时间
	/**
	 * The status is text, so checks must compare it with "1", not with the number 1.
	 */
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Coursetrade() {
	}
	
	public Coursetrade(String orderID, String memberID, String courseID,
			String ordertime, String istatus) {
		this.orderID = orderID;
		this.memberID = memberID;
		this.courseID = courseID;
		this.ordertime = ordertime;
		this.istatus = istatus;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderid) {
		this.orderID = orderid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseid) {
		this.courseID = courseid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
}
