/*
 * A TextView that, when inflated from layout attributes, loads RobotoSlab-Regular.ttf from the app
 * assets and uses it as its typeface; if loading throws, the exception is ignored and the default
 * typeface stays.
 */
package cn.valsalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Title: JDTextView.java
 * @Description: 京东风格标题
 */
public class JDTextView extends TextView {

	public JDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			Typeface mTypeface = Typeface.createFromAsset(context
					.getAssets(), "RobotoSlab-Regular.ttf");
			setTypeface(mTypeface);
		} catch (Exception ex) {
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
