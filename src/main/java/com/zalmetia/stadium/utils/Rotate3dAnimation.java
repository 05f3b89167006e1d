/*
 * Builds each frame's matrix for a view animation that turns the content about the X axis from
 * fromDegrees to toDegrees while shifting it vertically by up to half the owner's height. The
 * framework calls initialize before any frame, which creates the Camera and records the owner's
 * centre; applyTransformation then reuses both for every frame.
 */
package com.zalmetia.stadium.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D旋转动画: turns the text about the horizontal axis from one angle to another while it slides
 * by half the height of the owning view, in (turnIn) or out, upwards (turnUp) or downwards.
 */
class Rotate3dAnimation extends Animation {
	// 所属的视图，取其宽高
	private final View owner;
	// 开始角度
	private final float fromDegrees;
	// 结束角度
	private final float toDegrees;
	// 是否为进入
	private final boolean turnIn;
	// 是否正转
	private final boolean turnUp;
	private float centerX;
	private float centerY;
	private Camera camera;

	Rotate3dAnimation(View owner, float fromDegrees, float toDegrees,
			boolean turnIn, boolean turnUp) {
		this.owner = owner;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.turnIn = turnIn;
		this.turnUp = turnUp;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		// Integer division on the owner's size as it is at this moment, so a 101-pixel-wide owner
		// gives centerX 50.
		centerX = owner.getWidth() / 2;
		centerY = owner.getHeight() / 2;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final int direction = turnUp ? 1 : -1;
		final Matrix matrix = t.getMatrix();
		camera.save();
		// With height 100 (centerY 50) and turnUp, entering moves from -50 at time 0 to 0 at time
		// 1, and leaving moves from 0 to 50.
		if (turnIn) {
			// 进入: 从一侧移到中间
			camera.translate(0.0f, direction * centerY * (interpolatedTime - 1.0f), 0.0f);
		} else {
			// 出去: 从中间移到另一侧
			camera.translate(0.0f, direction * centerY * interpolatedTime, 0.0f);
		}
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// 以视图中心为旋转中心
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
