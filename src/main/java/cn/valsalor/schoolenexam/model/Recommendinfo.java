/*
 * Holds one recommended item as strings: a column title, a content summary, who published it, when
 * it was published, and a status code. Instances come from the six-argument constructor, or from
 * setters and public fields that share the same state. Being Serializable lets them pass through
 * Java object serialization.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Recommendinfo implements Serializable {
	public String recommendID;		// 推荐信息编号
	public String columntitle;		// 栏目标题
	public String columncontent;		// 内容摘要
	public String publisher;		// 发布者
	public String publishtime;		// 发布时间
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Recommendinfo() {
	}

	/**
	 * All six parameters are Strings taken in the order shown, so swapping the title and the
	 * summary still compiles; nulls are stored as given.
	 */
	public Recommendinfo(String recommendID, String columntitle,
			String columncontent, String publisher, String publishtime,
			String istatus) {
		this.recommendID = recommendID;
		this.columntitle = columntitle;
		this.columncontent = columncontent;
		this.publisher = publisher;
		this.publishtime = publishtime;
		this.istatus = istatus;
	}

	public String getRecommendID() {
		return recommendID;
	}

	public void setRecommendID(String recommendid) {
		this.recommendID = recommendid;
	}

	public String getColumntitle() {
		return columntitle;
	}

	public void setColumntitle(String columntitle) {
		this.columntitle = columntitle;
	}

	public String getColumncontent() {
		return columncontent;
	}

	public void setColumncontent(String columncontent) {
		this.columncontent = columncontent;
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

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
