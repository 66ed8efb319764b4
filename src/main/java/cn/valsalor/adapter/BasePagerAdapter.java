/*
 * Pages a ViewPager over a caller-supplied list of ready-made views; each page object is the view
 * itself.
 */
package cn.valsalor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的PagerAdapter。The list is kept by reference, so a change to it shows after
 * notifyDataSetChanged().
 */
public class BasePagerAdapter extends PagerAdapter {
	private List<View> views;

	public BasePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page objects are the views, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, and addView fails if it is still attached elsewhere, so
		// it is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so notifyDataSetChanged() rebuilds all pages, picking up
		// added or removed views.
		return POSITION_NONE;
	}
}
