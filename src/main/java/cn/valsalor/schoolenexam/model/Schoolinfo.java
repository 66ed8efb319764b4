/*
 * Links a member to a school with a content entry and a status code, all held as strings. It is
 * filled through the five-argument constructor, or through setters and public fields that share
 * the same state.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Schoolinfo implements Serializable {
	public String recordID;		// 流水号
	public String schoolID;		// 学校编号
	public String memberID;		// 会员编号
	/**
	 * The JSON array is kept as raw text; nothing here parses or checks it, so a malformed string
	 * is stored unchanged.
	 */
	public String content;		// 栏目内容(JSON数组)
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Schoolinfo() {
	}
	
	public Schoolinfo(String recordID, String schoolID, String memberID,
			String content, String istatus) {
		this.recordID = recordID;
		this.schoolID = schoolID;
		this.memberID = memberID;
		this.content = content;
		this.istatus = istatus;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordid) {
		this.recordID = recordid;
	}

	public String getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(String schoolid) {
		this.schoolID = schoolid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
