/*
 * Rotates a view about its vertical axis from 270 to 360 degrees over 170 ms with an overshoot.
 * initialize records the view's centre. Each frame turns the camera rotation into a matrix that
 * pivots about that centre.
 */
package com.meltavex.concept.android.plugin.natives.simi.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

/**
 * 卡片旋转的动画效果，主要是Y轴 从270度到360度
 */
public class CardRotateAnimationOut2 extends Animation {

	private Camera camera = new Camera(); // 摄像机

	private int centerX; // X轴中点

	private int centerY; // Y轴中点

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		final Matrix matrix = t.getMatrix(); // 获取matrix
		camera.save(); // 保存摄像机原始状态
		// The overshoot interpolator briefly returns values above 1: at 1.1 the angle is 270 + 99
		// = 369 degrees, past the end, before it settles back at 360.
		camera.rotateY(3*90+90* interpolatedTime); // 绕Y轴旋转（翻转）图像
		camera.getMatrix(matrix); // 获取matrix值
		// Moving the centre to the origin before the rotation and back after it keeps the pivot at
		// the middle of the view.
		matrix.preTranslate(-this.centerX, -this.centerY); // 先平移图片到中心位置
		matrix.postTranslate(this.centerX, this.centerY); // 将图片平移
		camera.restore(); // 恢复初始设置

	}

	/*
	 * 初始化方法，动画的入口 width: View的宽度 height: View的高度 parentWidth: 父容器宽度 parentHeight:
	 * 父容器高度
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.centerX = width / 2;
		this.centerY = height / 2;
		this.setDuration(170); // 设置动画的时间
		// A tension of 2 sets how far the rotation overshoots before it springs back.
		this.setInterpolator(new OvershootInterpolator(2)); // 回弹效果
	}

}
