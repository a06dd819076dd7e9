/*
 * Animator listener that hands a stored dismiss event code to the snackbar's base bar once an
 * animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int dismissEvent;

    public DismissAnimatorListener(BaseTransientBottomBar bar, int dismissEvent) {
        this.bar = bar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android reports the end after a cancel as well, so the code is passed on in both cases.
        this.bar.b(this.dismissEvent);
    }
}
