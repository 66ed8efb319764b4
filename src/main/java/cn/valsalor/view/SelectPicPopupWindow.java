/*
 * Wraps the push_set layout in a full-width, content-height, focusable popup whose two buttons
 * report to one shared listener.
 */
package cn.valsalor.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.valsalor.R;

/**
 * 设置每日提醒时间的弹出框
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = View.inflate(context, R.layout.push_set, null);
		// Both buttons share the listener, so it must tell them apart by view id.
		view.findViewById(R.id.repeating_button).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancel_button).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
