/*
 * Records one member's playback of one course: where playback reached, how many times it was
 * played, and when the record last changed. An instance is filled by the six-argument constructor,
 * or field by field through the setters or the public fields, which share the same state.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Courserecord implements Serializable {
	public String recordID;		// 点播记录编号
	public String courseID;		// 课程编号
	public String memberID;		// 会员编号
	/**
	 * Both counters are Integer, not int, so an unset value is null rather than 0, and unboxing it
	 * into an int throws NullPointerException.
	 */
	public Integer playtime;		// 播放进度(播放到第几分钟)
	public Integer playnum;		// 播放次数
	public String updatetime;		// 更新时间

	public Courserecord() {
	}

	public Courserecord(String recordID, String courseID, String memberID,
			Integer playtime, Integer playnum, String updatetime) {
		this.recordID = recordID;
		this.courseID = courseID;
		this.memberID = memberID;
		this.playtime = playtime;
		this.playnum = playnum;
		this.updatetime = updatetime;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordid) {
		this.recordID = recordid;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseid) {
		this.courseID = courseid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public Integer getPlaytime() {
		return playtime;
	}

	public void setPlaytime(Integer playtime) {
		this.playtime = playtime;
	}

	public Integer getPlaynum() {
		return playnum;
	}

	public void setPlaynum(Integer playnum) {
		this.playnum = playnum;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
