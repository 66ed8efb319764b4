/*
 * Stores one answer a member gave to one exercise, with whether it was right, a time and a remark.
 * There is no explicit constructor, so every field starts null and is filled through the setters
 * or the public fields. Its resultID has the same Integer type as the resultID of Exerciseresult.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Exerciserecord implements Serializable {
	/**
	 * A fixed serial version keeps earlier serialized copies readable after recompiling, as long
	 * as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	public Integer recordID;		// 记录编号
	public Integer resultID;		// 作答编号
	public String exerciseID;		// 练习号
	public String memberID;		// 答题者
	public String answer;		// 用户提交的答案
	public String iscorrect;		// 是否正确(0-错误，1-正确)
	public String updatetime;		// 更新时间
	public String remark;		// 操作备注

	public Integer getRecordID() {
		return recordID;
	}
	public void setRecordID(Integer recordid) {
		this.recordID = recordid;
	}
	public Integer getResultID() {
		return resultID;
	}
	public void setResultID(Integer resultid) {
		this.resultID = resultid;
	}
	public String getExerciseID() {
		return exerciseID;
	}
	public void setExerciseID(String exerciseid) {
		this.exerciseID = exerciseid;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getIscorrect() {
		return iscorrect;
	}
	public void setIscorrect(String iscorrect) {
		this.iscorrect = iscorrect;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
