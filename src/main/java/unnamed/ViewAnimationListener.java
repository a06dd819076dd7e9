/*
 * Animator listener for a hiding animation on an AnimationHost. Start makes the view visible, sets
 * the host's state to 1 and records the animator. End resets state to 0 and clears the animator.
 * Only an end that was not cancelled hides the view and notifies the callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimationListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;
    public final boolean visible;
    public final AnimationHost.EndCallback endCallback;
    public boolean canceled;

    public ViewAnimationListener(
            AnimationHost owner,
            boolean visible,
            AnimationHost.EndCallback endCallback) {
        this.owner = owner;
        this.visible = visible;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only sets the flag; Android still calls onAnimationEnd afterwards, which then leaves
        // visibility alone.
        this.canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.state = 0;
        owner.animator = null;
        if (canceled) {
            return;
        }
        // visible true hides with GONE and false with INVISIBLE; the flag is also passed to the
        // helper.
        this.owner.visibilityHelper.setVisibility(visible ? View.GONE : View.INVISIBLE, visible);
        if (endCallback != null) {
            // the callback forwards the hidden state to its wrapped listener
            VisibilityListenerWrapper wrapper = (VisibilityListenerWrapper) endCallback;
            wrapper.listener.onHidden(wrapper.view);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.visibilityHelper.setVisibility(View.VISIBLE, visible);
        owner.state = 1;
        owner.animator = animator;
        // Reset here so a listener reused for a new run does not keep a cancel from an earlier
        // one.
        this.canceled = false;
    }
}
