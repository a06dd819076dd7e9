/*
 * Forwards animator events for an extended floating action button to a FabAnimationListener, and
 * reports a visibility change only when the animation finished without being cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class FloatingButtonAnimatorListener extends AnimatorListenerAdapter {

  public final ExtendedFloatingActionButton.c visibilityCallback;
  public final FabAnimationListener listener;
  /**
   * Reset at each start; Android calls onAnimationEnd after onAnimationCancel as well, so this
   * flag tells the two endings apart.
   */
  public boolean cancelled;

  public FloatingButtonAnimatorListener(ExtendedFloatingActionButton fab,
                                        FabAnimationListener listener) {
    this.listener = listener;
    visibilityCallback = null;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    listener.onAnimationStart(animation);
    cancelled = false;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    cancelled = true;
    listener.onAnimationCancelled();
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    listener.onAnimationEnded();
    if (!cancelled) {
      listener.onVisibilityChanged(null);
    }
  }
}
