/*
 * Fills the app's local database with sample schools, tasks, stages, exercises, video courses and
 * members, and builds one member's study plan over a chosen number of days. addMemberPlan splits
 * the exercise count and the days into learning, sprint and review stages, each getting roughly
 * half of what remains. It then writes three member plans, links exercise IDs to them through
 * initTaskExercise, and spreads those IDs over each stage's days through initExercisePlan. Daily
 * compositions and cloze items are planned last, after the three plans exist, so their task IDs
 * can be looked up by date through getTaskStage.
 */
package cn.valsalor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import cn.valsalor.entity.Parameter;
import cn.valsalor.entity.StageEntity;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.schoolenexam.database.MemberAccess;
import cn.valsalor.schoolenexam.database.TaskAccess;
import cn.valsalor.schoolenexam.model.Exerciseplan;
import cn.valsalor.schoolenexam.model.Exercises;
import cn.valsalor.schoolenexam.model.Member;
import cn.valsalor.schoolenexam.model.Memberaccount;
import cn.valsalor.schoolenexam.model.Memberplan;
import cn.valsalor.schoolenexam.model.School;
import cn.valsalor.schoolenexam.model.Task;
import cn.valsalor.schoolenexam.model.Taskexercise;
import cn.valsalor.schoolenexam.model.Videocourses;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InitData {
	/**
	 * Cloze passage with ten numbered blanks; addExercise stores it as the title of every
	 * composition item, and compositionAnswer supplies the options for blank k at index k - 1.
	 */
	private static final String composition = "All parents love their children."
			+ "Many parents want their kids to（1）____well-known people when they（2）____."
			+ "Most of them want their kids to live better than others."
			+ "Many of them (3)_____their kids will be singers or actors. "
			+ "Actors and singers can(4)______money easily in our country."
			+ "When they appear in the advertisement,they will get (5)______money which a farmer or a worker can't make all his life."
			+ "Some of the parents want their kids to be businessmen(6)_____ doctors. If they work hard, they will have cars and big houses in several(7)_____."
			+ "Some parents want their kids to work in cities and towns.They don't (8)______them to work in the countryside."
			+ "People who work in the cities and towns can get money after the (9)______.If you are a famous man, especially an actor, you'll get much but pay a little. A farmer is (10)_____---he gets little but pays much. ";
	/**
	 * Paired by index with region, so sch[i] and region[i] describe the same school; both hold
	 * five entries, matching the loop bound in addSchool.
	 */
	private static final String sch[] = { "西工大附中", "西安铁一中", "西安高新第一中学", "西安高新第二中学", "陕师大附中" };
	private static final String region[] = { "陕西西安碑林区", "陕西西安雁塔区", "陕西西安雁塔区", "陕西西安新城区", "陕西西安雁塔区" };
	/**
	 * exerciseTitle, exerciseItem, resolution and source are parallel two-entry arrays that
	 * addExercise indexes with i % 2, so consecutive exercise IDs alternate between the two sample
	 * questions.
	 */
	private static final String exerciseTitle[] = { "—Do you know where David is? I couldn’t find him anywhere.\n—Well. He____ have gone far —his coat’s still here.",
	"We____have proved great adventures, but we have done the greatest march ever made in the past ten years." };
	private static final String exerciseItem[] = {
			"<p>A. shouldn’t</p><p>B. mustn’t</p><p>C. can’t</p><p>D.wouldn’t</p>",
			"<p>A.needn’t</p><p>B.may not</p><p>C.shouldn’t</p><p>D.mustn’t</p>" };
	private static final String resolution[] = {
			"由后句“他的衣服还在这儿”可推知“他肯定没走远”，用“can’t have done”。",
			"题意：我们或许不能证明我们自己是伟大的探险家，但我们确实进行了十年以来最伟大的长征。" };
	/**
	 * Ten option sets, one per blank in composition, with the options wrapped in HTML paragraph
	 * tags.
	 */
	private static final String compositionAnswer[] = {
			"<p>A.do</p> <p>B.become</p> <p>C.like</p> <p>D.work</p>",
			"<p>A.grow up</p> <p>B.get up</p> <p>C.stand up</p> <p>D.set up</p>",
			"<p>A.make</p> <p>B.like</p> <p>C.love</p> <p>D.hope</p>",
			"<p>A.lose</p> <p>B.make</p> <p>C.remember</p> <p>D.take</p>",
			"<p>A.many</p> <p>B.a little</p> <p>C.much</p> <p>D.a few</p>",
			"<p>A.or</p> <p>B.and</p> <p>C.but</p> <p>D.else</p>",
			"<p>A.days</p> <p>B.weeks</p> <p>C.years</p> <p>D.moths</p>",
			"<p>A.paly</p> <p>B.need</p> <p>C.enjoy</p> <p>D.want</p>",
			"<p>A.retire</p> <p>B.leave</p> <p>C.die</p> <p>D.move</p>",
			"<p>A.happy</p> <p>B.different</p> <p>C.rich</p> <p>D.lucky</p>" };
	/**
	 * Answer letters; the multiple-choice loop only reaches the first two through i % 2.
	 */
	private static final String answer[] = { "A", "B", "C", "D" };
	private static final String source[] = { "2005湖北", "2006天津" };
	/**
	 * nickName1 and nickName2 both hold seven entries, which matches the random index range 0–6
	 * used in addTestMember.
	 */
	private static final String nickName1[] = { "张", "王", "李", "赵", "冯", "杨",
			"刘" };
	private static final String nickName2[] = { "三", "四", "五", "二", "六", "一",
			"八" };
	/**
	 * Every access object in this class is built from this context, so one InitData instance works
	 * against whatever database that context opens.
	 */
	private Context context;

	public InitData(Context context) {
		this.context = context;
	}

	// 添加学校
	public void addSchool() {
		MemberAccess memberAccess = new MemberAccess(this.context);
		// Existing schools are cleared first, so calling this again leaves exactly the five sample
		// schools rather than duplicates.
		memberAccess.deleteSchool();
		for (int i = 0; i < 5; i++) {
			School school = new School();
			// IDs come out as school_0 through school_4.
			school.setSchoolID("school_" + i);
			school.setSchoolname(sch[i]);
			school.setRegion(region[i]);
			school.setIstatus("1");
			memberAccess.insertSchool(school);
		}
	}

	// 添加课堂A
	public void addTask1() {

		TaskAccess taskAccess = new TaskAccess(this.context);
		Task task = new Task();
		task.setTaskID("taskA");
		task.setTasktitle("课程A");
		task.setExercisenum(20);
		task.setIstatus("1");
		task.setRepeatnum(3);
		taskAccess.insertTask(task);
	}

	// 添加课堂B
	public void addTask2() {

		TaskAccess taskAccess = new TaskAccess(this.context);
		Task task = new Task();
		task.setTaskID("taskB");
		task.setTasktitle("课程B");
		task.setExercisenum(20);
		task.setIstatus("1");
		task.setRepeatnum(3);
		taskAccess.insertTask(task);
	}
	
	//添加课堂视频
	public void addTask3() {

		TaskAccess taskAccess = new TaskAccess(this.context);
		Task task = new Task();
		task.setTaskID("taskC");
		task.setTasktitle("视频讲解");
		task.setExercisenum(20);
		task.setIstatus("1");
		// Unlike the two course tasks, the video task is set to one repeat instead of three.
		task.setRepeatnum(1);
		taskAccess.insertTask(task);
	}

	// 添加任务与练习关联关系
	public void addTaskExercise() {

		TaskAccess taskAccess = new TaskAccess(this.context);
		for (int i = 0; i < 20; i++) {
			Taskexercise taskExercise = new Taskexercise();
			taskExercise.setTaskID("zstgkyy");
			taskExercise.setExerciseID(String.valueOf(i + 10001));
			taskExercise.setScore(0);
			// Stages cycle 1, 2, 3, 1, … so exercise 10001 is stage 1, 10002 stage 2, 10003 stage
			// 3 and 10004 stage 1 again.
			taskExercise.setStage(i % 3 + 1);
			taskAccess.insertTaskExercise(taskExercise);
		}
	}

	// 添加每日练习计划
	public void addExercisePlan() {
		ExercisesAccess exercisesAccess = new ExercisesAccess(this.context);
		for (int i = 0; i < 20; i++) {
			Exerciseplan exercisePlan = new Exerciseplan();
			exercisePlan.setExerciseID(String.valueOf(i + 10001));
			exercisePlan.setTaskID("zstgkyy");
			// Adding i % 6 to the fixed base makes the twenty plans cycle over six consecutive day
			// values.
			exercisePlan.setPlandate(String.valueOf(20150316 + i % 6));
			exercisesAccess.addExercisePlan(exercisePlan);
		}
	}

	// 添加练习
	public void addExercise() {
		ExercisesAccess exercisesAccess = new ExercisesAccess(this.context);
		int i;
		// Multiple-choice items get IDs 10001 to 11000, and i is kept outside the loop because the
		// composition IDs below continue from its final value of 1000.
		for (i = 0; i < 1000; i++) {
			Exercises exercise = new Exercises();
			exercise.setExerciseID(String.valueOf(i + 10001));
			exercise.setExercisetitle(exerciseTitle[i % 2]);
			exercise.setExerciseitem(exerciseItem[i % 2]);
			exercise.setResolution(resolution[i % 2]);
			exercise.setAnswer(answer[i % 2]);
			exercise.setSource(source[i % 2]);
			exercise.setExercisetype("1");
			exercise.setExamstyle("1");
			exercise.setExampointID("1");
			exercise.setDifficulty("1");
			exercise.setTag("情态动词用法");
			exercise.setUpdatetime("20150319");
			exercise.setTrimmer("test");
			exercise.setAuditor("测试");
			exercise.setIstatus("1");
			exercisesAccess.addExercise(exercise);
		}
		for (int j = 1; j <= 30; j++) {
			for (int k = 1; k <= compositionAnswer.length; k++) {
				Exercises exercise = new Exercises();
				// With i at 1000, passage j and blank k get ID 11001 + k + (j - 1) * 10, so
				// passage 1 uses 11002–11011 and passage 30 ends at 11301.
				exercise.setExerciseID(String.valueOf(i + 10001 + k
						+ (j - 1) * compositionAnswer.length));
				exercise.setExercisetitle(composition);
				exercise.setExerciseitem(compositionAnswer[k - 1]);
				exercise.setResolution(resolution[i % 2]);
				// i is fixed at 1000 throughout this loop, so the resolution, answer and source
				// chosen from it are the same for every composition item.
				exercise.setAnswer(answer[i % 4]);
				exercise.setSource(source[i % 2]);
				exercise.setExercisetype("2");
				exercise.setExamstyle("2");
				// CompositionIndex records which blank the item fills and CompositionNum which of
				// the 30 passages it belongs to; all ten items of one passage share the same
				// CompositionNum.
				exercise.setCompositionIndex(k);
				exercise.setExampointID("2");
				exercise.setDifficulty("1");
				// compositionAnswer.length % 4 is 10 % 4 = 2, so every composition item gets the
				// same tag.
				exercise.setTag("作文用法"
						+ compositionAnswer.length % 4);
				exercise.setUpdatetime("20150319");
				exercise.setTrimmer("test");
				exercise.setAuditor("测试");
				exercise.setCompositionNum(j);
				exercise.setIstatus("1");
				exercisesAccess.addExercise(exercise);
			}
		}
	}

	// 添加阶段
	public void addStage() {
		ExercisesAccess exercisesAccess = new ExercisesAccess(this.context);
		// Stage IDs 1–3 match the stage numbers addMemberPlan writes into member plans and
		// task-exercise rows; stage 4 is defined only here.
		StageEntity stage = new StageEntity();
		stage.setId(1);
		stage.setStageName("学习");
		exercisesAccess.addStage(stage);
		StageEntity sprintStage = new StageEntity();
		sprintStage.setId(2);
		sprintStage.setStageName("冲刺");
		exercisesAccess.addStage(sprintStage);
		StageEntity reviewStage = new StageEntity();
		reviewStage.setId(3);
		reviewStage.setStageName("复习");
		exercisesAccess.addStage(reviewStage);
		StageEntity doneStage = new StageEntity();
		doneStage.setId(4);
		doneStage.setStageName("完成");
		exercisesAccess.addStage(doneStage);
	}

	// 添加会员
	public void addMember(String userName, String nickName) {
		MemberAccess memberAccess = new MemberAccess(this.context);
		Member member = new Member();
		member.setMemberID(userName);
		member.setMobileno(userName);
		member.setNickName(nickName);
		member.setPassword("******");
		member.setSchoolID("1001");
		// Login time is today's date in the device locale's FULL date style, not a
		// machine-readable format.
		member.setLogintime(SimpleDateFormat.getDateInstance(
				SimpleDateFormat.FULL).format(new Date()));
		member.setIstatus("1");
		memberAccess.InsertMember(member);
	}

	// 添加测试会员
	public void addTestMember() {
		MemberAccess memberAccess = new MemberAccess(this.context);
		int i;
		for (i = 0; i < 10; i++) {
			Member tempMember = new Member();
			// Test members use IDs 1360000 to 1360009, each doubling as the mobile number and as
			// the account's member ID below.
			tempMember.setMemberID(String.valueOf(1360000 + i));
			tempMember.setMobileno(String.valueOf(1360000 + i));
			tempMember.setSchoolID("1001");
			tempMember.setLogintime(SimpleDateFormat.getDateInstance(
					SimpleDateFormat.FULL).format(new Date()));
			tempMember.setIstatus("1");
			// Math.random() is below 1, so the cast yields 0–6; using one index for both name
			// arrays allows only seven distinct nicknames.
			int nameIndex = (int) (Math.random() * 7);
			tempMember.setNickName(nickName1[nameIndex] + nickName2[nameIndex]);
			memberAccess.InsertMember(tempMember);

			Memberaccount memberaccount = new Memberaccount();
			memberaccount.setMemberID(String.valueOf(1360000 + i));
			// Account and score both run from 10 for the first test member to 19 for the last.
			memberaccount.setAccount(i + 10);
			memberaccount.setScore(i + 10);
			memberaccount.setStarttime("2015-01-01");
			memberaccount.setUpdatetime("2015-03-16");
			memberAccess.insertMemberAccount(memberaccount);
		}
	}

	// 根据所选参加天数选择信息插入相应的表
	public void addMemberPlan(int selectDaysNum, final long starttime,
			int first, Handler mainHandler) {
		Calendar calendar = Calendar.getInstance();
		// On a first setup the plan starts now and the choice is posted to the server; otherwise
		// the calendar is moved to the stored start time so the stages are rebuilt from the
		// original date.
		if (first == 1) {
			try {
				List<Parameter> httpParams = new ArrayList<Parameter>();
				httpParams.add(new Parameter("memberId", ConstantData.MEMBER_ID));
				httpParams
						.add(new Parameter("selectDays", 
								String.valueOf(selectDaysNum)));
				httpParams.add(new Parameter("time", String
						.valueOf(calendar.getTimeInMillis())));
				AppUtil.httpPost(URLConstant.INSERT_MEMBER_DATA_SET,
						httpParams, this.context);
			} catch (Exception e) {
				// A failed post only sends -1 to the main handler; the local plan is still built
				// below.
				mainHandler.sendEmptyMessage(-1);
			}
		} else {
			calendar.setTimeInMillis(starttime);
		}
		ExercisesAccess exer = new ExercisesAccess(this.context);
		// 查询所有的练习总量
		int exerciseNumber = exer.queryExerciseNum();
		// 学习阶段练习量
		int stage1Exernum = 0;
		// 冲刺阶段练习量
		int stage2Exernum = 0;
		// 复习阶段练习量
		int stage3Exernum = 0;
		// Each split gives the earlier stage the larger half: 1300 exercises become 650 for
		// learning, then the remaining 650 split into 325 sprint and 325 review.
		if (exerciseNumber % 2 == 0) {
			stage1Exernum = exerciseNumber / 2;
		} else {
			stage1Exernum = exerciseNumber / 2 + 1;
		}
		int epart = exerciseNumber - stage1Exernum;
		if (epart % 2 == 0) {
			stage2Exernum = epart / 2;
		} else {
			stage2Exernum = epart / 2 + 1;
		}
		stage3Exernum = epart - stage2Exernum;
		int stage1AddDates = 0;
		int stage2AddDates = 0;
		int stage3AddDates = 0;
		Date stage1StartDate;
		Date stage1EndDate;
		Date stage2StartDate;
		Date stage2EndDate;
		Date stage3StartDate;
		Date stage3EndDate;
		// 学习阶段开始日期
		stage1StartDate = calendar.getTime();
		// Days split the same way: 7 days give learning 4, leaving 3, so sprint gets 2 and review
		// 1.
		if (selectDaysNum % 2 == 0) {
			stage1AddDates = selectDaysNum / 2;
		} else {
			stage1AddDates = selectDaysNum / 2 + 1;
		}
		// Subtracting one makes the end date inclusive: with 4 learning days starting on day 0,
		// the stage ends on day 3.
		calendar.add(Calendar.DATE, stage1AddDates - 1);
		// 学习阶段结束日期
		stage1EndDate = calendar.getTime();
		// The next stage starts the day after the previous one ends, so the three stages cover the
		// selected days with no gap.
		calendar.add(Calendar.DATE, 1);
		// 冲刺阶段开始日期
		stage2StartDate = calendar.getTime();
		int stage2IntervalNum = selectDaysNum - stage1AddDates;
		if (stage2IntervalNum % 2 == 0) {
			stage2AddDates = stage2IntervalNum / 2;
		} else {
			stage2AddDates = stage2IntervalNum / 2 + 1;
		}
		calendar.add(Calendar.DATE, stage2AddDates - 1);
		// 冲刺阶段结束日期
		stage2EndDate = calendar.getTime();
		calendar.add(Calendar.DATE, 1);
		// 复习阶段开始日期
		stage3StartDate = calendar.getTime();
		// Review takes whatever days sprint left; with 7 selected days that is 3 - 2 = 1, so
		// review starts and ends on day 6.
		stage3AddDates = stage2IntervalNum - stage2AddDates;
		calendar.add(Calendar.DATE, stage3AddDates - 1);
		// 复习阶段结束日期
		stage3EndDate = calendar.getTime();
		MemberAccess memAccess = new MemberAccess(this.context);
		SQLiteDatabase db = memAccess.getDbUtil().getmSQLiteDatabase();
		// The database handle comes from this MemberAccess; the inserts below run between
		// beginTransaction and endTransaction and are committed only once setTransactionSuccessful
		// is reached.
		db.beginTransaction();
		Memberplan memberPlan = new Memberplan();
		memberPlan.setMemberID(ConstantData.MEMBER_ID);
		memberPlan.setTaskID("zstgkyy_stage1");
		memberPlan.setStartdate(AppUtil.formatDate(stage1StartDate));
		memberPlan.setEnddate(AppUtil.formatDate(stage1EndDate));
		memberPlan.setTotal(stage1Exernum);
		memberPlan.setIstatus("1");
		memberPlan.setStage(1);
		memAccess.insertMemberPlan(memberPlan);

		Memberplan memberPlan1 = new Memberplan();
		memberPlan1.setMemberID(ConstantData.MEMBER_ID);
		memberPlan1.setTaskID("zstgkyy_stage2");
		memberPlan1.setStartdate(AppUtil.formatDate(stage2StartDate));
		memberPlan1.setEnddate(AppUtil.formatDate(stage2EndDate));
		memberPlan1.setTotal(stage2Exernum);
		memberPlan1.setIstatus("1");
		memberPlan1.setStage(2);
		memAccess.insertMemberPlan(memberPlan1);

		Memberplan memberPlan2 = new Memberplan();
		memberPlan2.setMemberID(ConstantData.MEMBER_ID);
		memberPlan2.setTaskID("zstgkyy_stage3");
		memberPlan2.setStartdate(AppUtil.formatDate(stage3StartDate));
		memberPlan2.setEnddate(AppUtil.formatDate(stage3EndDate));
		memberPlan2.setTotal(stage3Exernum);
		memberPlan2.setIstatus("1");
		memberPlan2.setStage(3);
		memAccess.insertMemberPlan(memberPlan2);
		// Task-exercise rows must be written before the daily plans so that each planned exercise
		// ID is already linked to its stage's task.
		initTaskExercise(memberPlan, memberPlan1, memberPlan2);
		// 把各阶段的练习按天插入练习计划
		initExercisePlan(stage1AddDates, memberPlan, 0);
		// The offset argument continues IDs across stages: sprint starts after the learning total,
		// and review after learning plus sprint, matching initTaskExercise.
		initExercisePlan(stage2AddDates, memberPlan1, memberPlan.getTotal());
        initExercisePlan(stage3AddDates, memberPlan2, memberPlan.getTotal()+memberPlan1.getTotal());
        
		//插入每日作文练习
		addComposition(stage1StartDate,selectDaysNum);
		//插入每日完型填空
		addBlankSubject(stage1StartDate,selectDaysNum);
		// Marking success after the composition and cloze plans means all of this method's inserts
		// commit together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// 把一个阶段的练习按天平均分配，余下的练习放在最后一天
	private void initExercisePlan(int dates, Memberplan memberplan,
			int exerciseid) {
		ExercisesAccess exercisesAccess = new ExercisesAccess(context);
		int exerciseNum = memberplan.getTotal();
		Calendar c = Calendar.getInstance();
		c.setTime(AppUtil.str2Date(memberplan.getStartdate()));
		// When there are at least as many days as exercises, each exercise gets its own day in
		// order and any leftover days get none; 3 exercises over 5 days fill only the first 3
		// days.
		if (dates >= exerciseNum) {
			for (int i = 0; i < exerciseNum; i++) {
				Exerciseplan exercisePlan = new Exerciseplan();
				exercisePlan.setExerciseID(String.valueOf(i + 10000
						+ exerciseid));
				exercisePlan.setTaskID(memberplan.getTaskID());
				exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
				exercisesAccess.addExercisePlan(exercisePlan);
				c.add(Calendar.DATE, 1);
			}
		} else {
			// Otherwise each day gets exerciseNum / dates exercises: 10 exercises over 3 days give
			// 3 per day, IDs offset+10000 to offset+10008, with 1 left over.
			int intervalExercise = exerciseNum / dates;
			int leaveAllExercise = exerciseNum % dates;
			for (int i = 0; i < dates; i++) {
				for (int j = 0; j < intervalExercise; j++) {
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(String.valueOf(i
							* intervalExercise + j + 10000 + exerciseid));
					exercisePlan.setTaskID(memberplan.getTaskID());
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
				c.add(Calendar.DATE, 1);
			}
			if (leaveAllExercise > 0) {
				// The loop above has already moved the calendar one day past the stage, so
				// stepping back puts the remainder on the last day; in the example ID offset+10009
				// joins that day, making 4.
				c.add(Calendar.DATE, -1);
				for (int i = 0; i < leaveAllExercise; i++) {
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(String.valueOf(i
							+ intervalExercise * dates + 10000 + exerciseid));
					exercisePlan.setTaskID(memberplan.getTaskID());
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
			}
		}
	}

	// 根据每个阶段的题目数插入task_exercise
	private void initTaskExercise(Memberplan memberplan, Memberplan memberplan1,
			Memberplan memberplan2) {
		// Stage IDs start at 10000, the same base initExercisePlan uses, so every planned exercise
		// ID has a matching task-exercise row.
		TaskAccess taskAccess = new TaskAccess(this.context);
		int i;
		// IDs run on from one stage to the next because i and j keep their final loop values. With
		// totals 4, 2, 1 the stages get 10000–10003, 10004–10005 and 10006, the IDs that
		// initExercisePlan plans for them.
		for (i = 0; i < memberplan.getTotal(); i++) {
			Taskexercise taskExercise = new Taskexercise();
			taskExercise.setTaskID(memberplan.getTaskID());
			taskExercise.setExerciseID(String.valueOf(i + 10000));
			taskExercise.setScore(0);
			taskExercise.setStage(memberplan.getStage());
			taskAccess.insertTaskExercise(taskExercise);
		}
		int j;
		for (j = 0; j < memberplan1.getTotal(); j++) {
			Taskexercise taskExercise = new Taskexercise();
			taskExercise.setTaskID(memberplan1.getTaskID());
			taskExercise.setExerciseID(String.valueOf(i + 10000 + j));
			taskExercise.setScore(0);
			taskExercise.setStage(memberplan1.getStage());
			taskAccess.insertTaskExercise(taskExercise);
		}
		for (int k = 0; k < memberplan2.getTotal(); k++) {
			Taskexercise taskExercise = new Taskexercise();
			taskExercise.setTaskID(memberplan2.getTaskID());
			taskExercise.setExerciseID(String.valueOf(i + 10000 + j + k));
			taskExercise.setScore(0);
			taskExercise.setStage(memberplan2.getStage());
			taskAccess.insertTaskExercise(taskExercise);
		}
	}

	// 添加会员积分表
	public void addMemberAccount(String userName) {
		MemberAccess memberAccess = new MemberAccess(this.context);
		Memberaccount memberaccount = new Memberaccount();
		memberaccount.setMemberID(userName);
		memberaccount.setAccount(0);
		memberaccount.setScore(0);
		// A new account starts at zero, with start and update times both set to today's date in
		// yyyy-MM-dd.
		memberaccount.setStarttime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
		memberaccount.setUpdatetime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
		memberAccess.insertMemberAccount(memberaccount);
	}

	// 添加视频课程
	public void addVideoCourse() {
		ExercisesAccess exercisesAccess = new ExercisesAccess(this.context);
		// The five courses share the same file, length and content, and differ only in the lecture
		// number 1–5 in the title.
		for (int i = 0; i < 5; i++) {
			Videocourses videocourse = new Videocourses();
			videocourse.setAuditor("陈立文");
			videocourse.setEditor("数字出版部");
			videocourse.setIstatus("1");
			videocourse.setSpeaker("陈立文");
			videocourse.setTag("视频课程");
			videocourse.setUpdatetime(AppUtil.getNowFormatTime("yyyy-MM-dd"));
			videocourse.setVideocontent("pick up 短语");
			videocourse
					.setVideofile("http://media.example/DigitalPublish/video/41.mp4");
			videocourse.setVideolength(79);
			videocourse.setVideotitle("陈立文高考英语-第" + (i + 1) + "讲");
			videocourse.setVideotype("mp4");
			exercisesAccess.addVideoCourse(videocourse);
		}
	}
	//添加每日作文练习
	public void addComposition(Date startDate,int selectDaysNum){
		Calendar c = Calendar.getInstance();
		c.setTime(startDate);
		ExercisesAccess exercisesAccess = new ExercisesAccess(context);
		//先统计表中有多少篇文章
		int compositionNum = exercisesAccess.queryCompositionNum();
		//所选天数不少于作文篇数时循环使用作文
		if(selectDaysNum >= compositionNum){
			for(int i=0;i<selectDaysNum;i++){
				// Every ID returned for one passage number is planned on the same date, so all of
				// that passage's blanks fall on one day.
				List<String> mycompositionID = exercisesAccess.getCompositionByNum(i % compositionNum + 1);
				// The task ID depends on which stage's date range contains the day, which is why
				// the member plans must already exist when this runs.
				String taskID = exercisesAccess.getTaskStage(AppUtil.formatDate(c.getTime()));
				for (int j=0;j<mycompositionID.size();j++){
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(mycompositionID.get(j));
					exercisePlan.setTaskID(taskID);
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
				c.add(Calendar.DATE, 1);
			}
		}else{
			for(int i=0;i<selectDaysNum;i++){
				// With fewer days than passages, day i simply gets passage i + 1 and the later
				// passages go unused.
				List<String> mycompositionID = exercisesAccess.getCompositionByNum(i+1);
				String taskID = exercisesAccess.getTaskStage(AppUtil.formatDate(c.getTime()));
				for (int j=0;j<mycompositionID.size();j++){
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(mycompositionID.get(j));
					exercisePlan.setTaskID(taskID);
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
				c.add(Calendar.DATE, 1);
			}
		}
	}
	//添加每日完型填空
	public void addBlankSubject(Date startDate,int selectDaysNum){
		Calendar c = Calendar.getInstance();
		c.setTime(startDate);
		ExercisesAccess exercisesAccess = new ExercisesAccess(context);
		//先统计表中有多少篇文章
		int blankNum = exercisesAccess.queryBlankSubjectNum();
		//所选天数不少于完型填空篇数时循环使用
		if(selectDaysNum >= blankNum){
			for(int i=0;i<selectDaysNum;i++){
				List<String> myblankID = exercisesAccess.getBlankSubjectByNum(i % blankNum+1);
				String taskID = exercisesAccess.getTaskStage(AppUtil.formatDate(c.getTime()));
				for (int j=0;j<myblankID.size();j++){
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(myblankID.get(j));
					exercisePlan.setTaskID(taskID);
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
				c.add(Calendar.DATE, 1);
			}
		}else{
			for(int i=0;i<selectDaysNum;i++){
				// With fewer days than cloze passages, day i gets passage i + 1 and the rest are
				// not planned.
				List<String> myblankID = exercisesAccess.getBlankSubjectByNum(i+1);
				String taskID = exercisesAccess.getTaskStage(AppUtil.formatDate(c.getTime()));
				for (int j=0;j<myblankID.size();j++){
					Exerciseplan exercisePlan = new Exerciseplan();
					exercisePlan.setExerciseID(myblankID.get(j));
					exercisePlan.setTaskID(taskID);
					exercisePlan.setPlandate(AppUtil.formatDate(c.getTime()));
					exercisesAccess.addExercisePlan(exercisePlan);
				}
				c.add(Calendar.DATE, 1);
			}
		}
	}
}
