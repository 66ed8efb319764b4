package cn.valsalor.database;

import android.content.Context;

import cn.valsalor.R;
import cn.valsalor.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Holds the table names and installs the bundled SQLite file into the databases directory.
 */
public class SQLHelper {

	/**
	 * The file is created under this name from the raw resource zst_english_app_2_7.
	 */
	public final static String DB_NAME = "zst_english_app_2_7.db";
	public final static int VERSION = 1;
	private static SQLHelper sqlHelperInstance = null;
	
	public static String ADVICE_TABLE = "Advice" ;
	public static String COURSERECORD_TABLE = "Courserecord" ;
	public static String COURSETRADE_TABLE = "Coursetrade" ;
	public static String EXAMPOINT_TABLE = "Exampoint" ;
	public static String EXERCISEPLAN_TABLE = "Exerciseplan" ;
	public static String EXERCISERECORD_TABLE = "Exerciserecord" ;
	public static String EXERCISERESULT_TABLE = "Exerciseresult" ;
	public static String EXERCISES_TABLE = "Exercises" ;
	public static String LOG_TABLE = "Log" ;
	public static String MEMBER_TABLE = "Member" ;
	public static String MEMBERACCOUNT_TABLE = "Memberaccount" ;
	public static String MEMBERPLAN_TABLE = "Memberplan" ;
	public static String MEMBERSCORE_TABLE = "Memberscore" ;
	public static String MEMBERTRADE_TABLE = "Membertrade" ;
	public static String MESSAGE_TABLE = "Message" ;
	public static String PARAMS_TABLE = "Params" ;
	public static String PUSHMESSAGE_TABLE = "Pushmessage" ;
	public static String RECOMMENDINFO_TABLE = "Recommendinfo" ;
	public static String SCHOOL_TABLE = "School" ;
	public static String SCHOOLINFO_TABLE = "Schoolinfo" ;
	public static String TASK_TABLE = "Task" ;
	public static String TASKEXERCISE_TABLE = "Taskexercise" ;
	public static String VIDEOCOURSES_TABLE = "Videocourses" ;
	public static String WRONGBOOK_TABLE = "Wrongbook" ;
	public static String STAGE_TABLE = "stage" ;
	public static String NOTE_TABLE = "exercise_note" ;
	/**
	 * Relative path, so it is resolved against the process working directory.
	 */
	public static String DBFILE_DIR = "data/data/cn.valsalor/databases";
	private Context context;
	
	/**
	 * Synchronized so that concurrent first calls create a single instance. Later calls ignore
	 * their context argument.
	 */
	public synchronized static SQLHelper getInstance(Context context){
		if(null == sqlHelperInstance){
			sqlHelperInstance = new SQLHelper(context);
		}
		return sqlHelperInstance;
	}
	/**
	 * The constructor is public, so direct construction skips the singleton and runs the copy
	 * check again.
	 */
	public SQLHelper(Context context) {
		this.context = context;
		// Passing true makes the directory and file checks run on every construction.
		copyDatabaseFile(context,true);
	}
	public Context getContext(){
		return context;
	}
	
	// Copies the bundled database from raw resources when it is not present yet
	public static void copyDatabaseFile(Context context,boolean isForced) {
		File dir = new File(DBFILE_DIR);
		if(!dir.exists() || isForced){
			try {
				// mkdirs also creates the missing parent directories.
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		File file = new File(dir,DB_NAME);
		if(!file.exists() || isForced){
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				// Even when isForced is true, copying happens only if the file is absent, so an
				// existing database is kept.
				if(!file.exists()){
					 file.createNewFile();
					inputStream = context.getResources().openRawResource(R.raw.zst_english_app_2_7);
					// The whole resource is read, however many reads it takes, and the file is
					// written from that one buffer.
					byte[] buffer = AppUtil.readInputStream(inputStream);
					outputStream = new FileOutputStream(file);
					outputStream.write(buffer);
					outputStream.close();
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, and the caller gets no signal. The empty or
				// partial file is removed, so the next call copies again.
				e.printStackTrace();
				file.delete();
			}
		}
	}
	
}
