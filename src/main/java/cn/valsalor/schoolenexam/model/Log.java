/*
 * Stores one operation log entry as strings: who acted, an operation code, a description, a type,
 * and the time it was logged. It is filled through the six-argument constructor, or through the
 * setters and public fields, which share the same state.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Log implements Serializable {
	public String logID;		// 日志编号
	public String memberID;		// 操作者
	public String operatecode;		// 操作编码
	public String operatememo;		// 操作说明
	public String operatetype;		// 操作类型
	public String updatetime;		// 日志记录时间

	public Log() {
	}
	
	/**
	 * All six parameters are Strings taken in order, so a swapped code and type still compile.
	 * Nothing is validated or defaulted here, including the time.
	 */
	public Log(String logID, String memberID, String operatecode,
			String operatememo, String operatetype, String updatetime) {
		this.logID = logID;
		this.memberID = memberID;
		this.operatecode = operatecode;
		this.operatememo = operatememo;
		this.operatetype = operatetype;
		this.updatetime = updatetime;
	}

	public String getLogID() {
		return logID;
	}

	public void setLogID(String logid) {
		this.logID = logid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public String getOperatecode() {
		return operatecode;
	}

	public void setOperatecode(String operatecode) {
		this.operatecode = operatecode;
	}

	public String getOperatememo() {
		return operatememo;
	}

	public void setOperatememo(String operatememo) {
		this.operatememo = operatememo;
	}

	public String getOperatetype() {
		return operatetype;
	}

	public void setOperatetype(String operatetype) {
		this.operatetype = operatetype;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
