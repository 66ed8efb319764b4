/*
 * Reads and writes the member, school, member plan and member account tables through a DBUtil
 * helper, and builds leaderboard data from summed correct answers in the Exerciseresult table.
 * Insert and update methods copy model getters into ContentValues keyed by column name. Query
 * methods walk a Cursor into model objects or maps and close it before returning. Single-record
 * lookups return null when no row matches, so callers must check for it.
 */
package cn.valsalor.schoolenexam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.valsalor.database.DBUtil;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.schoolenexam.model.Member;
import cn.valsalor.schoolenexam.model.Memberaccount;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.schoolenexam.model.School;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberAccess {
	/**
	 * Set once in the constructor from DBUtil.getInstance; getDbUtil hands the same object to
	 * callers that need queries not wrapped here.
	 */
	private DBUtil dbUtil;
	public Context context;
	public MemberAccess(Context context){
		dbUtil = DBUtil.getInstance(context);
		this.context = context;
	}
	public void InsertMember(Member member){//插入会员
		ContentValues cv = new ContentValues();
		cv.put("mobileno", member.getMobileno());
		cv.put("memberid", member.getMemberID());
		cv.put("schoolID", member.getSchoolID());
		cv.put("password", member.getPassword());
		cv.put("logintime", member.getLogintime());
		cv.put("photo",member.getPhoto());
		cv.put("loginnum",member.getLoginnum());
		cv.put("istatus",member.getIstatus());
		cv.put("nickname",member.getNickName());
		dbUtil.insertData(SQLHelper.MEMBER_TABLE, cv);
	}
	/**
	 * Matches rows by memberID and overwrites only the columns put into cv; any column left out
	 * keeps its stored value.
	 */
	public void UpdateMember(Member u){//更新会员
		ContentValues cv = new ContentValues();
		cv.put("memberID", u.getMemberID());
		cv.put("mobileno", u.getMobileno());
		cv.put("schoolID", u.getSchoolID());
		cv.put("password", u.getPassword());
		cv.put("logintime", u.getLogintime());
		cv.put("photo",u.getPhoto());
		cv.put("loginnum",u.getLoginnum());
		cv.put("istatus",u.getIstatus());
		dbUtil.updateData(SQLHelper.MEMBER_TABLE, cv, " memberID = ?", new String[]{u.getMemberID()});
	}
	/**
	 * whereclause and args go straight to the selection and its ? placeholders, so null for both
	 * returns every school.
	 */
	public ArrayList<School> querySchool(String whereclause, String []args){//根据参数查询School列表
		Cursor c = dbUtil.selectData(SQLHelper.SCHOOL_TABLE,null, whereclause, args, null, null, null);
		ArrayList<School> list = new ArrayList<School>();
		// An empty result skips the loop and returns an empty list, not null.
		if (c.moveToFirst()) {
			do {
				School item = new School();
				// Columns are read by position, so the school table's column order must be id,
				// name, region, status for these setters to get the right values.
				item.setSchoolID(c.getString(0));//0 id
				item.setSchoolname(c.getString(1));
				item.setRegion(c.getString(2));
				item.setIstatus(c.getString(3));
				list.add(item);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}
	public void insertSchool(School item){//插入学校
		ContentValues cv = new ContentValues();
		cv.put("schoolID", item.getSchoolID());
		cv.put("schoolname", item.getSchoolname());
		cv.put("region", item.getRegion());
		cv.put("istatus",item.getIstatus());
		dbUtil.insertData(SQLHelper.SCHOOL_TABLE, cv);
	}
	public void deleteSchool(){//删除所有学校
		dbUtil.deleteData(SQLHelper.SCHOOL_TABLE, null, null);
	}
	public void insertMemberPlan(Memberplan item){
		ContentValues cv = new ContentValues();
		cv.put("memberID", item.getMemberID());
		cv.put("taskID", item.getTaskID());
		cv.put("startdate", item.getStartdate());
		cv.put("enddate", item.getEnddate());
		cv.put("enddate", item.getEnddate());
		cv.put("total", item.getTotal());
		cv.put("istatus",item.getIstatus());
		cv.put("stage",item.getStage());
		dbUtil.insertData(SQLHelper.MEMBERPLAN_TABLE, cv);
	}
	public void insertMemberAccount(Memberaccount item){
		ContentValues cv = new ContentValues();
		cv.put("memberID", item.getMemberID());
		cv.put("account", item.getAccount());
		cv.put("score", item.getScore());
		cv.put("starttime", item.getStarttime());
		cv.put("updatetime", item.getUpdatetime());
		dbUtil.insertData(SQLHelper.MEMBERACCOUNT_TABLE, cv);
	}
	public Memberaccount getMemberAccount(String memberID){//根据memberID查询会员账户
		Memberaccount memberAccount = null;
		Cursor c = dbUtil.selectData(SQLHelper.MEMBERACCOUNT_TABLE,null, "memberID = ?", new String[]{memberID}, null,  null, null);
		// On a fresh cursor moveToNext lands on the first row; only that row is read, and a
		// memberID with no account returns null.
		if (c.moveToNext()) {
			memberAccount = new Memberaccount();
			// Only account, score and memberID are filled; starttime and updatetime stay unset on
			// the returned object.
			memberAccount.setAccount(c.getInt(c.getColumnIndex("account")));
			memberAccount.setScore(c.getInt(c.getColumnIndex("score")));
			memberAccount.setMemberID(memberID);
		}
		c.close();
		return memberAccount;
	}
	public Memberplan getMemberPlan(String memberID){//根据memberID查询会员计划
		Memberplan memberPlan = null;
		Cursor c = dbUtil.selectData(SQLHelper.MEMBERPLAN_TABLE,null, "memberID = ?", new String[]{memberID}, null,  null, null);
		if(c.moveToNext()){
			memberPlan = new Memberplan();
			memberPlan.setStartdate(c.getString(c.getColumnIndex("startdate")));
			memberPlan.setEnddate(c.getString(c.getColumnIndex("enddate")));
			memberPlan.setTaskID(c.getString(c.getColumnIndex("taskID")));
			memberPlan.setTotal(c.getInt(c.getColumnIndex("total")));
			memberPlan.setMemberID(memberID);
		}
		c.close();
		return memberPlan;
	}
	public List<Map<String,Object>> getAllMemberAccount(){//按答对题数排名的前10名会员
		List<Map <String,Object>> memberAccountList = new ArrayList<Map<String,Object>>();
		// The inner query sums correctnum per member. Each member's rankResult is the count of
		// members whose sum is at least theirs, so tied members share the worse position: sums 30,
		// 20, 20, 10 give ranks 1, 3, 3, 4. Because of this, rankResult <= 10 never returns more
		// than ten rows, but a tie straddling the cutoff drops all the tied members, so fewer can
		// come back. The left join keeps ranked members with no member row, and their nickname is
		// then null.
		String sql = "select b.*,c.nickname from( select tmp.memberid,tmp.num, (select count(memberid) as rank from ( select a.memberid,sum(a.correctnum) as num from Exerciseresult a group by a.memberid order by num desc )xxx where xxx.num >=tmp.num ) as rankResult from ( select a.memberid,sum(a.correctnum) as num from Exerciseresult a group by a.memberid order by num desc\t )tmp group by memberid,num  )b left join member c on b.memberid = c.memberid where b.rankResult<=10 order by b.rankResult";
		System.out.println(sql);
		Cursor c = dbUtil.getmSQLiteDatabase().rawQuery(sql,null);
		Map<String,Object> map =null;
		while (c.moveToNext()) {
			map = new HashMap <String, Object>();
			map.put("nickname",c.getString(c.getColumnIndex("nickname")));
			// num and rank are stored as ready-to-show text wrapping the numbers, while
			// getMemberRankByMemberId keeps rank as an Integer.
			map.put("num", "掌握"+c.getInt(c.getColumnIndex("num"))+"个知识点");
			map.put("rank", "第"+c.getInt(c.getColumnIndex("rankResult"))+"名");
			map.put("memberid", c.getString(c.getColumnIndex("memberid")));
			memberAccountList.add(map);
		}
		c.close();
		return memberAccountList;
	}
	public Map<String,Object> getMemberRankByMemberId(String memberId){
		Map<String,Object> map =null;
		// Ranks are computed over all members before the memberid filter, so the result is the
		// member's overall position. A member with no Exerciseresult rows yields no row, and the
		// method returns null.
		String sql = "select b.*,c.nickname from( select tmp.memberid,tmp.num, (select count(memberid) as rank from ( select a.memberid,sum(a.correctnum) as num from Exerciseresult a group by a.memberid order by num desc )xxx where xxx.num >=tmp.num ) as rankResult from ( select a.memberid,sum(a.correctnum) as num from Exerciseresult a group by a.memberid order by num desc\t )tmp group by memberid,num  )b left join member c on b.memberid = c.memberid where b.memberid= ?";
		Cursor c = dbUtil.getmSQLiteDatabase().rawQuery(sql,new String[]{memberId});
		if (c.moveToNext()) {
			map = new HashMap <String,Object>();
			map.put("nickname", c.getString(c.getColumnIndex("nickname")));
			map.put("num", c.getInt(c.getColumnIndex("num"))+"个知识点");
			map.put("rank", c.getInt(c.getColumnIndex("rankResult")));
			map.put("memberid",c.getString(c.getColumnIndex("memberid")));
		}
		c.close();
		return map;
	}
	/**
	 * Fills only memberID, mobile number, password, photo and nickname; other Member fields keep
	 * their defaults. Returns null when no row has that id.
	 */
	public Member getMemberInfo(String memberID){
		String sql = "select a.mobileno,a.password,a.photo,a.nickname from "+SQLHelper.MEMBER_TABLE+" a where a.memberId = ?";
		Cursor c = dbUtil.getmSQLiteDatabase().rawQuery(sql,new String[]{memberID});
		Member member = null;
		if (c.moveToNext()) {
			member = new Member();
			member.setMemberID(memberID);
			member.setMobileno(c.getString(c.getColumnIndex("mobileno")));
			member.setPassword(c.getString(c.getColumnIndex("password")));
			member.setPhoto(c.getString(c.getColumnIndex("photo")));
			member.setNickName(c.getString(c.getColumnIndex("nickname")));
		}
		c.close();
		return member;
	}
	/**
	 * Returns true while the member table is empty; a single row of any member makes it false.
	 */
	public boolean isFirstOrNewVersion(){
		boolean isFirst = true;
		String sql = "select a.mobileno,a.password,a.photo,a.nickname from "+SQLHelper.MEMBER_TABLE+" a";
		Cursor c = dbUtil.getmSQLiteDatabase().rawQuery(sql,null);
		if (c.moveToNext()) {
			isFirst = false;
		}
		c.close();
		return isFirst;
	}
	public DBUtil getDbUtil() {
		return dbUtil;
	}
	
}
