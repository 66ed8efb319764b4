/*
 * Wraps every screen's layout in the sliding-menu frame. The screen's own view is placed beneath
 * the menu container, and if its title bar has the menu button, that button toggles the menu and
 * shifts the content aside. The left menu fragment is created with the member id as its "userName"
 * argument.
 */
package cn.valsalor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.valsalor.LeftSlidingMenuFragment;
import cn.valsalor.R;
import cn.valsalor.util.ConstantData;

/**
 * Puts each screen in the sliding-menu frame. A screen whose title bar has ivTitleBtnLeft gets the
 * left menu (LeftSlidingMenuFragment); that button shows and hides it, sliding the screen aside.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
		// Inflated against the frame so it gets the frame's layout params, but not attached yet.
		final View content = getLayoutInflater().inflate(layoutResID, frame, false);
		// Index 0 puts the content first, so the menu container is drawn above it.
		frame.addView(content, 0);
		super.setContentView(frame);
		View menuButton = content.findViewById(R.id.ivTitleBtnLeft);
		// Screens without the button still get the frame, but no menu fragment and no toggle.
		if (menuButton == null) {
			return;
		}
		final View menu = frame.findViewById(R.id.left_fragment);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = menu.getVisibility() != View.VISIBLE;
				menu.setVisibility(open ? View.VISIBLE : View.GONE);
				// The content slides right by the menu's layout width while the menu is open, and
				// back to 0 when it closes.
				content.setTranslationX(open ? menu.getLayoutParams().width : 0);
			}
		});
		// A new fragment replaces whatever was in left_fragment on every setContentView call.
		LeftSlidingMenuFragment menuFragment = new LeftSlidingMenuFragment(this);
		Bundle args = new Bundle();
		args.putString("userName", ConstantData.MEMBER_ID);
		menuFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_fragment, menuFragment).commit();
	}
}
