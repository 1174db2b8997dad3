/*
 * Shows a list of texts as a vertical wheel and turns drags and taps into a selected index.
 * setTexts and selectIndex set the selection from code. During a drag, onTouchEvent moves a
 * sub-row offset and shifts selected whenever the offset passes half a row. onDraw places up to
 * five rows around the centre from selected plus offset. onItemSelected is the subclass hook,
 * called when a gesture ends on another row than it started on.
 */
package com.quavovan.utu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts for PickerView and PickerScrollView: the selected text is drawn large in the
 * middle with two neighbours above and below. Dragging moves the selection one row per row
 * height; a tap above or below the middle moves it by one. When the finger lifts on a new row,
 * onItemSelected reports it. New data starts on the middle entry.
 */
abstract class TextWheel extends View {
	/**
	 * Two rows above and two below the selected one, so the measured height is five rows.
	 */
	private static final int SHOWN_EACH_SIDE = 2;

	private final List<String> texts = new ArrayList<String>();
	private int selected;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private final float rowHeight;
	/**
	 * Any movement beyond this distance from the down point turns the gesture into a drag, and the
	 * lift then no longer counts as a tap.
	 */
	private final int touchSlop;

	private float lastY;
	private float downY;
	private float offset;
	private boolean dragged;
	private int selectedAtDown;

	TextWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		textSize = 18 * density;
		rowHeight = 40 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	void setTexts(List<String> data) {
		texts.clear();
		texts.addAll(data);
		// With five texts this starts on index 2; with an empty list it is 0, and onDraw and
		// onTouchEvent then skip their work.
		selected = texts.size() / 2;
		offset = 0;
		// Needs a new layout because the measured width depends on the widest text.
		requestLayout();
		invalidate();
	}

	void selectIndex(int index) {
		if (index >= 0 && index < texts.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	/** Called when a touch ends on another row than it started on. */
	abstract void onItemSelected(int index);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		float widest = 0;
		for (String text : texts) {
			widest = Math.max(widest, paint.measureText(text));
		}
		// The widest text at full size, plus one row height of horizontal margin, plus padding.
		int wantWidth = (int) widest + getPaddingLeft() + getPaddingRight() + (int) rowHeight;
		int wantHeight = (int) (rowHeight * (2 * SHOWN_EACH_SIDE + 1)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (texts.isEmpty()) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int d = -SHOWN_EACH_SIDE; d <= SHOWN_EACH_SIDE; d++) {
			int index = selected + d;
			if (index < 0 || index >= texts.size()) {
				continue;
			}
			float rowY = centerY + d * rowHeight + offset;
			// distance is 0 at the centre and 1 at three rows away or more. Example: a neighbour
			// exactly one row off gets 1/3, so it is drawn at about 87% of the text size with
			// alpha 204.
			float distance = Math.min(1f, Math.abs(rowY - centerY) / (rowHeight * (SHOWN_EACH_SIDE + 1)));
			paint.setTextSize(textSize * (1f - 0.4f * distance));
			paint.setColor(d == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(texts.get(index), centerX, rowY - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (texts.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps parent views from taking over the gesture once the wheel has its down
				// event.
				getParent().requestDisallowInterceptTouchEvent(true);
				lastY = event.getY();
				downY = lastY;
				dragged = false;
				selectedAtDown = selected;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getY() - downY) > touchSlop) {
					dragged = true;
				}
				offset += event.getY() - lastY;
				lastY = event.getY();
				// Example: with rowHeight 80 and offset 50, selected moves up one row and offset
				// becomes -30, so the drawn position of the rows does not jump.
				while (offset > rowHeight / 2 && selected > 0) {
					selected--;
					offset -= rowHeight;
				}
				while (offset < -rowHeight / 2 && selected < texts.size() - 1) {
					selected++;
					offset += rowHeight;
				}
				// The loops stop at the first and last entries, so this clamp keeps the wheel from
				// being dragged more than half a row past either end.
				offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// A tap moves one row toward where it landed; a tap within half a row of the
				// centre changes nothing.
				if (!dragged) {
					float fromCenter = event.getY() - getHeight() / 2f;
					if (fromCenter < -rowHeight / 2 && selected > 0) {
						selected--;
					} else if (fromCenter > rowHeight / 2 && selected < texts.size() - 1) {
						selected++;
					}
				}
				offset = 0;
				invalidate();
				if (selected != selectedAtDown) {
					onItemSelected(selected);
				}
				return true;
			// A cancelled drag keeps whatever row it reached and reports it like a lift does.
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				invalidate();
				if (selected != selectedAtDown) {
					onItemSelected(selected);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
