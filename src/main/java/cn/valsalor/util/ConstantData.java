/*
 * Mutable process-wide state held in static fields, visible to every screen until reassigned;
 * tests reset it before each case.
 */
package cn.valsalor.util;

/**
 * 全局数据
 */
public class ConstantData {
	// 当前登录的会员编号（手机号或第三方平台的用户ID）
	public static String MEMBER_ID;
	// 侧滑菜单中高亮的条目，1-8
	public static int currentMenuIndex = 1;
	// 服务器上的最新版本，未取得时为空串
	public static String latestVersion = "";
	// 本进程是否已检查过版本
	public static boolean hasCheckVersion = false;
	// 今天是否已抽过奖
	public static boolean hasShaked = false;
	public static final String profileDatabase = "profile";
}
