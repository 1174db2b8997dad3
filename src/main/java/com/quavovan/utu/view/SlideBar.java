/*
 * Draws the 26-letter index column and turns touch positions into letter callbacks. onMeasure
 * sizes the view from the paint's text size. onDraw splits the padded height into equal rows and
 * highlights the current row while a touch is in progress. onTouchEvent maps the touch Y to a row
 * using the same rowHeight, so the letter drawn and the letter reported agree. current and touched
 * are the state that touch handling writes and drawing reads.
 */
package com.quavovan.utu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z. Touching or sliding over it reports the letter under the
 * finger (touched = true) and, when the finger lifts, the last letter again with touched = false.
 * The letters are the string constants below, so a caller may compare them with "A" and the like
 * by reference.
 */
public class SlideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listener;
	/**
	 * Stays -1 until the first touch; while it is -1 the release callback is skipped.
	 */
	private int current = -1;
	private boolean touched;

	public SlideBar(Context context) {
		this(context, null);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 dp in pixels; the measured width and height are both derived from this size.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: at density 2 the text size is 24 px, so the wanted width is 48 px and the
		// wanted height is 24 × 1.5 × 26 = 936 px, each plus padding.
		int wantWidth = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
		int wantHeight = (int) (paint.getTextSize() * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (touched) {
			canvas.drawColor(Color.parseColor("#22000000"));
		}
		float rowHeight = rowHeight();
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == current && touched ? Color.parseColor("#fb8819") : Color.parseColor("#666666"));
			float centerY = getPaddingTop() + rowHeight * (i + 0.5f);
			// drawText takes a baseline, so subtracting the mean of ascent and descent centres
			// each glyph on its row's centerY.
			canvas.drawText(LETTERS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	private float rowHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with 26 rows of 36 px and no padding, y = 100 gives row 2, "C". The clamp below
		// keeps touches dragged above or below the bar on "A" or "Z".
		int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Calls back on the first down and after that only when the row changes, so
				// sliding within one row does not repeat the callback.
				if (!touched || index != current) {
					touched = true;
					current = index;
					invalidate();
					if (listener != null) {
						listener.onTouchLetterChange(true, LETTERS[current]);
					}
				}
				// Consuming ACTION_DOWN is what makes the view receive the following move and up
				// events.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touched = false;
				invalidate();
				if (listener != null && current >= 0) {
					listener.onTouchLetterChange(false, LETTERS[current]);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(boolean touched, String letter);
	}
}
