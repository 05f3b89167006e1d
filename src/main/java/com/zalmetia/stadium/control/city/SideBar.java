/*
 * Draws a column of letter strings in equal horizontal bands and turns touches into letter
 * choices. Each touch's Y picks a band. When that band differs from the last selection, the
 * LetterChangeListener and the optional overlay TextView get the new letter. Lifting the finger
 * clears the selection and hides the overlay.
 */
package com.zalmetia.stadium.control.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.NetworkUtils;

/**
 * 
 * @ClassName:  SideBar
 * @Description: 自定义的控件-右边的字母 
 */
public class SideBar extends View{
	/**
	 * Starts with one entry so the per-letter height division in onDraw has a non-zero divisor
	 * before setLetters is called.
	 */
	public String[] letters ={""};
	Context context;
	private LetterChangeListener listener;
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView overlay;
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public SideBar(Context context) {
		super(context);
		this.context=context;
	}
	
	public void setLetters(String[] array){
		letters = array;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: 600 pixels and 26 letters give 23-pixel bands, leaving 2 pixels at the
		// bottom; each baseline sits at the bottom of its band.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(context.getResources().getColor(R.color.blue));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			DisplayMetrics dm=NetworkUtils.getInstance().getDisplayMetrics(context);
			int textsize=0;
			// Pixel text size steps with screen width: 700 or less gives 18, 701 to 999 gives 25,
			// and 1000 or more gives 35.
			if(dm.widthPixels>700 && dm.widthPixels<1000){
				 textsize=25;
			}else if(dm.widthPixels>=1000){
				 textsize=35;
			}else{
				textsize=18;
			}
			paint.setTextSize(textsize);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(context.getResources().getColor(R.color.blue));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears the bold flag so it does not carry into the next letter; the other paint
			// settings are set again at the top of each pass.
			paint.reset();// 重置画笔
		}

	}

	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final LetterChangeListener listener = this.listener;
		// On a 600-pixel view with 26 letters, y = 300 gives 13. Y past the bottom gives indexes
		// of 26 or more, which the bounds check ignores, and truncation toward zero maps slightly
		// negative Y to 0.
		final int currentSelectedIndex = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP: {
			selectedIndex = -1;
			invalidate();
			if (overlay != null) {
				overlay.setVisibility(View.INVISIBLE);
			}
			break;
		}
		default: {
			if (oldSelectedIndex != currentSelectedIndex) {
				if (currentSelectedIndex >= 0
						&& currentSelectedIndex < letters.length) {
					if (listener != null) {
						listener.onLetterChanged(letters[currentSelectedIndex]);
					}
					if (overlay != null) {
						overlay.setText(letters[currentSelectedIndex]);
						overlay.setVisibility(View.VISIBLE);
					}
					selectedIndex = currentSelectedIndex;
					invalidate();
				}
			}
		}
		}
		// Consumes every event without calling super, so this view's OnTouchListener and
		// onTouchEvent are not invoked.
		return true;
	}
	
	public void setLetterChangeListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	public static interface LetterChangeListener {
		void onLetterChanged(String letter);
	}
}
