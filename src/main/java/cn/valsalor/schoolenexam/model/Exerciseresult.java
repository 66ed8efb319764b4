/*
 * Summarises one member's answering session for a plan: how many exercises were done, how many
 * were correct, when the session happened and how long it took. The public fields come with
 * accessors, while four private int counters can be reached only through their getters and
 * setters. With no explicit constructor, the Integer fields start null and the counters start at
 * 0.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Exerciseresult implements Serializable {
	public Integer resultID;		// 作答编号
	/**
	 * planID is a String here, while Exerciseplan keeps its planID as an int, so matching the two
	 * needs a conversion such as String.valueOf(plan.getPlanID()).
	 */
	public String planID;		// 计划编号
	public String memberID;		// 会员编号
	/**
	 * Both counts are Integer, so a ratio needs floating-point math: 3 correct out of 4 gives 3 /
	 * 4 = 0 in integer division. A null count throws on unboxing.
	 */
	public Integer exercisesnum;		// 练习数量
	public Integer correctnum;		// 正确数量
	public String updatetime;		// 更新时间
	public Integer duration;		// 耗时(分钟)
	
	private int hasLearnPointNum;
	private int hasLearnCompNum;
	private int masterPointNum;
	private int masterCompNum;
	
	public Integer getResultID() {
		return resultID;
	}
	public void setResultID(Integer resultid) {
		this.resultID = resultid;
	}
	public String getPlanID() {
		return planID;
	}
	public void setPlanID(String planid) {
		this.planID = planid;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}
	public Integer getExercisesnum() {
		return exercisesnum;
	}
	public void setExercisesnum(Integer exercisesnum) {
		this.exercisesnum = exercisesnum;
	}
	public Integer getCorrectnum() {
		return correctnum;
	}
	public void setCorrectnum(Integer correctnum) {
		this.correctnum = correctnum;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public Integer getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	public int getHasLearnPointNum() {
		return hasLearnPointNum;
	}
	public void setHasLearnPointNum(int hasLearnPointNum) {
		this.hasLearnPointNum = hasLearnPointNum;
	}
	public int getHasLearnCompNum() {
		return hasLearnCompNum;
	}
	public void setHasLearnCompNum(int hasLearnCompNum) {
		this.hasLearnCompNum = hasLearnCompNum;
	}
	public int getMasterPointNum() {
		return masterPointNum;
	}
	public void setMasterPointNum(int masterPointNum) {
		this.masterPointNum = masterPointNum;
	}
	public int getMasterCompNum() {
		return masterCompNum;
	}
	public void setMasterCompNum(int masterCompNum) {
		this.masterCompNum = masterCompNum;
	}

}
