/*
 * Turns a view about its vertical axis from 0 to 90 degrees over 110 ms, slowing towards the end,
 * and ends edge-on at the angle where CardRotateAnimationIn2 starts. initialize records the view's
 * centre. Each frame turns the camera rotation into a matrix that pivots about that centre.
 */
package com.meltavex.concept.android.plugin.natives.simi.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 卡片翻转的动画效果，绕Y轴从0度旋转到90度
 */

public class CardRotateAnimationOut1 extends Animation {

	private Camera camera = new Camera(); // 摄像机

	private int centerX; // X轴中点

	private int centerY; // Y轴中点

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		final Matrix matrix = t.getMatrix(); // 获取matrix
		camera.save(); // 保存摄像机原始状态
		// At interpolatedTime 0.5 the angle is 45 degrees.
		camera.rotateY(90 * interpolatedTime); // 绕Y轴旋转（翻转）图像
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
		this.setDuration(110); // 设置动画的时间
		this.setInterpolator(new DecelerateInterpolator()); // 减速旋转
	}

}
