/*
 * Each constant is fixed when the class is first loaded, so the server.url property must be set
 * before then; setting it afterwards changes no address.
 */
package cn.valsalor.util;

/**
 * 服务器接口地址。All of them hang off one base address, the system property "server.url",
 * which defaults to this machine.
 */
public class URLConstant {
	/**
	 * The base must end with '/' because each path is appended with no separator; the default
	 * yields …8089/loginUser.
	 */
	public static final String BASE_URL = System.getProperty("server.url",
			"http://localhost:8089/");

	/**
	 * These static final Strings are built from a value that is not a compile-time constant, so
	 * they are computed at class initialisation rather than inlined into callers when compiling.
	 */
	public static final String LOGIN_USER = BASE_URL + "loginUser";
	public static final String REGISTER_USER = BASE_URL + "registerUser";
	public static final String MODIFY_USER = BASE_URL + "modifyUser";
	public static final String MODIFY_NICK = BASE_URL + "modifyNick";
	public static final String VERSION = BASE_URL + "version";
	public static final String APK_URL = BASE_URL + "apk";
	public static final String GET_MEMBER_DATA_SET = BASE_URL + "getMemberDataSet";
	public static final String INSERT_MEMBER_DATA_SET = BASE_URL + "insertMemberDataSet";
	public static final String GET_MEMBER_LUCK = BASE_URL + "getMemberLuck";
	public static final String INSERT_MEMBER_LUCK = BASE_URL + "insertMemberLuck";
	public static final String INSERT_RESULT = BASE_URL + "insertResult";
	public static final String UPDATE_RESULT = BASE_URL + "updateResult";
	public static final String GET_FEED_BACK_INFO = BASE_URL + "getFeedBackInfo";
	public static final String INSERT_FEED_BACK = BASE_URL + "insertFeedBack";
	public static final String GET_REMINDER_TIME = BASE_URL + "getReminderTime";
	public static final String UPDATE_REMINDER_TIME = BASE_URL + "updateReminderTime";
	public static final String GET_VIDEO_COURSE = BASE_URL + "getVideoCourse";
	public static final String GET_MEMBER_RANK = BASE_URL + "getMemberRank";
	public static final String GET_MEMBER_POINT_RANK = BASE_URL + "getMemberPointRank";
}
