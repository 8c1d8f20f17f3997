package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A cell of the DateSelectorView: a number (day, week "start~end" or month) that can carry a
 * point, drawn under the number, for a period that holds a plan.
 */
public class NumberTextView extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean pointCircle;

	public NumberTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(16, 16, 16, 16);
		paint.setColor(0xffe64a3a);
	}

	public void showPointCircle(boolean show) {
		pointCircle = show;
		invalidate();
	}

	public boolean isPointCircleShown() {
		return pointCircle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointCircle) {
			canvas.drawCircle(getWidth() / 2f, getHeight() - 6, 4, paint);
		}
	}
}
