/*
 * Shows an overlay drawable on a circular-reveal widget only while an animation runs: the overlay
 * is set when the animation starts and cleared to null when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

public class CircularRevealOverlayListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget revealView;
    public final Drawable overlay;


    public CircularRevealOverlayListener(
            FabTransformationBehavior fabTransformationBehavior,
            CircularRevealWidget revealView,
            Drawable overlay) {
        this.revealView = revealView;
        this.overlay = overlay;
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel as well, so the overlay is removed whether
        // the animation finishes or is cancelled.
        this.revealView.setCircularRevealOverlayDrawable(null);
    }


    @Override
    public void onAnimationStart(Animator animator) {
        this.revealView.setCircularRevealOverlayDrawable(this.overlay);
    }
}
