/*
 * Gives every tab a new, empty View regardless of its tag, which meets TabHost's need for per-tab
 * content.
 */
package cn.valsalor.view;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 空的Tab内容，真正的内容是加到 realtabcontent 的 Fragment
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context context;

	public DummyTabContent(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
