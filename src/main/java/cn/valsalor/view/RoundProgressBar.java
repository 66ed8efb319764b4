/*
 * Draws a grey track, a pale secondary arc and a solid progress arc starting at 12 o'clock, with
 * the percentage text in the middle. The setters clamp into 0..max and request a redraw; they and
 * onDraw synchronize on the view.
 */
package cn.valsalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比。进度可在子线程中设置。
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;
	private int subProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
		// Clamped into 0..max: 150 draws as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public synchronized void setSubProgress(int subProgress) {
		this.subProgress = Math.max(0, Math.min(subProgress, max));
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 10 * density;
		// Pulling the radius in by the ring width keeps the centred stroke inside the view: 200 px
		// at density 2 gives a 20 px ring and radius 80, and the stroke reaches 90.
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0xa8, 0xd8, 0xf8));
		canvas.drawArc(oval, -90, 360f * subProgress / max, false, paint);
		paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(24 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// Offsetting the baseline by half of ascent plus descent centres the text vertically on
		// cy.
		canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
