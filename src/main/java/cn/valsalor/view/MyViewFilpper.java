/*
 * Turns horizontal flings into page changes: a GestureDetector is fed touches through both
 * intercept and the flipper's own handling, and a mostly horizontal fling calls showNext or
 * showPrevious. Both are bounded by the item count and go through switchTo, which reports the page
 * now shown.
 */
package cn.valsalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 题目翻页控件：左滑下一题，右滑上一题，翻页后通知回调当前页号
 */
public class MyViewFilpper extends ViewFlipper {

	/**
	 * Zero until set, which keeps showNext from moving at all.
	 */
	private int totalItemCounts = 0;
	private FilpperCallback callback;
	private GestureDetector detector;

	public MyViewFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector go on to report a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// A fling whose vertical travel exceeds its horizontal travel is ignored, for
				// example 30 px across and 80 px down, which leaves vertical scrolling alone.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (e2.getX() < e1.getX()) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
	}

	public void setTotalItemCounts(int count) {
		this.totalItemCounts = count;
	}

	public void setCallback(FilpperCallback callback) {
		this.callback = callback;
	}

	/**
	 * The child keeps the touches that start on it, so the whole gesture passes through this
	 * flipper, which watches it for a swipe.
	 */
	public void setChildTouchListener(View child) {
		child.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	// Sees the touches that a page's views handle themselves.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Returning false never takes the gesture from the child; the detector only watches.
		return false;
	}

	// Sees the touches that no view of the page handles.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public void showNext() {
		if (getDisplayedChild() < totalItemCounts - 1) {
			switchTo(getDisplayedChild() + 1);
		}
	}

	@Override
	public void showPrevious() {
		if (getDisplayedChild() > 0) {
			switchTo(getDisplayedChild() - 1);
		}
	}

	/**
	 * 跳到第 index 页
	 */
	public void switchTo(int index) {
		setDisplayedChild(index);
		if (callback != null) {
			callback.subjectChange(getDisplayedChild());
		}
	}
}
