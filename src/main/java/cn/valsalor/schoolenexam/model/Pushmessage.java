/*
 * Records one text-message push to a member as strings: the member, the phone number it went to,
 * the push time and a status code. It is filled by the five-argument constructor, or by setters
 * and public fields that share the same state.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Pushmessage implements Serializable {
	public String recordID;		// 短信推送编号
	public String memberID;		// 会员编号
	/**
	 * The number is a String, so leading zeros and a plus sign are kept; no format is checked
	 * here.
	 */
	public String mobile;		// 手机号码
	public String pushtime;		// 推送时间
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Pushmessage() {
	}

	public Pushmessage(String recordID, String memberID, String mobile,
			String pushtime, String istatus) {
		this.recordID = recordID;
		this.memberID = memberID;
		this.mobile = mobile;
		this.pushtime = pushtime;
		this.istatus = istatus;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordid) {
		this.recordID = recordid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPushtime() {
		return pushtime;
	}

	public void setPushtime(String pushtime) {
		this.pushtime = pushtime;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
