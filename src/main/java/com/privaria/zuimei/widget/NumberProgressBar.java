package com.privaria.zuimei.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar that writes its percentage after the reached part.
 */
public class NumberProgressBar extends View {
	private int max = 100;
	private int progress;
	private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		reached.setColor(Color.rgb(0x3F, 0x8E, 0xD8));
		reached.setStrokeWidth(3 * density);
		unreached.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		unreached.setStrokeWidth(2 * density);
		text.setColor(Color.rgb(0x3F, 0x8E, 0xD8));
		text.setTextSize(12 * density);
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	/** Shows progress, kept within 0 and max. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (text.getTextSize() * 2);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String label = (max > 0 ? progress * 100 / max : 0) + "%";
		float labelWidth = text.measureText(label);
		float y = getHeight() / 2f;
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth;
		float end = getPaddingLeft() + (max > 0 ? width * progress / max : 0);
		canvas.drawLine(getPaddingLeft(), y, end, y, reached);
		canvas.drawText(label, end, y - (text.descent() + text.ascent()) / 2, text);
		canvas.drawLine(end + labelWidth, y, getWidth() - getPaddingRight(), y, unreached);
	}
}
