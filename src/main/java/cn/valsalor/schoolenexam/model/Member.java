/*
 * Member record with public fields and matching accessors; it is Serializable, so it can pass
 * between screens. The member centre reads nickName from it and shows an empty string when the
 * record or the nickname is missing.
 */
package cn.valsalor.schoolenexam.model;

import java.io.Serializable;

/**
 * 会员 (table Member).
 */
public class Member implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The same id string used as ConstantData.MEMBER_ID and in the local table's memberID column.
	 */
	public String memberID;		// 会员编号
	public String mobileno;		// 手机号码
	public String schoolID;		// 学校编号
	public String password;		// 密码
	public String logintime;		// 登录时间
	public String photo;		// 头像
	/**
	 * A boxed Integer, so it may be null; it has a getter but no setter.
	 */
	public Integer loginnum;		// 登录次数
	public String istatus;		// 有效状态
	/**
	 * Also written by MemberActivity through the local table's "nickname" column after an edit.
	 */
	public String nickName;		// 昵称

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getSchoolID() {
		return schoolID;
	}
	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLogintime() {
		return logintime;
	}
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public Integer getLoginnum() {
		return loginnum;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
