/*
 * A serializable record of one video course row: descriptive text fields, a whole-minute length
 * and bookkeeping fields for update time, editing, auditing and status. Every field is public, so
 * callers can set them directly as well as through the accessors.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 视频课程 (table Videocourses). A null courseID lets the insert pick the next _id.
 */
public class Videocourses implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable while the set of fields is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer so it can stay null; there is no setter, so the id can be assigned only by
	 * writing this public field.
	 */
	public Integer courseID;		// 课程编号
	public String videotitle;		// 标题
	public String videofile;		// 视频地址
	public String speaker;		// 主讲人
	/**
	 * A primitive int, so a new instance reports 0 minutes until it is set.
	 */
	public int videolength;		// 时长(分钟)
	public String videocontent;		// 内容简介
	public String videotype;		// 视频格式
	public String tag;		// 标签
	public String updatetime;		// 更新时间
	public String editor;		// 编辑
	public String auditor;		// 审核
	public String istatus;		// 有效状态

	public Integer getCourseID() {
		return courseID;
	}
	public String getVideotitle() {
		return videotitle;
	}
	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}
	public String getVideofile() {
		return videofile;
	}
	public void setVideofile(String videofile) {
		this.videofile = videofile;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	public int getVideolength() {
		return videolength;
	}
	public void setVideolength(int videolength) {
		this.videolength = videolength;
	}
	public String getVideocontent() {
		return videocontent;
	}
	public void setVideocontent(String videocontent) {
		this.videocontent = videocontent;
	}
	public String getVideotype() {
		return videotype;
	}
	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getEditor() {
		return editor;
	}
	public void setEditor(String editor) {
		this.editor = editor;
	}
	public String getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
}
