/*
 * Draws a vertical picker of texts and turns it with finger drags. Rows are itemHeight tall and
 * centered on the current item, and scrollOffset shifts them while the finger is down. scrollBy
 * turns drag distance into whole-row steps through setCurrentItem, which notifies the changing
 * listeners. Lifting the finger drops any leftover offset, so the wheel always rests on a row.
 * onMeasure takes the wheel's width from the adapter's items.
 */
package com.zalmetia.stadium.control.teetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: shows visibleItems rows with the current item in the middle row, turns by a
 * vertical drag, stops on a whole row and tells its changing listeners each time the current item
 * moves.
 */
public class WheelView extends View {

	private static final int TEXT_COLOR = 0xFF888888;

	private static final int CURRENT_TEXT_COLOR = 0xFF333333;

	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelAdapter adapter;

	private int currentItem = 0;

	/**
	 * The default of 5 rows; onMeasure asks for this many times itemHeight.
	 */
	private int visibleItems = 5;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint linePaint = new Paint();

	/** Height of one row, in pixels. */
	private final int itemHeight;

	/** How far the rows are dragged off their places, in pixels (down is positive). */
	private float scrollOffset;

	/**
	 * Y of the previous touch event, so each move scrolls only by the distance since then.
	 */
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		// Lines are at least 1 px wide, even on screens with a density below 1.
		linePaint.setStrokeWidth(Math.max(1, density));
		// Rows are 40 dp tall. For example, a density of 2 gives 80 px, and 1.33 gives 53.2, which
		// the int cast truncates to 53.
		itemHeight = (int) (40 * density);
	}

	/**
	 * Sets the items. The current item stays unless the new items are fewer, when it moves to the
	 * last one.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Any leftover drag offset is dropped so the new items start on a row.
		scrollOffset = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// For example, currentItem 7 with 5 new items moves to 4 and notifies the listeners. A
		// null or empty adapter leaves currentItem as it was.
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (ignored outside the items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Setting the same index again notifies no one but still redraws.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onWheelChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** Number of rows shown; odd, so that one row is in the middle. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = 0;
		if (adapter != null) {
			// The width starts as maximumLength times the width of a "0" glyph, then grows to fit
			// the widest actual item. For example, length 4 with a 10 px "0" gives 40, unless some
			// item measures wider.
			textWidth = (int) Math.ceil(textPaint.measureText("0") * adapter.getMaximumLength());
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					textWidth = Math.max(textWidth, (int) Math.ceil(textPaint.measureText(item)));
				}
			}
		}
		// One itemHeight is added to the text width as horizontal margin.
		int wantedWidth = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		// For example, 5 rows of 80 px with no padding ask for 400 px.
		int wantedHeight = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// the middle row between two lines
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// This shift puts the vertical center of the glyphs on the row's center line.
		float baseline = -(metrics.ascent + metrics.descent) / 2f;
		// One extra row is drawn past each visible edge, so text is already in place as it slides
		// in during a drag. For example, 5 visible rows draw currentItem-3 to currentItem+3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String item = adapter.getItem(currentItem + i);
			// Indices before the first item or after the last get null from the adapter and stay
			// blank.
			if (item == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
			textPaint.setFakeBoldText(i == 0);
			canvas.drawText(item, centerX, centerY + i * itemHeight + scrollOffset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps the parent, such as a scroll view, from taking over the drag until the
				// finger lifts.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollBy(event.getY() - lastY);
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The final move is applied first so any row steps it contains are not lost; only
				// then is the offset dropped.
				scrollBy(event.getY() - lastY);
				// stop on a whole row
				scrollOffset = 0;
				getParent().requestDisallowInterceptTouchEvent(false);
				invalidate();
				return true;
		}
		return false;
	}

	/**
	 * Drags the rows by dy pixels: each half row passed moves the current item by one (down
	 * shows earlier items); at the first and last item the drag stops at half a row.
	 */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		float half = itemHeight / 2f;
		// For example, with itemHeight 80, a 130 px drag down from item 5 steps to item 4 (offset
		// 50), then to item 3 (offset -30).
		while (scrollOffset > half && currentItem > 0) {
			scrollOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollOffset < -half && currentItem < adapter.getItemsCount() - 1) {
			scrollOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		// At the first or last item the loops stop, and this clamp keeps the offset within half a
		// row. For example, at item 0 a 100 px drag down leaves 40.
		scrollOffset = Math.max(-half, Math.min(half, scrollOffset));
		invalidate();
	}
}
