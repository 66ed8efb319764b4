/*
 * Holds one in-site notice as strings: its title, body, publisher, publish time, audience range,
 * read time and status code. Instances come from the eight-argument constructor, or from setters
 * and public fields that share the same state.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Message implements Serializable {
	public String recordID;		// 站内通知编号
	public String messagetile;		// 标题
	public String content;		// 内容
	public String publisher;		// 发布者
	public String publishtime;		// 发布时间
	/**
	 * The all-members default named in the comment is not applied here. The no-argument
	 * constructor leaves range null, and the full constructor stores whatever value is passed.
	 */
	public String range;		// 发布范围(默认全体会员)
	/**
	 * The read time is kept apart from publishtime and stays null unless a constructor argument or
	 * setViewtime supplies it.
	 */
	public String viewtime;		// 阅读时间
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Message() {
	}

	public Message(String recordID, String messagetile, String content,
			String publisher, String publishtime, String range,
			String viewtime, String istatus) {
		this.recordID = recordID;
		this.messagetile = messagetile;
		this.content = content;
		this.publisher = publisher;
		this.publishtime = publishtime;
		this.range = range;
		this.viewtime = viewtime;
		this.istatus = istatus;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordid) {
		this.recordID = recordid;
	}

	public String getMessagetile() {
		return messagetile;
	}

	public void setMessagetile(String messagetile) {
		this.messagetile = messagetile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getViewtime() {
		return viewtime;
	}

	public void setViewtime(String viewtime) {
		this.viewtime = viewtime;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
	
}
