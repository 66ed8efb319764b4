/*
 * Adds task and task-exercise rows and lists all tasks, all through the DBUtil obtained in the
 * constructor.
 */
package cn.valsalor.schoolenexam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.valsalor.database.DBUtil;
import cn.valsalor.database.SQLHelper;
import cn.valsalor.schoolenexam.model.Task;
import cn.valsalor.schoolenexam.model.Taskexercise;

import java.util.ArrayList;
import java.util.List;

public class TaskAccess {
	private DBUtil dbUtil;
	public Context context;
	public TaskAccess(Context context){
		dbUtil = DBUtil.getInstance(context);
	}
	public void insertTask(Task task){
		ContentValues cv = new ContentValues();
		cv.put("taskID", task.getTaskID());
		cv.put("tasktitle", task.getTasktitle());
		cv.put("exercisenum", task.getExercisenum());
		cv.put("repeatnum", task.getRepeatnum());
		cv.put("istatus",task.getIstatus());
		dbUtil.insertData(SQLHelper.TASK_TABLE, cv);
	}
	/**
	 * Each call links one exercise to a task by taskID, with its score and stage. Attaching a
	 * whole set of exercises to a task takes one call per exercise.
	 */
	public void insertTaskExercise(Taskexercise taskexercise){
		ContentValues cv = new ContentValues();
		cv.put("taskID", taskexercise.getTaskID());
		cv.put("exerciseID", taskexercise.getExerciseID());
		cv.put("score", taskexercise.getScore());
		cv.put("stage", taskexercise.getStage());
		dbUtil.insertData(SQLHelper.TASKEXERCISE_TABLE, cv);
	}
	/**
	 * Only taskID and tasktitle are read back, so exercise count, repeat count and status stay
	 * unset on the returned tasks. An empty table gives an empty list.
	 */
	public List<Task> getAllTask(){//查找所有任务
		List<Task> taskList = new ArrayList<Task>();
		Cursor c = dbUtil.selectData(SQLHelper.TASK_TABLE,null, null, null, null, null, null);
		while(c.moveToNext()){
			Task  task = new Task();
			task.setTaskID(c.getString(c.getColumnIndex("taskID")));
			task.setTasktitle(c.getString(c.getColumnIndex("tasktitle")));
			taskList.add(task);
		}
		c.close();
		return taskList;
	}
	/**
	 * Exposes the same database helper so callers can run queries this class does not wrap.
	 */
	public DBUtil getDbUtil() {
		return dbUtil;
	}
}
