/*
 * Animates a view's layout height from a fixed 12 dp to a target given in dp, both converted with
 * ToastUtil.dpToPx, using a linear interpolator. On each frame it writes the new height into the
 * view's LayoutParams and requests a layout.
 */
package cn.brivovia.sns.user.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import cn.brivovia.library.util.ToastUtil;

/**
 * 高度的动画
 * 
 */
public final class HeightAnimation extends Animation {
	int startHeight;
	int deltaHeight; // 高度的变化

	View view;
	int endHeight;// 目标高度

	public HeightAnimation(View view, int targetHeight) {

		this.view = view;

		// The start is always 12 dp, whatever the view's current height, so the view snaps to that
		// height on the first frame.
		startHeight = ToastUtil.dpToPx(view.getContext(), 12f);
		endHeight = ToastUtil.dpToPx(view.getContext(), targetHeight);
		deltaHeight = endHeight - startHeight;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// 设置默认的插值器
		setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {

		// With a start of 36 px and an end of 300 px, delta is 264, so at interpolatedTime 0.5 the
		// height is 36 + 132 = 168 px; the cast truncates any fraction.
		int height = startHeight + (int) (deltaHeight * interpolatedTime);

		// 赋值给Layout
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The view must already have LayoutParams, since a null here throws.
		params.height = height;
		view.requestLayout();
	}
}
