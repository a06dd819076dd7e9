/*
 * Shows the helper's popup at the top of its anchor, spanning the width, then prepares the layout
 * and reveals the anchor, fading it in when the helper allows animation.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public class PopupShowRunnable implements Runnable {
    public final DbHelpers helper;

    public PopupShowRunnable(DbHelpers helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.popup.showAtLocation(helper.anchorView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        helper.prepareLayout();

        if (helper.shouldAnimate()) {
            // Starts fully transparent so the fade to 1 is visible; the listener makes the view
            // visible when the fade begins.
            helper.anchorView.setAlpha(0);

            helper.animation = ViewSupport.animate(helper.anchorView);
            helper.animation.alpha(1);

            ViewAnimatorListener listener = new ViewAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    helper.anchorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {
                    helper.anchorView.setAlpha(1);
                    // Detaches the listener and drops the helper's reference, so a later show
                    // starts with no animation held.
                    helper.animation.setListener(null);
                    helper.animation = null;
                }
            };

            // The listener is only attached while the animated view is still alive.
            View view = helper.animation.viewRef.get();
            if (view != null) {
                helper.animation.setListenerInternal(view, listener);
            }
        } else {
            helper.anchorView.setAlpha(1.0f);
            helper.anchorView.setVisibility(View.VISIBLE);
        }
    }
}
