/*
 * Lets DbHelpers rewrite the top system window inset before LayoutUtil applies the insets to a
 * view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsListener implements WindowInsetsListener {
	public final DbHelpers adjuster;

	public InsetsListener(DbHelpers adjuster) {
		this.adjuster = adjuster;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View source, WindowInsetsCompat insets) {
		int origTop = insets.getSystemWindowInsetTop();
		int adjustedTop = adjuster.adjustTopInset(origTop);
		// New insets are built only when the top value changed, and left, right and bottom carry
		// over.
		if (origTop != adjustedTop) {
			insets = new WindowInsetsCompat(((WindowInsets) insets.windowInsets).replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
				adjustedTop, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()
			));
		}
		return LayoutUtil.onApplyWindowInsets(source, insets);
	}
}
