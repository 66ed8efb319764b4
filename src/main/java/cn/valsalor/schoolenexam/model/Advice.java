/*
 * Carries one member's feedback entry as five plain strings, built either empty and filled through
 * the setters or filled in one step by the five-argument constructor. The fields are public as
 * well as having accessors, so both routes read and write the same state. Being Serializable, an
 * instance can pass through Java object serialization.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Advice implements Serializable {
	public String adviceID;		// 意见建议编号
	public String memberID;		// 会员编号
	public String advicetype;		// 类型(功能建议、界面风格、体验效果等)
	public String advicecontent;		// 主要内容
	public String updatetime;		// 提交时间

	public Advice() {
	}
	
	/**
	 * Arguments are stored in declaration order without checks, so a null argument stays null in
	 * the field.
	 */
	public Advice(String adviceID, String memberID, String advicetype,
			String advicecontent, String updatetime) {
		this.adviceID = adviceID;
		this.memberID = memberID;
		this.advicetype = advicetype;
		this.advicecontent = advicecontent;
		this.updatetime = updatetime;
	}

	public String getAdviceID() {
		return adviceID;
	}

	public void setAdviceID(String adviceid) {
		this.adviceID = adviceid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public String getAdvicetype() {
		return advicetype;
	}

	public void setAdvicetype(String advicetype) {
		this.advicetype = advicetype;
	}

	public String getAdvicecontent() {
		return advicecontent;
	}

	public void setAdvicecontent(String advicecontent) {
		this.advicecontent = advicecontent;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
}
