/*
 * Describes one knowledge point as strings: its title, the ID of the point above it, a category,
 * an order key and a status. Callers fill it through the six-argument constructor, the setters or
 * the public fields, which all touch the same state. Nothing here checks that parentID names an
 * existing point.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Exampoint implements Serializable {
	public String exampointID;		// 知识点编号
	public String pointtitle;		// 知识点标题(名字)
	public String parentID;		// 上级知识点编号
	public String category;		// 类别，用于区分知识点类别(如GRE、GMAT、市事等)
	/**
	 * The order key is a String, so sorting it as text puts "10" before "2"; numeric order needs
	 * parsing first.
	 */
	public String pointorder;		// 序号
	public String istatus;		// 当前状态(0-无效，1-有效，2-待审核)

	public Exampoint() {
	}
	
	public Exampoint(String exampointID, String pointtitle, String parentID,
			String category, String pointorder, String istatus) {
		this.exampointID = exampointID;
		this.pointtitle = pointtitle;
		this.parentID = parentID;
		this.category = category;
		this.pointorder = pointorder;
		this.istatus = istatus;
	}

	public String getExampointID() {
		return exampointID;
	}

	public void setExampointID(String exampointid) {
		this.exampointID = exampointid;
	}

	public String getPointtitle() {
		return pointtitle;
	}

	public void setPointtitle(String pointtitle) {
		this.pointtitle = pointtitle;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentid) {
		this.parentID = parentid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPointorder() {
		return pointorder;
	}

	public void setPointorder(String pointorder) {
		this.pointorder = pointorder;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
