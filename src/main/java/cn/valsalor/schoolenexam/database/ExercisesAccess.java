/*
 * Reads and writes the app's local SQLite tables through a shared DBUtil: exercises, exercise
 * results, per-question records, the wrong-answer book, exercise plans, stages, video courses and
 * notes. Write methods copy model getters into ContentValues keyed by column name. Read methods
 * walk a Cursor, fill new model objects and close the cursor before returning. The constructor
 * counts today's exercise plan rows into the static numOfExercise, so building any instance
 * refreshes that shared value. Many queries and writes use the static ConstantData.MEMBER_ID, so
 * it must hold the current member before those calls.
 */
package cn.valsalor.schoolenexam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.valsalor.R;
import cn.valsalor.database.DBUtil;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.entity.ExerciseNote;
import cn.valsalor.entity.StageEntity;
import cn.valsalor.schoolenexam.model.Exerciseplan;
import cn.valsalor.schoolenexam.model.Exerciserecord;
import cn.valsalor.schoolenexam.model.Exerciseresult;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Videocourses;
import cn.valsalor.schoolenexam.model.Wrongbook;
import cn.valsalor.util.ConstantData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ExercisesAccess {
	/**
	 * Obtained once in the constructor and used by most methods; getDbUtil hands the same object
	 * to callers.
	 */
	private DBUtil dbUtil;
	/**
	 * 当前任务编号.
	 */
	public static String planID = "";
	/**今日计划安排的练习数目*/
	public static int numOfExercise;

	/**
	 * Used only by the methods that fetch DBUtil.getInstance again instead of using the dbUtil
	 * field.
	 */
	public Context context;

	public ExercisesAccess(Context context) {
		super();
		dbUtil = DBUtil.getInstance(context);
		// 获取今天计划安排的练习数量
				String[] col = { "count(*)" };
				Calendar cal = Calendar.getInstance();
				// plandate is compared as text with today's date in yyyyMMdd form, so only rows
				// stored in that same eight-digit form are counted.
				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
				String date = f.format(cal.getTime());
				String sql = "plandate='" + date + "'";
				Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISEPLAN_TABLE, col, sql, null,
						null, null, null);
				if (cursor == null) {
					numOfExercise = 0;
				} else if (cursor.getCount() == 0) {
					numOfExercise = 0;
				} else {
					// The aggregate row is read as text and parsed, e.g. "7" becomes 7.
					if (cursor.moveToLast()) {
						numOfExercise = Integer.parseInt(cursor.getString(0));
					}
				}
				cursor.close();
		// context is stored only after the count query, which uses dbUtil rather than this field.
		this.context = context;
	}

	/**
	 *
	 * 功能描述： 查询已录入的辅导题（不包括作文题）的数量.
	 *
	 * @return
	 *
	 */
	public int queryExerciseNum() {
		int result = 0;
		// count(1) returns a single row aliased id, so the result is the number of type 1 rows,
		// e.g. 40 stored type 1 exercises give 40.
		String selectSql = "select count(1) as id from " + SQLHelper.EXERCISES_TABLE
				+ " where exercisetype = 1";
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(selectSql, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return result;
	}

	/**
	 *
	 * 功能描述： 查询已录入的作文题的数量.
	 *
	 * @return
	 *
	 */
	public int queryCompositionNum() {
		int result = 0;
		// Takes the largest composition_num among type 2 rows rather than counting rows, so it
		// gives the highest group number: three rows in group 1 and two in group 2 give 2, not 5.
		String selectSql = "select max(composition_num) as id from " + SQLHelper.EXERCISES_TABLE
				+ " where exercisetype = 2";
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(selectSql, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return result;
	}
	
	/**
	 *
	 * 功能描述： 查询已录入的填空题的数量.
	 *
	 * @return
	 *
	 */
	public int queryBlankSubjectNum() {
		int result = 0;
		// Same rule as queryCompositionNum, applied to exercisetype 3 rows.
		String selectSql = "select max(composition_num) as id from " + SQLHelper.EXERCISES_TABLE
				+ " where exercisetype = 3";
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(selectSql, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return result;
	}

	// 【EXERCISES】练习题列表
	public ArrayList<Exercises> QueryExercise(String selection, String[] selectionArgs) {
		// All columns are fetched and read by position, so columns 0 to 5 must be id, title, item,
		// resolution, answer and source in that order; type, difficulty and the rest stay unset on
		// the models, and no match gives an empty list.
		Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISES_TABLE, null, selection, selectionArgs,null, null,
				null);
		ArrayList<Exercises> list = new ArrayList<Exercises>();
		if (cursor.moveToFirst()) {
			do {
				Exercises model = new Exercises();
				model.setExerciseID(cursor.getString(0));
				model.setExercisetitle(cursor.getString(1));
				model.setExerciseitem(cursor.getString(2));
				model.setResolution(cursor.getString(3));
				model.setAnswer(cursor.getString(4));
				model.setSource(cursor.getString(5));
				list.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// 【EXERCISERESULT】练习结果
	public void InsertExerciseResult(Exerciseresult result) {
		// The caller supplies _id; getMaxResultId reads the current highest value for this member.
		ContentValues cv = new ContentValues();
		cv.put("_id", result.getResultID());
		cv.put("planID", result.getPlanID());
		cv.put("memberID", result.getMemberID());
		cv.put("exercisesnum", result.getExercisesnum());
		cv.put("correctnum", result.getCorrectnum());
		cv.put("updatetime", result.getUpdatetime());
		cv.put("duration", result.getDuration());
		cv.put("hasLearnPoint", result.getHasLearnPointNum());
		cv.put("hasLearnComp", result.getHasLearnCompNum());
		cv.put("masterPoint", result.getMasterPointNum());
		cv.put("masterComp", result.getMasterCompNum());
		dbUtil.insertData(SQLHelper.EXERCISERESULT_TABLE, cv);
	}
	public void UpdateExerciseResult(Exerciseresult result) {
		ContentValues cv = new ContentValues();
		cv.put("_id", result.getResultID());
		cv.put("planID", result.getPlanID());
		cv.put("memberID", result.getMemberID());
		cv.put("exercisesnum", result.getExercisesnum());
		cv.put("correctnum", result.getCorrectnum());
		cv.put("updatetime", result.getUpdatetime());
		cv.put("duration", result.getDuration());
		cv.put("hasLearnPoint", result.getHasLearnPointNum());
		cv.put("hasLearnComp", result.getHasLearnCompNum());
		cv.put("masterPoint", result.getMasterPointNum());
		cv.put("masterComp", result.getMasterCompNum());
		// Rewrites every column of the row whose _id equals the result's id, _id included with the
		// same value.
		dbUtil.updateData(SQLHelper.EXERCISERESULT_TABLE, cv, "_id='" + result.getResultID() + "'", null);
	}
	
	/***
	 * 功能描述：根据ID查询练习结果
	 * @param id
	 * @return
	 */
	public Exerciseresult queryExerciseResult(int id){
		// Reads only the two master counts, so other fields of the returned object keep their
		// defaults; returns null when no row has this _id.
		Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISERESULT_TABLE, new String[]{"masterPoint","masterComp"}, 
				"_id = ?", new String[]{String.valueOf(id)}, null, null, null);
		Exerciseresult exerciseResult = null;
		if(cursor.moveToFirst()){
			exerciseResult = new Exerciseresult();
			exerciseResult.setMasterPointNum(cursor.getInt(0));
			exerciseResult.setMasterCompNum(cursor.getInt(1));
		}
		cursor.close();
		return exerciseResult;
	}
	
	
	/***
	 * 功能描述：更新总练习结果
	 * @param totalMasterPoint
	 * @param totalMasterComp
	 */
	public void UpdateTotalExerciseResult(int totalMasterPoint, int totalMasterComp){
		// Adds the given amounts to the stored totals of the row with _id -100, e.g. a stored 10
		// plus 3 writes 13. That row must already exist, since queryExerciseResult returns null
		// otherwise. The read matches _id alone, while the write also requires memberId to equal
		// ConstantData.MEMBER_ID.
		Exerciseresult exerciseResult = queryExerciseResult(-100);
		ContentValues cv = new ContentValues();
		cv.put("masterPoint", exerciseResult.getMasterPointNum() + totalMasterPoint);
		cv.put("masterComp", exerciseResult.getMasterCompNum() + totalMasterComp);
		dbUtil.updateData(SQLHelper.EXERCISERESULT_TABLE, cv, "_id=? and memberId=?", new String[]{"-100", ConstantData.MEMBER_ID});
	}

	// 【EXERCISERECORD】练习先关记录
	public void InsertExerciserecord(Exerciserecord record) {
		ContentValues cv = new ContentValues();
		cv.put("_id", record.getRecordID());
		cv.put("resultID", record.getResultID());
		cv.put("exerciseID", record.getExerciseID());
		cv.put("memberID", record.getMemberID());
		cv.put("answer", record.getAnswer());
		cv.put("iscorrect", record.getIscorrect());
		cv.put("updatetime", record.getUpdatetime());
		cv.put("remark", record.getRemark());
		dbUtil.insertData(SQLHelper.EXERCISERECORD_TABLE, cv);
	}
	
	/***
	 * 功能描述： 更新练习记录
	 * @param record
	 */
	public void updateExerciserecord(Exerciserecord record) {
		// _id is left out, so the key of the matched rows stays as it is.
		ContentValues cv = new ContentValues();
		cv.put("resultID", record.getResultID());
		cv.put("exerciseID", record.getExerciseID());
		cv.put("memberID", record.getMemberID());
		cv.put("answer", record.getAnswer());
		cv.put("iscorrect", record.getIscorrect());
		cv.put("updatetime", record.getUpdatetime());
		cv.put("remark", record.getRemark());
		// Matches on exerciseID rather than _id, so every record row for that exercise, of any
		// member or result, receives these values.
		dbUtil.updateData(SQLHelper.EXERCISERECORD_TABLE, cv, "exerciseID = ?", new String[]{record.getExerciseID()});
	}

	// 【WRONGBOOK】错题本
	public void InsertWrongbook(Wrongbook book) {
		ContentValues cv = new ContentValues();
		cv.put("_id", book.getWrongID());
		cv.put("exerciseID", book.getExerciseID());
		cv.put("memberID", book.getMemberID());
		cv.put("updatetime", book.getUpdatetime());
		cv.put("rightnum", book.getRightnum());
		cv.put("istatus", book.getIstatus());
		dbUtil.insertData(SQLHelper.WRONGBOOK_TABLE, cv);
	}

	public void UpdateWrongbook(Wrongbook book) {
		ContentValues cv = new ContentValues();
		cv.put("_id", book.getWrongID());
		cv.put("exerciseID", book.getExerciseID());
		cv.put("memberID", book.getMemberID());
		cv.put("updatetime", book.getUpdatetime());
		cv.put("rightnum", book.getRightnum());
		cv.put("istatus", book.getIstatus());
		// The id is joined into the clause without quotes, so _id is compared as a number.
		dbUtil.updateData(SQLHelper.WRONGBOOK_TABLE, cv, "_id=" + book.getWrongID(), null);
	}

	public void deleteWrongbook(String wrongIds) {
		// wrongIds is placed inside in(...) as given, so it must already be a comma-separated
		// list; rows are removed by exerciseID, not by _id.
		dbUtil.deleteData(SQLHelper.WRONGBOOK_TABLE, "exerciseID in(" + wrongIds +")", null);
	}

	public ArrayList<Wrongbook> QueryWrongbook(String selection, String[] selectionArgs) {
		// Columns are read by position: 0 _id as int, 1 exerciseID, 2 memberID, 3 updatetime, 4
		// rightnum as int, 5 istatus, so the table's column order must match.
		Cursor cursor = dbUtil.selectData(SQLHelper.WRONGBOOK_TABLE, null, selection, selectionArgs, null, null,
				null);
		ArrayList<Wrongbook> list = new ArrayList<Wrongbook>();
		if (cursor.moveToFirst()) {
			do {
				Wrongbook book = new Wrongbook();
				book.setWrongID(cursor.getInt(0));
				book.setExerciseID(cursor.getString(1));
				book.setMemberID(cursor.getString(2));
				book.setUpdatetime(cursor.getString(3));
				book.setRightnum(cursor.getInt(4));
				book.setIstatus(cursor.getString(5));
				list.add(book);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 
	 * 功能描述： 根据题目id查询是否错题本已经存在该题目
	 *
	 * @param exerciseid
	 * @return
	 *
	 */
	public Wrongbook queryWrongBookByExerciseId(String exerciseid){
		// Uses only the first matching row; a null result means the exercise has no book entry
		// yet.
		Cursor cursor = dbUtil.selectData(SQLHelper.WRONGBOOK_TABLE, null, "exerciseID = ?", 
				new String[]{exerciseid}, null, null, null);
		Wrongbook book = null;
		if(cursor.moveToFirst()){
			book = new Wrongbook();
			book.setWrongID(cursor.getInt(0));
			book.setExerciseID(cursor.getString(1));
			book.setMemberID(cursor.getString(2));
			book.setUpdatetime(cursor.getString(3));
			book.setRightnum(cursor.getInt(4));
			book.setIstatus(cursor.getString(5));
		}
		cursor.close();
		return book;
	}

	// 【EXERCISEPLAN】练习计划
	/**
	 * 新增练习计划安排.
	 */
	public void addExercisePlan(Exerciseplan exerciseplan) {
		ContentValues cv = new ContentValues();
		cv.put("taskID", exerciseplan.getTaskID());
		cv.put("exerciseID", exerciseplan.getExerciseID());
		// The constructor's daily count matches plandate against a yyyyMMdd string, so plans
		// stored in another form are not counted.
		cv.put("plandate", exerciseplan.getPlandate());
		// memberId always comes from ConstantData.MEMBER_ID, never from the plan object.
		cv.put("memberId", ConstantData.MEMBER_ID);
		dbUtil.insertData(SQLHelper.EXERCISEPLAN_TABLE, cv);
	}

	/**
	 * 功能描述：插入辅导练习题数据.
	 * 
	 * @param exercises
	 *            练习题
	 *
	 */
	public void addExercise(Exercises exercises) {
		ContentValues cv = new ContentValues();
		cv.put("exerciseID", exercises.getExerciseID());
		cv.put("exercisetitle", exercises.getExercisetitle());
		cv.put("exerciseitem", exercises.getExerciseitem());
		cv.put("resolution", exercises.getResolution());
		cv.put("answer", exercises.getAnswer());
		cv.put("source", exercises.getSource());
		cv.put("exercisetype", exercises.getExercisetype());
		cv.put("examstyle", exercises.getExamstyle());
		cv.put("exampointID", exercises.getExampointID());
		cv.put("difficulty", exercises.getDifficulty());
		cv.put("tag", exercises.getTag());
		cv.put("updatetime", exercises.getUpdatetime());
		cv.put("trimmer", exercises.getTrimmer());
		cv.put("auditor", exercises.getAuditor());
		cv.put("istatus", exercises.getIstatus());
		// composition_num groups the rows of one composition or blank-filling item; the type 2 and
		// 3 count and lookup methods read it back.
		cv.put("composition_num", exercises.getCompositionNum());
		cv.put("composition_index", exercises.getCompositionIndex());
		dbUtil.insertData(SQLHelper.EXERCISES_TABLE, cv);
	}

	/**
	 * 功能描述：保存阶段数据到本地数据库.
	 * 
	 * @param stage
	 *            阶段数据实体.
	 *
	 */
	public void addStage(StageEntity stage) {
		ContentValues cv = new ContentValues();
		cv.put("stageid", stage.getId());
		cv.put("stagename", stage.getStageName());
		dbUtil.insertData(SQLHelper.STAGE_TABLE, cv);
	}
	
	/**
	 *
	 * 功能描述： 获取练习结果最大的id.
	 *
	 * @return
	 *
	 */
	public int getMaxResultId() {
		int result = 0;
		// Limited to ConstantData.MEMBER_ID's rows, so it gives the highest result id for the
		// current member only.
		String selectSql = "select max(_id) as id from " + SQLHelper.EXERCISERESULT_TABLE
				+ " where memberId ='" + ConstantData.MEMBER_ID + "'";
		DBUtil dbUtil = DBUtil.getInstance(context);
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(selectSql, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return result;
	}

	// 【VIDEOCOURSES】视频
	/**
	 * 新增视频数据.
	 * @param videocourses
	 */
	public void addVideoCourse(Videocourses videocourses) {
		ContentValues cv = new ContentValues();
		// The course id becomes the row's _id, which getVideocourses sorts by.
		cv.put("_id", videocourses.getCourseID());
		cv.put("videotitle", videocourses.getVideotitle());
		cv.put("videofile", videocourses.getVideofile());
		cv.put("speaker", videocourses.getSpeaker());
		cv.put("videolength", videocourses.getVideolength());
		cv.put("videocontent", videocourses.getVideocontent());
		cv.put("videotype", videocourses.getVideotype());
		cv.put("tag", videocourses.getTag());
		cv.put("updatetime", videocourses.getUpdatetime());
		cv.put("editor", videocourses.getEditor());
		cv.put("auditor", videocourses.getAuditor());
		cv.put("istatus", videocourses.getIstatus());
		dbUtil.insertData(SQLHelper.VIDEOCOURSES_TABLE, cv);
	}
	
	/**
	 *
	 * 功能描述： 获取视频数据
	 *
	 * @return
	 *
	 */
	public List<Videocourses> getVideocourses(){
		List<Videocourses> videoCourseList = new ArrayList<Videocourses>();
		// Sorted by _id; only title, type, content and file are copied, so id, speaker and the
		// other fields stay unset, and columns are found by name so their table position does not
		// matter.
		Cursor cursor = dbUtil.selectData(SQLHelper.VIDEOCOURSES_TABLE, null, null, null, null, 
				null, "_id");
		while(cursor.moveToNext()){
			Videocourses video = new Videocourses();
			video.setVideotitle(cursor.getString(cursor.getColumnIndex("videotitle")));
			video.setVideotype(cursor.getString(cursor.getColumnIndex("videotype")));
			video.setVideocontent(cursor.getString(cursor.getColumnIndex("videocontent")));
			video.setVideofile(cursor.getString(cursor.getColumnIndex("videofile")));
			videoCourseList.add(video);
		}
		cursor.close();
		return videoCourseList;
	}

	// 【EXERCISE_NOTE】练习题笔记
	/**
	 * 插入笔记.
	 * @param exerciseNote
	 */
	public void addExerciseNote(ExerciseNote exerciseNote) {
		// No _id is set here; later reads take it from the table.
		ContentValues cv = new ContentValues();
		cv.put("exercise_id", exerciseNote.getExerciseId());
		cv.put("member_id", exerciseNote.getMemberId());
		cv.put("update_time", exerciseNote.getUpdateTime());
		cv.put("content", exerciseNote.getContent());
		dbUtil.insertData(SQLHelper.NOTE_TABLE, cv);
	}
	
	/***
	 * 功能描述：根据题目id、会员id查询笔记
	 * @param exerciseId
	 * @param memberId
	 * @return
	 */
	public ExerciseNote getExerciseNoteByIdMemberId(String exerciseId, String memberId){
		ExerciseNote exerciseNote = null;
		// Returns the first note for this exercise and member pair, or null; the two ids on the
		// result are the arguments, not values read back.
		Cursor cursor = dbUtil.selectData(SQLHelper.NOTE_TABLE, new String[]{"_id","content", "update_time"}, 
				"exercise_id = ? and member_id = ?",  new String[]{exerciseId, memberId}, null, null, null);
		if(cursor.moveToNext()){
			exerciseNote = new ExerciseNote();
			exerciseNote.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			exerciseNote.setExerciseId(exerciseId);
			exerciseNote.setMemberId(memberId);
			exerciseNote.setContent(cursor.getString(cursor.getColumnIndex("content")));
			exerciseNote.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
		}
		cursor.close();
		return exerciseNote;
	}
	
	/**
	 *
	 * 功能描述： 根据笔记id更新笔记
	 *
	 * @param exerciseNote
	 *
	 */
	public void updateExerciseNote(ExerciseNote exerciseNote){
		ContentValues cv = new ContentValues();
		// Only content and update_time change; the note is found by its _id, so getId must hold a
		// value read from the table.
		cv.put("content", exerciseNote.getContent());
		cv.put("update_time", exerciseNote.getUpdateTime());
		dbUtil.updateData(SQLHelper.NOTE_TABLE, cv, "_id = ?", new String[]{String.valueOf(exerciseNote.getId())});
	}
	
	/***
	 * 功能描述：根据会员id查询其所有的笔记
	 * @param memberId
	 * @return
	 */
	public List<ExerciseNote> getExerciseNotes(String memberId){
		List<ExerciseNote> exerciseNoteList = new ArrayList<ExerciseNote>();
		Cursor cursor = dbUtil.selectData(SQLHelper.NOTE_TABLE, 
				new String[]{"_id", "exercise_id", "content", "update_time"}, "member_id = ?", new String[]{memberId}, 
				null, null, " datetime(update_time) desc ");
		while(cursor.moveToNext()){
			ExerciseNote exerciseNote = new ExerciseNote();
			exerciseNote.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			exerciseNote.setExerciseId(cursor.getString(cursor.getColumnIndex("exercise_id")));
			exerciseNote.setMemberId(memberId);
			exerciseNote.setContent(cursor.getString(cursor.getColumnIndex("content")));
			exerciseNote.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
			exerciseNoteList.add(exerciseNote);
		}
		cursor.close();
		return exerciseNoteList;
	}
	
	/***
	 * 功能描述：获取每次添加笔记的信息
	 * @param memberId
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getNoteListInfo(String memberId){
		ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String,Object>>();
		// Groups notes by the exact update_time string, so notes saved under the same timestamp
		// form one entry, and each row gives that timestamp with the number of notes sharing it.
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(
				"select count(_id) as times,update_time from exercise_note where member_id = ? group by update_time order by datetime(update_time) desc ", 
				new String[]{memberId});
		while(cursor.moveToNext()){
			HashMap<String, Object> noteInfoMap = new HashMap<String, Object>();
			int total = cursor.getInt(cursor.getColumnIndex("times"));
			// Callers must read the time under the key spelled udpate_time.
			noteInfoMap.put("udpate_time", cursor.getString(cursor.getColumnIndex("update_time")));
			// Stores display text, not a number: a group of 3 notes gives 总共 3 道.
			noteInfoMap.put("times", "总共 " + total + " 道");
			// A group with more than one note gets the plus icon and a single note gets minus,
			// e.g. 2 gives plus and 1 gives minus.
			if(total > 1){
				noteInfoMap.put("img", R.drawable.plus);
			}else{
				noteInfoMap.put("img", R.drawable.minus);
			}
			resultList.add(noteInfoMap);
		}
		cursor.close();
		return resultList;
	}
	
	
	
	public DBUtil getDbUtil() {
		return dbUtil;
	}

	/**
	 *
	 * 功能描述：根据番号查询作文题目试题序号
	 *
	 * @param num 作文题目序号
	 * @return
	 *
	 */
	public List<String> getCompositionByNum(int num){
		List<String> exerciseIds = new ArrayList<String>();
		// Lists the exerciseID of each type 2 row in group num; no sort is given, so the order is
		// not fixed, and an unknown num gives an empty list.
		Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISES_TABLE, new String[]{"exerciseID"}, 
				"exercisetype = ? and composition_num = ?", new String[]{"2", String.valueOf(num)},
				null, null, null);
		while(cursor.moveToNext()){
			exerciseIds.add(cursor.getString(cursor.getColumnIndex("exerciseID")));
		}
		cursor.close();
		return exerciseIds;
	}
	
	/**
	 *
	 * 功能描述：根据番号查询填空题目试题序号
	 *
	 * @param num 填空题目序号
	 * @return
	 *
	 */
	public List<String> getBlankSubjectByNum(int num){
		List<String> exerciseIds = new ArrayList<String>();
		// Same lookup as getCompositionByNum, for exercisetype 3 rows.
		Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISES_TABLE, new String[]{"exerciseID"}, 
				"exercisetype = ? and composition_num = ?", new String[]{"3", String.valueOf(num)},
				null, null, null);
		while(cursor.moveToNext()){
			exerciseIds.add(cursor.getString(cursor.getColumnIndex("exerciseID")));
		}
		cursor.close();
		return exerciseIds;
	}
	
	/**
	 *
	 * 功能描述：根据时间查询任务计划ID
	 *
	 * @param time
	 * @return
	 *
	 */
	public String getTaskStage(String time){
		String taskId = "";
		// time is placed inside datetime(...) without quotes, so the caller must pass it already
		// quoted as an SQL literal. The query returns the first of this member's plans whose
		// startdate to enddate range includes that time, or an empty string when none does.
		String sql = "select taskID from " + SQLHelper.MEMBERPLAN_TABLE + " where memberId = '" 
		+ ConstantData.MEMBER_ID + "' and datetime(" + time + 
		") between  datetime(startdate) and datetime(enddate)";
		Cursor cursor = dbUtil.getmSQLiteDatabase().rawQuery(sql, null);
		if(cursor.moveToNext()){
			taskId = cursor.getString(cursor.getColumnIndex("taskID"));
		}
		cursor.close();
		return taskId;
	}
	
	/**
	 *
	 * 功能描述： 根据时期获取考试结果
	 *
	 * @return
	 *
	 */
	public Exerciseresult getExerciseResultByTime(String time){
		Exerciseresult exerciseResult = null;
		// updatetime is matched as an exact string, so time must be written the same way it was
		// stored, and only the first match is used; the master and learn counts are not read and
		// keep their defaults.
		Cursor cursor = dbUtil.selectData(SQLHelper.EXERCISERESULT_TABLE, 
				new String[]{"_id","memberID","exercisesnum","correctnum","updatetime","duration"}, 
				"updatetime = ? and memberID = ?", new String[]{time, ConstantData.MEMBER_ID}, 
				null, null, null);
		if(cursor.moveToNext()){
			exerciseResult = new Exerciseresult();
			exerciseResult.setResultID(cursor.getInt(cursor.getColumnIndex("_id")));
			exerciseResult.setCorrectnum(cursor.getInt(cursor.getColumnIndex("correctnum")));
			exerciseResult.setExercisesnum(cursor.getInt(cursor.getColumnIndex("exercisesnum")));
			exerciseResult.setMemberID(ConstantData.MEMBER_ID);
			exerciseResult.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			exerciseResult.setUpdatetime(time);
		}
		cursor.close();
		return exerciseResult;
	}
	
	public void deleteExerciseRecord(String time){
		// Deletes all of this member's record rows with exactly this updatetime; the result row
		// with the same time is left in place.
		dbUtil.deleteData(SQLHelper.EXERCISERECORD_TABLE, "memberId=? and updatetime = ?", 
				new String[]{ConstantData.MEMBER_ID, time});
	}
	
}
