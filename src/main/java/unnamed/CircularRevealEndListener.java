/*
 * Animator listener that, when an animation ends, sets the container's reveal radius to
 * Float.MAX_VALUE and writes the reveal info back.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Resets the reveal radius of the container once the animation has ended.
 */
public class CircularRevealEndListener extends AnimatorListenerAdapter {

    public final RevealView container;

    public CircularRevealEndListener(FabTransformationBehavior self, RevealView container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RevealView.RevealInfo revealInfo = container.getRevealInfo();
        // The changed info is handed back through setRevealInfo rather than only being edited in
        // place.
        revealInfo.radius = Float.MAX_VALUE;
        container.setRevealInfo(revealInfo);
    }
}
