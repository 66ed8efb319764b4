/*
 * Points and balance for one member; the member centre shows score, or 0 when no record exists.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 会员积分 (table Memberaccount).
 */
public class Memberaccount implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberID;		// 会员编号
	/**
	 * The balance, kept separately from score.
	 */
	public int account;		// 账户余额
	public int score;		// 积分
	/**
	 * These dates use dashes, unlike the undashed dates in Memberplan.
	 */
	public String starttime;		// 开始时间(yyyy-MM-dd)
	public String updatetime;		// 更新时间(yyyy-MM-dd)

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public int getAccount() {
		return account;
	}
	public void setAccount(int account) {
		this.account = account;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
