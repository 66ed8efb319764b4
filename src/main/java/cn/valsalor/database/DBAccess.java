/*
 * Gives the app one static entry point for its stored data, backed by two stores. Per-profile
 * progress lives in a private SharedPreferences file as a single comma-separated string of score,
 * elapsed time and a string of R/W flags; it is written by the profile methods and split apart
 * again by the getters. Every other method queries the SQLite database held by DBUtil. It maps
 * plan, task, exercise and result rows into entity objects, or into maps of counters keyed by
 * fixed strings. parseExercise2Sub turns the Exercises lists returned by the query methods into
 * SubjectEntity objects, parsing each option list from HTML.
 */
package cn.valsalor.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.valsalor.entity.AnswerEntity;
import cn.valsalor.entity.PlanStageEntity;
import cn.valsalor.entity.StageEntity;
import cn.valsalor.entity.SubjectEntity;
import cn.valsalor.schoolenexam.model.Exerciseplan;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.schoolenexam.model.Taskexercise;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DBAccess {

	/**
	 * Name of the SharedPreferences file; every profile is one key in it, and its value is the
	 * encoded progress string.
	 */
	private static final String profileDatabase = ConstantData.profileDatabase;

	/**
	 * The three index constants give field positions after splitting a profile value on commas;
	 * for example, "12,3400,RWR" splits into score "12", time "3400" and flags "RWR".
	 */
	private static final int scoreIndex = 0; // 积分
	private static final int timeIndex = 1; // 时间
	private static final int matrixIndex = 2; // 矩阵

	/**
	 * A profile exists exactly when its key has a stored string; the content is not checked.
	 */
	public static boolean profileExist(Context context, String profile) {
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		String value = sp.getString(profile, null);
		return value != null;
	}

	/**
	 * Returns 0 when the profile is missing; if the first field is not a valid integer,
	 * Integer.valueOf throws NumberFormatException.
	 */
	public static int getScore(Context context, String profile) {
		int score = 0;
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		String value = sp.getString(profile, null);
		if (value != null) {
			String[] values = value.split(",");
			score = Integer.valueOf(values[scoreIndex]);
		}
		return score;
	}

	/**
	 * Same lookup as getScore but reads the second field as a long, with 0 when the key is absent.
	 */
	public static long getElapsedTime(Context context, String profile) {
		long time = 0;
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		String value = sp.getString(profile, null);
		if (value != null) {
			String[] values = value.split(",");
			time = Long.valueOf(values[timeIndex]);
		}
		return time;
	}

	/**
	 * Decodes the third field one character per flag: 'R' becomes true, any other character false,
	 * so "RWR" gives {true, false, true}. Returns null, not an empty array, when the profile is
	 * missing.
	 */
	public static boolean[] getRwMatrix(Context context, String profile) {
		boolean[] matrix = null;
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		String value = sp.getString(profile, null);
		if (value != null) {
			String[] values = value.split(",");
			char[] rFlags = values[matrixIndex].toCharArray();
			matrix = new boolean[rFlags.length];
			for (int i = 0; i < rFlags.length; i++) {
				matrix[i] = rFlags[i] == 'R';
			}
		}
		return matrix;
	}

	/**
	 * Starts a profile with score 0, time 0 and size flags all false; size 3 stores "0,0,WWW". An
	 * existing value under the same key is overwritten.
	 */
	public static void createProfile(Context context, String profile, int size) {
		boolean[] matrix = new boolean[size];
		for (int i = 0; i < matrix.length; i++) {
			matrix[i] = false;
		}
		DBAccess.updateProfile(context, profile, 0, 0, matrix);
	}

	/**
	 * Encodes the three parts back into the format the getters split: score, comma, time, comma,
	 * then 'R' for true and 'W' for false. It writes with commit, which stores the value
	 * synchronously before returning.
	 */
	private static void updateProfile(Context context, String profile,
			int score, long time, boolean[] matrix) {
		StringBuffer head = new StringBuffer("");
		head.append(String.valueOf(score));
		head.append(",");
		head.append(String.valueOf(time));
		head.append(",");
		for (boolean b : matrix) {
			head.append(b ? 'R' : 'W');
		}
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(profile, head.toString());
		edit.commit();
	}

	/**
	 * Read-modify-write of a single flag. The profile must already exist and location must be
	 * inside the stored flag array; score and time are replaced, not added to. Example: stored
	 * "5,100,WWW", called with (8, 250, 1, true), writes "8,250,WRW".
	 */
	public static void updateProfile(Context context, String profile,
			int score, long time, int location, boolean rOrw) {
		boolean[] matrix = DBAccess.getRwMatrix(context, profile);
		matrix[location] = rOrw;
		DBAccess.updateProfile(context, profile, score, time, matrix);
	}

	/**
	 * Removes the key, so profileExist returns false afterwards and the getters fall back to 0 or
	 * null.
	 */
	public static void deleteProfile(Context context, String profile) {
		SharedPreferences sp = context.getSharedPreferences(profileDatabase, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.remove(profile);
		edit.commit();
	}

	/**
	 * @Description: 查询阶段列表
	 * @param context
	 * @return
	 */
	public static List<StageEntity> getStageList(Context context) {
		// DBUtil is obtained as a shared instance per call. The cursor is ordered by stageid, so
		// the list follows that order. An empty table gives an empty list.
		DBUtil dbUtil = DBUtil.getInstance(context);
		List<StageEntity> stageList = new ArrayList<>();
		Cursor c = dbUtil.selectData(SQLHelper.STAGE_TABLE, new String[] {
				"stageid", "stagename" }, null, null, null, null, "stageid");
		while (c.moveToNext()) {
			StageEntity stage = new StageEntity();
			stage.setId(c.getInt(c.getColumnIndex("stageid")));
			stage.setStageName(c.getString(c.getColumnIndex("stagename")));
			stageList.add(stage);
		}
		c.close();
		return stageList;
	}

	/**
	 * 根据会员ID和阶段获取会员计划
	 * 
	 * @param context
	 * @param id
	 * @param stage
	 * @return
	 */
	public static Memberplan getMemberPlan(Context context, String id,
			int stage) {
		// Only the first matching row is used, even if several plans share the same member and
		// stage. Null is returned when none match, so callers must check for it.
		Memberplan plan = null;
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor c = dbUtil.selectData(SQLHelper.MEMBERPLAN_TABLE, new String[] {
				"taskID", "startdate", "enddate", "total", "istatus" },
				"memberid = ? and stage = ?", new String[] { id,
						String.valueOf(stage) }, null, null, null);
		if (c.moveToFirst()) {
			plan = new Memberplan();
			plan.setMemberID(id);
			plan.setTaskID(c.getString(c.getColumnIndex("taskID")));
			plan.setStartdate(c.getString(c.getColumnIndex("startdate")));
			plan.setEnddate(c.getString(c.getColumnIndex("enddate")));
			plan.setTotal(c.getInt(c.getColumnIndex("total")));
			plan.setIstatus(c.getString(c.getColumnIndex("istatus")));
		}
		c.close();
		return plan;
	}

	/**
	 * 根据计划的_id获取对应题目的考点编号
	 * 
	 * @param context
	 * @param planID
	 * @return
	 */
	public static int getExamPointNum(Context context, int planID) {
		// The nested select picks the exerciseID of one Exerciseplan row by its _id. The outer
		// select reads that exercise's exampointid. The text is parsed as an int, so a non-numeric
		// value throws NumberFormatException.
		DBUtil dbUtil = DBUtil.getInstance(context);
		int count = 0;
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase
				.rawQuery(
						"select exampointid from Exercises where exerciseID =(select exerciseID from Exerciseplan where _id=?)",
						new String[] { String.valueOf(planID) });
		// With no matching row the method returns 0. Only the first row is read.
		if (c.moveToNext()) {
			String exampointID = c.getString(c.getColumnIndex("exampointID"));
			count = Integer.parseInt(exampointID);
		}
		c.close();
		return count;
	}

	/**
	 * @Description: 查询任务题库表
	 * @param context
	 * @param taskId
	 * @return
	 */
	public static List<Taskexercise> getTaskExerciseByTaskId(Context context,
			String taskId) {
		// One Taskexercise per row for the task, sorted by taskexerciseID ascending. The taskId
		// argument is copied into each object rather than read from the cursor.
		List<Taskexercise> taskexerciseList = new ArrayList<>();
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor c = dbUtil.selectData(SQLHelper.TASKEXERCISE_TABLE, new String[] {
				"taskexerciseID", "exerciseID", "score", "stage" },
				"taskID = ?", new String[] { taskId }, null, null,
				"taskexerciseID asc");
		while (c.moveToNext()) {
			Taskexercise taskexercise = new Taskexercise();
			taskexercise.setTaskID(taskId);
			taskexercise.setTaskexerciseID(c.getInt(c
					.getColumnIndex("taskexerciseID")));
			taskexercise.setExerciseID(c.getString(c
					.getColumnIndex("exerciseID")));
			taskexercise.setScore(c.getInt(c.getColumnIndex("score")));
			taskexercise.setStage(c.getInt(c.getColumnIndex("stage")));
			taskexerciseList.add(taskexercise);
		}
		c.close();
		return taskexerciseList;
	}

	/**
	 * @Description: 查询练习计划表
	 * @param context
	 * @param taskId
	 * @return
	 */
	public static List<Exerciseplan> getExercisePlanByTaskId(Context context,
			String taskId) {
		// Rows come back in ascending _id order, and _id becomes the planID that getExamPointNum
		// later takes.
		List<Exerciseplan> exerciseplanList = new ArrayList<>();
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor c = dbUtil.selectData(SQLHelper.EXERCISEPLAN_TABLE, new String[] {
				"_id", "exerciseID", "plandate" }, "taskID = ?",
				new String[] { taskId }, null, null, "_id asc");
		while (c.moveToNext()) {
			Exerciseplan exerciseplan = new Exerciseplan();
			exerciseplan.setPlanID(c.getInt(c.getColumnIndex("_id")));
			exerciseplan
					.setExerciseID(c.getString(c.getColumnIndex("exerciseID")));
			exerciseplan.setPlandate(c.getString(c
					.getColumnIndex("plandate")));
			exerciseplan.setTaskID(taskId);
			exerciseplanList.add(exerciseplan);
		}
		c.close();
		return exerciseplanList;
	}

	/**
	 * 查询计划表中的阶段和阶段下的天数
	 * 
	 * @param context
	 * @param taskId
	 * @return
	 */
	public static List<PlanStageEntity> getStagePlans(Context context,
			String taskId) {
		// Joins each plan row to the taskexercise row with the same exercise and task, and counts
		// rows per (plandate, stage) pair. Example: three plan rows on one date whose exercises
		// are all stage 1 yield one entity with times 3. Dates with no joined taskexercise row do
		// not appear at all.
		List<PlanStageEntity> planStageList = new ArrayList<>();
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase
				.rawQuery(
						"select count(1) as times,plandate,stage from(select a.plandate,a.exerciseid,b.stage from exerciseplan a,taskexercise b where a.exerciseid = b.exerciseid and a.taskid =b.taskid and a.taskid = ?)tmp group by plandate,stage",
						new String[] { taskId });
		while (c.moveToNext()) {
			PlanStageEntity planStage = new PlanStageEntity();
			planStage.setStage(c.getInt(c.getColumnIndex("stage")));
			planStage.setPlanDate(c.getString(c.getColumnIndex("plandate")));
			planStage.setTimes(c.getInt(c.getColumnIndex("times")));
			planStageList.add(planStage);
		}
		c.close();
		return planStageList;
	}

	/**
	 * @Description：查询会员号码
	 */
	public static String getMember() {
		return "10000000000";
	}

	/**
	 * 根据日期查询题目
	 * 
	 * @param planDate
	 * @return
	 */
	public static List<Exercises> getExerciseByDate(Context context,
			String planDate) {
		List<Exercises> exercisesList = new ArrayList<>();
		// Selects the exercises planned for the given date for ConstantData.MEMBER_ID, not for a
		// member passed by the caller. Row order is whatever SQLite returns, since there is no
		// order by.
		String sql = "select * from exercises where exerciseId in (select exerciseId from exerciseplan where plandate = ? and memberid = ?)";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(sql, new String[] { planDate,
				ConstantData.MEMBER_ID });
		while (c.moveToNext()) {
			Exercises exercise = new Exercises();
			exercise.setExerciseID(c.getString(c.getColumnIndex("exerciseID")));
			exercise.setExercisetitle(c.getString(c
					.getColumnIndex("exercisetitle")));
			exercise.setExerciseitem(c.getString(c
					.getColumnIndex("exerciseitem")));
			exercise.setAnswer(c.getString(c.getColumnIndex("answer")));
			exercise.setSource(c.getString(c.getColumnIndex("source")));
			exercise.setExercisetype(c.getString(c
					.getColumnIndex("exercisetype")));
			exercise.setExamstyle(c.getString(c.getColumnIndex("examstyle")));
			exercise.setExampointID(c.getString(c.getColumnIndex("exampointID")));
			exercise.setTag(c.getString(c.getColumnIndex("tag")));
			exercise.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
			exercise.setTrimmer(c.getString(c.getColumnIndex("trimmer")));
			exercise.setAuditor(c.getString(c.getColumnIndex("auditor")));
			exercise.setIstatus(c.getString(c.getColumnIndex("istatus")));
			exercise.setResolution(c.getString(c.getColumnIndex("resolution")));
			exercise.setCompositionIndex(c.getInt(c
					.getColumnIndex("composition_index")));
			exercisesList.add(exercise);
		}
		c.close();
		return exercisesList;
	}

	/**
	 * 根据日期查询错误题目
	 * 
	 * @param planDate
	 * @return
	 */
	public static List<Exercises> getWrongExerciseByDate(Context context,
			String planDate) {
		// Uses the same column mapping as getExerciseByDate, but keeps only exercises that have at
		// least one Exerciserecord marked '错' in a result of ConstantData.MEMBER_ID whose
		// updatetime equals planDate exactly. Here the match is equality, not a prefix.
		List<Exercises> exercisesList = new ArrayList<>();
		String sql = "select * from exercises where exerciseId in(select distinct a.exerciseId from Exerciserecord a,Exerciseresult b where b._id=a.resultId and b.memberId=? and b.updatetime = ? and a.iscorrect=='错')";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(sql, new String[] {
				ConstantData.MEMBER_ID, planDate });
		while (c.moveToNext()) {
			Exercises exercise = new Exercises();
			exercise.setExerciseID(c.getString(c.getColumnIndex("exerciseID")));
			exercise.setExercisetitle(c.getString(c
					.getColumnIndex("exercisetitle")));
			exercise.setExerciseitem(c.getString(c
					.getColumnIndex("exerciseitem")));
			exercise.setAnswer(c.getString(c.getColumnIndex("answer")));
			exercise.setSource(c.getString(c.getColumnIndex("source")));
			String exercisetype = c.getString(c.getColumnIndex("exercisetype"));
			exercise.setExercisetype(exercisetype);
			exercise.setExamstyle(c.getString(c.getColumnIndex("examstyle")));
			exercise.setExampointID(c.getString(c.getColumnIndex("exampointID")));
			exercise.setTag(c.getString(c.getColumnIndex("tag")));
			exercise.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
			exercise.setTrimmer(c.getString(c.getColumnIndex("trimmer")));
			exercise.setAuditor(c.getString(c.getColumnIndex("auditor")));
			exercise.setIstatus(c.getString(c.getColumnIndex("istatus")));
			exercise.setResolution(c.getString(c.getColumnIndex("resolution")));
			exercise.setCompositionIndex(c.getInt(c
					.getColumnIndex("composition_index")));
			exercisesList.add(exercise);
		}
		// A single string of correctly answered sub-items is built for the date and written into
		// the tag of every type "3" exercise in the list. Tags read from the database for those
		// rows are replaced.
		String correctBlankInfo = hasCorrectBlankSub(mSQLiteDatabase, planDate);
		for (Exercises exercises : exercisesList) {
			// getExercisetype().equals is called on each row, so a row with a null exercisetype
			// would throw here.
			if (exercises.getExercisetype().equals("3")) {
				exercises.setTag(correctBlankInfo);
			}
		}
		c.close();
		return exercisesList;
	}

	/**
	 * 查询答对的填空小题，返回“序号^答案”并以“|”分隔
	 * 
	 * @param mSQLiteDatabase
	 * @param planDate
	 * @return
	 */
	private static String hasCorrectBlankSub(SQLiteDatabase mSQLiteDatabase,
			String planDate) {
		// Same record and result filter as getWrongExerciseByDate, but for records marked '对' and
		// limited to exercisetype "3". It reads only each exercise's answer and composition_index.
		String blankCorrectSql = "select answer,composition_index from exercises where exerciseId in(select distinct a.exerciseId from Exerciserecord a,Exerciseresult b where b._id=a.resultId and b.memberId=? and b.updatetime = ? and a.iscorrect=='对') and exercisetype=?";
		Cursor blankCorrectCursor = mSQLiteDatabase.rawQuery(blankCorrectSql,
				new String[] { ConstantData.MEMBER_ID, planDate, "3" });
		StringBuffer buf = new StringBuffer("");
		while (blankCorrectCursor.moveToNext()) {
			int subjectIndex = blankCorrectCursor.getInt(blankCorrectCursor
					.getColumnIndex("composition_index"));
			// Each row adds "index^answer|". For rows (1, "apple") and (2, "tree") the buffer
			// becomes "1^apple|2^tree|", and the trailing bar is then removed.
			buf.append(subjectIndex
					+ "^"
					+ blankCorrectCursor.getString(blankCorrectCursor
							.getColumnIndex("answer")) + "|");
		}
		// The contains check leaves an empty string when no rows matched. Otherwise the last '|'
		// is the trailing separator added by the loop, and it is the one deleted.
		if (buf.toString().contains("|")) {
			buf.deleteCharAt(buf.lastIndexOf("|"));
		}
		blankCorrectCursor.close();
		return buf.toString();
	}

	/**
	 * 根据笔记更新时间和会员ID查询笔记题目
	 * 
	 * @param update_time
	 * @param member_id
	 * @return
	 */
	public static List<Exercises> getExerciseByNoteTime(Context context,
			String update_time, String member_id) {
		List<Exercises> exercisesList = new ArrayList<>();
		// The inner join adds the note text as column content, so each exercise appears once per
		// matching note. Exercises without a note for that update_time and member are left out.
		String sql = "select a.*,b.content as content from exercises a inner join exercise_note b on a.exerciseid = b.exercise_id "
				+ " where b.update_time = ? and b.member_id = ?";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(sql, new String[] { update_time,
				member_id });
		while (c.moveToNext()) {
			Exercises exercise = new Exercises();
			exercise.setExerciseID(c.getString(c.getColumnIndex("exerciseID")));
			exercise.setExercisetitle(c.getString(c
					.getColumnIndex("exercisetitle")));
			exercise.setExerciseitem(c.getString(c
					.getColumnIndex("exerciseitem")));
			exercise.setAnswer(c.getString(c.getColumnIndex("answer")));
			exercise.setSource(c.getString(c.getColumnIndex("source")));
			exercise.setExercisetype(c.getString(c
					.getColumnIndex("exercisetype")));
			exercise.setExamstyle(c.getString(c.getColumnIndex("examstyle")));
			exercise.setExampointID(c.getString(c.getColumnIndex("exampointID")));
			exercise.setTag(c.getString(c.getColumnIndex("tag")));
			exercise.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
			exercise.setTrimmer(c.getString(c.getColumnIndex("trimmer")));
			exercise.setAuditor(c.getString(c.getColumnIndex("auditor")));
			exercise.setIstatus(c.getString(c.getColumnIndex("istatus")));
			exercise.setResolution(c.getString(c.getColumnIndex("resolution")));
			exercise.setNote(c.getString(c.getColumnIndex("content")));
			exercise.setCompositionIndex(c.getInt(c
					.getColumnIndex("composition_index")));
			exercise.setCompositionNum(c.getInt(c
					.getColumnIndex("composition_num")));
			exercisesList.add(exercise);
		}
		// For type "3" exercises, a second query collects answer and composition_index for all
		// type "3" exercises that share the same composition_num, whatever notes exist for them.
		String blanksubSql = "select answer,composition_index from exercises where exercisetype = ? and composition_num=?";
		Set<Integer> comNumSet = new HashSet<>();
		// comNumSet ensures the sub-query runs once per composition_num. Only the first exercise
		// in the list with a given number gets the built tag; later ones keep the tag read from
		// the row.
		for (Exercises exercise : exercisesList) {
			int comNum = exercise.getCompositionNum();
			if (exercise.getExercisetype().equals("3")&&!comNumSet.contains(comNum)) {
				comNumSet.add(comNum);
				Cursor blankNoteSubcursor = mSQLiteDatabase.rawQuery(blanksubSql,
						new String[] { "3",
								String.valueOf(exercise.getCompositionNum()) });
				StringBuffer buf = new StringBuffer();
				while (blankNoteSubcursor.moveToNext()) {
					int subjectIndex = blankNoteSubcursor.getInt(blankNoteSubcursor
							.getColumnIndex("composition_index"));
					buf.append(subjectIndex
							+ "^"
							+ blankNoteSubcursor.getString(blankNoteSubcursor
									.getColumnIndex("answer")) + "|");
				}
				blankNoteSubcursor.close();
				// Strips the trailing '|' from the "index^answer|" entries, in the same format
				// hasCorrectBlankSub produces.
				buf.deleteCharAt(buf.lastIndexOf("|"));
				exercise.setTag(buf.toString());
			}

		}
		c.close();
		return exercisesList;
	}

	/***
	 * 根据会员ID查询加入错题本的的题目
	 * 
	 * @param context
	 * @param member_id
	 * @return
	 */
	public static List<Exercises> getWrongExerciseList(Context context,
			String member_id) {
		List<Exercises> exercisesList = new ArrayList<>();
		// Wrongbook rows match on memberId and on updatetime equal to the string
		// AppUtil.getNowFormatTime returns for pattern yyyy-MM-dd. The member_id argument is used
		// here, but the later blank lookup uses ConstantData.MEMBER_ID.
		String sql = "select * from exercises where exerciseId in (select exerciseId from Wrongbook where memberId = ? and updatetime=?)";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(sql, new String[] { member_id,
				AppUtil.getNowFormatTime("yyyy-MM-dd") });
		while (c.moveToNext()) {
			Exercises exercise = new Exercises();
			exercise.setExerciseID(c.getString(c.getColumnIndex("exerciseID")));
			exercise.setExercisetitle(c.getString(c
					.getColumnIndex("exercisetitle")));
			exercise.setExerciseitem(c.getString(c
					.getColumnIndex("exerciseitem")));
			exercise.setAnswer(c.getString(c.getColumnIndex("answer")));
			exercise.setSource(c.getString(c.getColumnIndex("source")));
			exercise.setExercisetype(c.getString(c
					.getColumnIndex("exercisetype")));
			exercise.setExamstyle(c.getString(c.getColumnIndex("examstyle")));
			exercise.setExampointID(c.getString(c.getColumnIndex("exampointID")));
			exercise.setTag(c.getString(c.getColumnIndex("tag")));
			exercise.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
			exercise.setTrimmer(c.getString(c.getColumnIndex("trimmer")));
			exercise.setAuditor(c.getString(c.getColumnIndex("auditor")));
			exercise.setIstatus(c.getString(c.getColumnIndex("istatus")));
			exercise.setResolution(c.getString(c.getColumnIndex("resolution")));
			exercise.setCompositionIndex(c.getInt(c
					.getColumnIndex("composition_index")));
			exercisesList.add(exercise);
		}
		// The blank summary is built for the same day string as the Wrongbook filter, then copied
		// into every type "3" exercise, as in getWrongExerciseByDate.
		String correctBlankInfo = hasCorrectBlankSub(mSQLiteDatabase,
				AppUtil.getNowFormatTime("yyyy-MM-dd"));
		for (Exercises exercises : exercisesList) {
			if (exercises.getExercisetype().equals("3")) {
				exercises.setTag(correctBlankInfo);
			}
		}
		c.close();
		return exercisesList;
	}

	/***
	 * 根据memberID和planDate查询今天学习进度
	 * 
	 * @param context
	 * @param memberID
	 * @param planDate
	 * @return
	 */
	public static Map<String, Integer> getTodayStuProcess(Context context,
			String memberID, String planDate) {
		// Fills a map of counters for one member and date prefix. The SQL that matches updatetime
		// uses like with planDate followed by '%', so any stored value beginning with planDate
		// counts. The result holds the first Exerciseresult row's totals, exam-point and item
		// counts for exercisetype 1, and composition counts where types 2 and 3 are added
		// together.
		Map<String, Integer> todayPro = new HashMap<>();
		String totalSql = "select exercisesnum,correctnum,duration from Exerciseresult where memberID = ?"
				+ " and updatetime like ?";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(totalSql, new String[] { memberID,
				planDate + "%" });
		boolean hasLearned = false;
		// Only the first matching Exerciseresult row is read. If none exists, total_num,
		// correct_num and duration are absent from the map, and hasLearned stays false.
		if (c.moveToNext()) {
			hasLearned = true;
			todayPro.put("total_num", c.getInt(c.getColumnIndex("exercisesnum")));
			todayPro.put("correct_num", c.getInt(c.getColumnIndex("correctnum")));
			todayPro.put("duration", c.getInt(c.getColumnIndex("duration")));
		}
		// The six SQL strings are built up front. totalExamPointSql is the only one run without a
		// member filter, and it is run further down only when hasLearned is true.
		String totalExamPointSql = "select count(DISTINCT(exampointId)) as totalPoint,count(DISTINCT(exerciseID)) as totalWord from Exercises where exerciseID in(select distinct exerciseID from Exerciseplan where plandate like ?) and exercisetype = 1";
		String isCorrectExamPointSql = "select count(DISTINCT(exampointId)) as incorrectPoint,count(DISTINCT(exerciseID)) as incorrectWord from Exercises where exerciseID in(select distinct exerciseID from Exerciserecord where memberID = ? and updatetime like ? and iscorrect = '错') and exercisetype = 1";
		String studyCompositionSql = "select count(DISTINCT(composition_num)) as totalComNum,count(DISTINCT(exerciseID)) as studyComWordNum from Exercises where exerciseID in(select distinct exerciseID from Exerciserecord where memberID = ? and updatetime like ? ) and exercisetype = 2 ";
		String blankCompositionSql = "select count(DISTINCT(composition_num)) as totalComNum,count(DISTINCT(exerciseID)) as studyComWordNum from Exercises where exerciseID in(select distinct exerciseID from Exerciserecord where memberID = ? and updatetime like ? ) and exercisetype = 3";
		String inCorrectCompSql = "select count(DISTINCT(composition_num)) as inCorrectComNum,count(DISTINCT(exerciseID)) as inCorrectComWordNum from Exercises where exerciseID in(select distinct exerciseID from Exerciserecord where memberID = ? and updatetime like ? and iscorrect = '错') and exercisetype = 2 ";
		String inCorrectBlankCompSql = "select count(DISTINCT(composition_num)) as inCorrectComNum,count(DISTINCT(exerciseID)) as inCorrectComWordNum from Exercises where exerciseID in(select distinct exerciseID from Exerciserecord where memberID = ? and updatetime like ? and iscorrect = '错') and exercisetype = 3";
		// Each aggregate query returns one row, so the while loops below just assign once. The
		// cursor variable c is closed before it is reassigned to the next query.
		c.close();
		c = mSQLiteDatabase.rawQuery(isCorrectExamPointSql, new String[] {
				memberID, planDate + "%" });
		int incorrectPoint = 0, totalPoint = 0, incorrectWord = 0;
		// Type 1 exercises with at least one '错' record in range: incorrectPoint counts distinct
		// exam points and incorrectWord counts distinct exercises.
		while (c.moveToNext()) {
			incorrectPoint = c.getInt(c.getColumnIndex("incorrectPoint"));
			incorrectWord = c.getInt(c.getColumnIndex("incorrectWord"));
		}
		c.close();
		// Studied compositions are counted separately for type 2 and type 3 and then added. For
		// example, 2 type-2 and 1 type-3 compositions give studyComNum 3.
		c = mSQLiteDatabase.rawQuery(studyCompositionSql, new String[] {
				memberID, planDate + "%" });
		// 查询填空
		Cursor blankStudyCursor = mSQLiteDatabase.rawQuery(
				blankCompositionSql, new String[] { memberID, planDate + "%" });
		int studyComNum = 0, studyComWord = 0;
		while (c.moveToNext()) {
			studyComNum = c.getInt(c.getColumnIndex("totalComNum"));
			studyComWord = c.getInt(c.getColumnIndex("studyComWordNum"));
		}
		while (blankStudyCursor.moveToNext()) {
			studyComNum += blankStudyCursor.getInt(blankStudyCursor
					.getColumnIndex("totalComNum"));
			studyComWord += blankStudyCursor.getInt(blankStudyCursor
					.getColumnIndex("studyComWordNum"));
		}
		c.close();
		blankStudyCursor.close();
		// Wrong composition counts are computed the same way, so each total below is a type-2
		// count plus a type-3 count.
		c = mSQLiteDatabase.rawQuery(inCorrectCompSql, new String[] { memberID,
				planDate + "%" });
		// 查询填空
		Cursor blankInCorrectCursor = mSQLiteDatabase.rawQuery(
				inCorrectBlankCompSql, new String[] { memberID,
						planDate + "%" });
		int inCorrectStudyComNum = 0, inCorrectStudyComWord = 0;
		while (c.moveToNext()) {
			inCorrectStudyComNum = c
					.getInt(c.getColumnIndex("inCorrectComNum"));
			inCorrectStudyComWord = c.getInt(c
					.getColumnIndex("inCorrectComWordNum"));
		}
		while (blankInCorrectCursor.moveToNext()) {
			inCorrectStudyComNum += blankInCorrectCursor
					.getInt(blankInCorrectCursor
							.getColumnIndex("inCorrectComNum"));
			inCorrectStudyComWord += blankInCorrectCursor
					.getInt(blankInCorrectCursor
							.getColumnIndex("inCorrectComWordNum"));
		}
		c.close();
		blankInCorrectCursor.close();
		if (hasLearned) {
			// Before the plan query the dashes are stripped from planDate, so a yyyy-MM-dd value
			// becomes a yyyyMMdd prefix for matching plandate. The earlier queries used the dashed
			// form.
			planDate = planDate.replaceAll("-", "");
			c = mSQLiteDatabase.rawQuery(totalExamPointSql,
					new String[] { planDate + "%" });
			// masterPoint is totalPoint minus incorrectPoint; 10 planned points with 3 wrong gives
			// 7. correctWord is totalWord minus incorrectWord in the same way.
			int masterPoint = 0, totalWord = 0;
			while (c.moveToNext()) {
				totalPoint = c.getInt(c.getColumnIndex("totalPoint"));
				totalWord = c.getInt(c.getColumnIndex("totalWord"));
				masterPoint = totalPoint - incorrectPoint;
			}
			c.close();
			int correctWord = totalWord - incorrectWord;
			todayPro.put("masterPoint", masterPoint);
			todayPro.put("correctWord", correctWord);
			todayPro.put("totalPoint", totalPoint);
			todayPro.put("totalWord", totalWord);
		} else {
			todayPro.put("masterPoint", 0);
			todayPro.put("correctWord", 0);
			todayPro.put("totalPoint", 0);
			todayPro.put("totalWord", 0);
		}
		// The correct composition counts are studied minus wrong. Example: 3 studied and 1 wrong
		// gives correctStudyComNum 2. These keys are set whether or not hasLearned is true.
		int correctStudyComNum = studyComNum - inCorrectStudyComNum;
		int correctStudyComWordNum = studyComWord - inCorrectStudyComWord;
		todayPro.put("studyComNum", studyComNum);
		todayPro.put("studyComWord", studyComWord);
		todayPro.put("correctStudyComNum", correctStudyComNum);
		todayPro.put("correctStudyComWordNum", correctStudyComWordNum);
		return todayPro;
	}

	/***
	 * 查询整个任务的学习进度
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Integer> getTotalStuProcess(Context context) {
		// Totals come from the highest id values, not from row counts. totalPointNum is
		// max(exampointID) over type 1 exercises, and totalCompNum is max(composition_num) for
		// type 2 plus max for type 3; for example, 5 + 4 gives 9.
		Map<String, Integer> totalPro = new HashMap<>();
		String totalPointSql = "select max(exampointID) as totalPointNum from exercises where exercisetype = 1";
		String totalCompositionSql = "select max(composition_num) as totalCompNum from exercises where exercisetype = 2 ";
		String blankCompositionSql = "select max(composition_num) as totalCompNum from exercises where exercisetype = 3";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor pointCursor = mSQLiteDatabase.rawQuery(totalPointSql, null);
		Cursor compositionCursor = mSQLiteDatabase.rawQuery(totalCompositionSql, null);
		Cursor blankCursor = mSQLiteDatabase.rawQuery(blankCompositionSql, null);
		int totalPointNum = 0, totalCompNum = 0;
		while (pointCursor.moveToNext()) {
			totalPointNum = pointCursor.getInt(pointCursor.getColumnIndex("totalPointNum"));
		}
		while (compositionCursor.moveToNext()) {
			totalCompNum = compositionCursor.getInt(compositionCursor.getColumnIndex("totalCompNum"));
		}
		// Adding the type "3" maximum to the type "2" one makes totalCompNum a combined count for
		// both kinds.
		while (blankCursor.moveToNext()) {
			totalCompNum += blankCursor.getInt(blankCursor.getColumnIndex("totalCompNum"));
		}
		totalPro.put("totalPointNum", totalPointNum);
		totalPro.put("totalCompNum", totalCompNum);
		pointCursor.close();
		compositionCursor.close();
		blankCursor.close();
		return totalPro;
	}

	/***
	 * 查询整个任务的掌握情况
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, Integer> getTotalMasterNum(Context context) {
		Map<String, Integer> totalPro = new HashMap<>();
		// Adds up the masterpoint and mastercomp columns over all Exerciseresult rows of
		// ConstantData.MEMBER_ID, so per-session mastery values give the task-wide figures.
		String totalMasterSql = "select sum(masterpoint) as totalMasterPointNum,sum(mastercomp) as totalMasterCompNum from exerciseresult where memberid=?";
		DBUtil dbUtil = DBUtil.getInstance(context);
		SQLiteDatabase mSQLiteDatabase = dbUtil.getmSQLiteDatabase();
		Cursor c = mSQLiteDatabase.rawQuery(totalMasterSql,
				new String[] { ConstantData.MEMBER_ID });
		int totalPointNum = 0, totalCompNum = 0;
		while (c.moveToNext()) {
			totalPointNum = c
					.getInt(c.getColumnIndex("totalMasterPointNum"));
			totalCompNum = c.getInt(c.getColumnIndex("totalMasterCompNum"));
		}
		totalPro.put("totalMasterPointNum", totalPointNum);
		totalPro.put("totalMasterCompNum", totalCompNum);
		c.close();
		return totalPro;
	}

	/**
	 * 格式化题目内容，方便界面显示
	 * 
	 * @param exerList
	 * @return
	 */
	public static List<SubjectEntity> parseExercise2Sub(List<Exercises> exerList) {
		// A null or empty input returns a new empty list, not null.
		List<SubjectEntity> subList = new ArrayList<>();
		if (null == exerList || exerList.size() <= 0)
			return subList;
		for (int i = 0; i < exerList.size(); i++) {
			Exercises exer = exerList.get(i);
			SubjectEntity sub = new SubjectEntity();
			// index is the position in exerList, so the order of the input list sets the
			// numbering. The type is parsed from exercisetype text, and a non-numeric value throws
			// NumberFormatException.
			sub.setIndex(i);
			sub.setType(Integer.parseInt(exer.getExercisetype()));
			// Every subject is given the same fixed value of 10 and no image.
			sub.setValue(10);
			sub.setImage(null);
			sub.setSource(exer.getSource());
			sub.setExerciseId(exer.getExerciseID());
			// 设置题干
			sub.setContent(exer.getExercisetitle());
			// 设置解析内容
			sub.setAnalysis(exer.getResolution());
			sub.setSubjectIndex(exer.getCompositionIndex());
			String answer = exer.getAnswer();
			// The trimmed answer is stored as correctTab, but the option check below compares
			// against the untrimmed answer.
			sub.setCorrectTab(answer.trim());
			String exerciseItem = exer.getExerciseitem();
			// exerciseitem is parsed as HTML, and each <p> element becomes one option, in document
			// order, using its text content.
			Document document = Jsoup.parse(exerciseItem);
			Elements paragraphs = document.getElementsByTag("p");
			List<AnswerEntity> ans = new ArrayList<>();
			for (Element paragraph : paragraphs) {
				AnswerEntity answerEntity = new AnswerEntity();
				answerEntity.setSelected(false);
				answerEntity.setContent(paragraph.text());
				// An option counts as correct when its text starts with the answer. For example,
				// answer "B" marks "B. apple" correct and "A. pear" wrong. An empty answer would
				// mark every option correct.
				if (paragraph.text().startsWith(answer)) {
					answerEntity.setCorrect(true);
				} else {
					answerEntity.setCorrect(false);
				}
				ans.add(answerEntity);
			}
			// Note and tag are copied only when non-null, so SubjectEntity keeps its own defaults
			// for missing values.
			if (null != exer.getNote()) {
				sub.setNote(exer.getNote());
			}
			sub.setAnswers(ans);
			if ((null != exer.getTag())) {
				sub.setTag(exer.getTag());
			}
			subList.add(sub);
		}
		return subList;
	}

}
