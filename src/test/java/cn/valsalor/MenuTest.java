/*
 * Drives the left menu of the home screen. For each entry it opens a fresh home screen and checks
 * that the menu stays hidden until the title's left button is pressed. It then clicks the entry,
 * checks which screen starts and checks that the home screen finishes. The entries and screens
 * arrays are parallel, so entries[i] must open screens[i].
 */
package cn.valsalor;

import android.view.View;

import cn.valsalor.activity.AboutUsActivity;
import cn.valsalor.activity.CourseActivity;
import cn.valsalor.activity.FeedBackActivity;
import cn.valsalor.activity.GongGuActivity;
import cn.valsalor.activity.MemberActivity;
import cn.valsalor.activity.MyTeamActivity;
import cn.valsalor.activity.NoteActivity;
import cn.valsalor.activity.StudySetActivity;
import cn.valsalor.util.ConstantData;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The left menu that the home screen and the other menu screens host. */
public class MenuTest extends AppTest {

	@Test
	public void eachMenuEntryOpensItsScreen() throws Exception {
		member();
		plan(14);
		int[] entries = { R.id.homepageBtnLayout, R.id.studyProgress, R.id.strenthenBtnLayout,
				R.id.noteBtnLayout, R.id.study_setting_btn, R.id.courseBtnLayout,
				R.id.myTeamLayout, R.id.feedBack, R.id.aboutusBtnLayout };
		Class<?>[] screens = { MemberActivity.class, MainActivity.class, GongGuActivity.class,
				NoteActivity.class, StudySetActivity.class, CourseActivity.class,
				MyTeamActivity.class, FeedBackActivity.class, AboutUsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// A new home screen is set up on each pass, since the previous one is finishing once
			// its entry has been clicked.
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			View menu = main.findViewById(R.id.left_fragment);
			assertEquals(View.GONE, menu.getVisibility());
			main.findViewById(R.id.ivTitleBtnLeft).performClick();
			assertEquals(View.VISIBLE, menu.getVisibility());
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
			assertTrue(main.isFinishing());
		}
		// The last entry clicked is index 8, the about screen, so the stored menu index ends at 8.
		assertEquals(8, ConstantData.currentMenuIndex);
	}
}
