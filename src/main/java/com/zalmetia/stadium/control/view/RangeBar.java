/*
 * Draws a horizontal bar with evenly spaced ticks, a connecting line between two tick indices, and
 * two thumbs, and handles dragging one thumb at a time. A drag moves only pressedX, bounded by
 * moveThumb. On release the thumb snaps to nearestIndex, the connecting line is updated, and the
 * abstract notifyRangeChanged reports the pair to the subclass. Tick positions are recomputed from
 * the current width and padding on every call, so they follow any resize.
 */
package com.zalmetia.stadium.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetia.stadium.R;

/**
 * 区间选择条：一条横线上的若干刻度（默认六个），两个滑块选出一个区间.
 * 拖动滑块时跟随手指，松开后吸附到最近的刻度并报告区间；两个滑块可以相遇但不能交叉.
 * 属性见 attrs.xml 的 RangeBar.
 */
public abstract class RangeBar extends View {

    private int tickCount;
    private float tickHeight;
    private float barWeight;
    private int barColor;
    private float connectingLineWeight;
    private int connectingLineColor;
    private float thumbRadius;
    private Drawable thumbImageNormal;
    private Drawable thumbImagePressed;
    private int thumbColorNormal;
    private int thumbColorPressed;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 滑块所在的刻度. */
    private int leftThumbIndex;
    private int rightThumbIndex;
    /** 显示的区间（连接线）. */
    private int rangeLeft;
    private int rangeRight;

    /** 0 没有按下滑块，1 左滑块，2 右滑块. */
    private int pressedThumb;
    private float pressedX;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        // At least 2 ticks, so tickCount - 1 is never zero in tickX and nearestIndex.
        tickCount = Math.max(2, a.getInteger(R.styleable.RangeBar_tickCount, 6));
        tickHeight = a.getDimension(R.styleable.RangeBar_tickHeight, 8 * density);
        barWeight = a.getDimension(R.styleable.RangeBar_barWeight, 2 * density);
        barColor = a.getColor(R.styleable.RangeBar_barColor, 0xFFCCCCCC);
        connectingLineWeight = a.getDimension(R.styleable.RangeBar_connectingLineWeight, 4 * density);
        connectingLineColor = a.getColor(R.styleable.RangeBar_connectingLineColor, 0xFF43A047);
        thumbRadius = a.getDimension(R.styleable.RangeBar_thumbRadius, 12 * density);
        thumbImageNormal = a.getDrawable(R.styleable.RangeBar_thumbImageNormal);
        thumbImagePressed = a.getDrawable(R.styleable.RangeBar_thumbImagePressed);
        thumbColorNormal = a.getColor(R.styleable.RangeBar_thumbColorNormal, 0xFF43A047);
        thumbColorPressed = a.getColor(R.styleable.RangeBar_thumbColorPressed, 0xFF81C784);
        a.recycle();
        leftThumbIndex = rangeLeft = 0;
        rightThumbIndex = rangeRight = tickCount - 1;
    }

    /** 报告松开滑块后的区间. */
    protected abstract void notifyRangeChanged(int leftIndex, int rightIndex);

    /** 把两个滑块放到给定刻度（不报告）. */
    public void setRangeIndex(int leftIndex, int rightIndex) {
        // Each index is clamped to the tick range on its own. The two indices are not checked
        // against each other, and the connecting line is not changed.
        leftThumbIndex = clampIndex(leftIndex);
        rightThumbIndex = clampIndex(rightIndex);
        invalidate();
    }

    /** 只移动右滑块（不报告）. */
    public void setRightIndex(int rightIndex) {
        rightThumbIndex = clampIndex(rightIndex);
        invalidate();
    }

    /** 设置显示的区间：两刻度间的连接线. */
    public void updateRange(int leftIndex, int rightIndex) {
        rangeLeft = clampIndex(leftIndex);
        rangeRight = clampIndex(rightIndex);
        invalidate();
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    private float barLeft() {
        // The bar is inset by the thumb radius at both ends, so a thumb on the first or last tick
        // is drawn fully inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // Example: with barLeft 12, barRight 262 and 6 ticks, the spacing is 50, so index 2 is at
        // x 112.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int nearestIndex(float x) {
        float step = (barRight() - barLeft()) / (tickCount - 1);
        // The step is zero or negative before layout or when the view is narrower than two thumb
        // radii. Returning 0 then avoids dividing by it.
        if (step <= 0) {
            return 0;
        }
        // Example with step 50 and barLeft 12: x 140 gives 2.56, which rounds to index 3. Results
        // outside the range are clamped.
        return clampIndex(Math.round((x - barLeft()) / step));
    }

    private float thumbX(int thumb) {
        if (pressedThumb == thumb) {
            return pressedX;
        }
        return tickX(thumb == 1 ? leftThumbIndex : rightThumbIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With no width limit from the parent, the width falls back to 250 dp; otherwise the
        // offered size is taken as it is.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (250 * density) : MeasureSpec.getSize(widthMeasureSpec);
        // The preferred height fits the thumb diameter or the tick height, whichever is larger,
        // plus vertical padding.
        int wanted = (int) (Math.max(thumbRadius * 2, tickHeight) + getPaddingTop() + getPaddingBottom());
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn along the vertical centre of the padded area.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        // 底线和刻度
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight);
        canvas.drawLine(barLeft(), y, barRight(), y, paint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, paint);
        }
        // 区间连接线
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(connectingLineWeight);
        canvas.drawLine(tickX(rangeLeft), y, tickX(rangeRight), y, paint);
        // 两个滑块
        paint.setStyle(Paint.Style.FILL);
        // The left thumb is drawn first, so where the two thumbs meet the right thumb is on top.
        drawThumb(canvas, thumbX(1), y, pressedThumb == 1);
        drawThumb(canvas, thumbX(2), y, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        Drawable image = pressed ? thumbImagePressed : thumbImageNormal;
        if (image != null) {
            // A drawable thumb is fitted into a square of twice the radius around the centre. A
            // circle in the thumb colour is drawn only when no image is set for that state.
            int r = (int) thumbRadius;
            image.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            image.draw(canvas);
            return;
        }
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float left = tickX(leftThumbIndex);
                float right = tickX(rightThumbIndex);
                float dl = Math.abs(x - left);
                float dr = Math.abs(x - right);
                // A touch counts as grabbing a thumb if it lands within two radii of its tick.
                // Touches elsewhere return false and are not consumed.
                float reach = thumbRadius * 2;
                // 两个滑块重叠时，往右按的拿右滑块，往左按的拿左滑块
                if (dl <= reach && (dl < dr || (dl == dr && x < left))) {
                    pressedThumb = 1;
                } else if (dr <= reach) {
                    pressedThumb = 2;
                } else {
                    return false;
                }
                // The drag starts from the thumb's tick, not from the finger, so the thumb does
                // not jump on touch-down.
                pressedX = pressedThumb == 1 ? left : right;
                // Keeps a scrolling parent from taking the gesture mid-drag. This is released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 0) {
                    return false;
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == 0) {
                    return false;
                }
                moveThumb(x);
                // The snap uses the bounded pressedX, so the new index never passes the other
                // thumb's tick.
                int index = nearestIndex(pressedX);
                if (pressedThumb == 1) {
                    leftThumbIndex = index;
                } else {
                    rightThumbIndex = index;
                }
                pressedThumb = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                // The connecting line is updated before the subclass is notified, so the listener
                // sees a bar already showing the new range.
                updateRange(leftThumbIndex, rightThumbIndex);
                notifyRangeChanged(leftThumbIndex, rightThumbIndex);
                return true;
        }
        return false;
    }

    /** 跟随手指，限制在线上且不越过另一个滑块. */
    private void moveThumb(float x) {
        // The left thumb stays between the bar start and the right thumb's tick, and the right
        // thumb between the left thumb's tick and the bar end. The thumbs can meet but never
        // cross.
        float min = pressedThumb == 1 ? barLeft() : tickX(leftThumbIndex);
        float max = pressedThumb == 1 ? tickX(rightThumbIndex) : barRight();
        pressedX = Math.max(min, Math.min(max, x));
        invalidate();
    }
}
