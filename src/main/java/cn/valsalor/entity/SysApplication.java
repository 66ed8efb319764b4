/*
 * Keeps a single process-wide list of open screens so that logout can finish them all at once.
 */
package cn.valsalor.entity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 已打开界面的登记表，注销时一起关闭
 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Holds strong references; entries stay until exit(), and nothing else removes them.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有登记的界面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop, because finish() does not remove an activity from this list.
		activityList.clear();
	}
}
