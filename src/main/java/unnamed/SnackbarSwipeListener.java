/*
 * Swipe-dismiss listener for a bottom bar that hides the swiped view and passes 0 to the bar's a
 * method.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

@SuppressWarnings("rawtypes")
public class SnackbarSwipeListener implements SwipeDismissBehavior.b {
  public final BaseTransientBottomBar bar;

  public SnackbarSwipeListener(BaseTransientBottomBar bar) {
    this.bar = bar;
  }

  @Override
  public void a(View view) {
    view.setVisibility(View.GONE);
    bar.a(0);
  }
}
