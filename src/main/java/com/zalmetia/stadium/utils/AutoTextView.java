/*
 * A TextSwitcher whose two child TextViews, built by makeView, swap with a 3D rotation. The
 * constructor reads the text size, registers itself as the factory, and builds four
 * Rotate3dAnimation objects. It installs the forward pair as the in and out animations.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalmetia.stadium.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	// 3D旋转动画---正转进入动画
	private Rotate3dAnimation rotateInForward;
	// 3D旋转动画---正转出去动画
	private Rotate3dAnimation rotateOutForward;
	// 3D旋转动画---反转进入动画
	private Rotate3dAnimation rotateInBackward;
	// 3D旋转动画---反转出去动画
	private Rotate3dAnimation rotateOutBackward;
	//上下文
	private Context context;
	// 字体大小
	private float textSize;

	// 构造函数,带两个参数
	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 of the auto3d styleable holds the size, and 36 is used when the attribute is
		// absent.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.auto3d);
		// 字体大小
		textSize = a.getDimension(0, 36);

		// Recycled right after reading, since the TypedArray is not used again.
		a.recycle();

		this.context = context;

		// setFactory asks makeView for the switcher's children at once, so textSize and context
		// must already be set above.
		setFactory(this);

		// 创建一个3D旋转动画---正转进入动画对象，角度是从-90—>0
		rotateInForward = createAnimation(-90, 0, true, true);
		// 创建一个3D旋转动画---正转出去动画对象，角度是0--->90
		rotateOutForward = createAnimation(0, 90, false, true);
		// 创建一个3D旋转动画---反转进入动画对象，角度是90--->0
		rotateInBackward = createAnimation(90, 0, true, false);
		// 创建一个3D旋转动画---反转出去动画对象，角度是0--->-90
		rotateOutBackward = createAnimation(0, -90, false, false);

		setInAnimation(rotateInForward);
		setOutAnimation(rotateOutForward);
	}

	/**
	 * 创建Rotate3dAnimation对象的方法
	 */
	private Rotate3dAnimation createAnimation(float start, float end,
			boolean turnIn, boolean turnUp) {
		// 传递四个参数，四个代表含义是---开始角度，结束角度，是否为进入，是否正转
		Rotate3dAnimation rotation = new Rotate3dAnimation(this, start, end,
				turnIn, turnUp);
		// Each turn lasts 800 ms. With fillAfter false the view does not keep the rotated state
		// once the animation ends, and the accelerating interpolator starts slow and speeds up.
		rotation.setDuration(800);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	/**
	 * 要求父类ViewSwitcher切换的视图下来 类似于适配器的方法
	 */
	@Override
	public View makeView() {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(textSize);
		//最多2行
		t.setMaxLines(2);
		return t;
	}
}
