/*
 * Records one membership payment: the member, the amount, how and when it was paid, a remark and a
 * status code. Only the amount is numeric; the rest are strings, filled through the seven-argument
 * constructor, the setters or the public fields.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

public class Membertrade implements Serializable {
	public String orderID;		// 流水编号
	public String memberID;		// 会员编号
	/**
	 * This is an Integer, so an unset amount is null, and unboxing it for arithmetic throws
	 * NullPointerException.
	 */
	public Integer amount;		// 金额
	public String tradestyle;		// 交易方式(兑奖券、微信…)
	public String tradetime;		// 交易时间
	public String remark;		// 备注
	public String istatus;		// 有效状态(0-无效，1-有效，2-已过期)

	public Membertrade() {
	}
	
	/**
	 * amount is the only non-String parameter, so putting it in the wrong slot fails to compile,
	 * while any two of the String parameters can be swapped unnoticed.
	 */
	public Membertrade(String orderID, String memberID, Integer amount,
			String tradestyle, String tradetime, String remark, String istatus) {
		this.orderID = orderID;
		this.memberID = memberID;
		this.amount = amount;
		this.tradestyle = tradestyle;
		this.tradetime = tradetime;
		this.remark = remark;
		this.istatus = istatus;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderid) {
		this.orderID = orderid;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberid) {
		this.memberID = memberid;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getTradestyle() {
		return tradestyle;
	}

	public void setTradestyle(String tradestyle) {
		this.tradestyle = tradestyle;
	}

	public String getTradetime() {
		return tradetime;
	}

	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIstatus() {
		return istatus;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

}
