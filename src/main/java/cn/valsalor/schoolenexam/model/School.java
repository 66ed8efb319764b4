/*
 * Holds one school's ID, name, region and status code as strings. Unlike the other model classes
 * here, its fields are private, so every read and write goes through the getters and setters.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class School implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies readable across recompiles, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String schoolID;		// 学校编号
	private String schoolname;		// 学校名称
	private String region;		// 所属地区
	private String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public School() {
	}

	public School(String schoolID, String schoolname, String region,
			String istatus) {
		this.schoolID = schoolID;
		this.schoolname = schoolname;
		this.region = region;
		this.istatus = istatus;
	}

	public String getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(String schoolid) {
		this.schoolID = schoolid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
