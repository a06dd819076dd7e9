/*
 * Copies each animation frame's float value into the host view's alpha, so the animator fades that
 * view.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final AlphaHost host;

	public AlphaUpdateListener(AlphaHost host) {
		this.host = host;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		host.view.setAlpha(value);
	}
}
