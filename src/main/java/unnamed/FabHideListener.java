/*
 * Animation listener that hides a floating action button once its animation ends; the start and
 * repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import locus.addon.mcs.app.detailview.DetailActivity;

public class FabHideListener implements Animation.AnimationListener {

    public final FloatingActionButton fab;

    public FabHideListener(DetailActivity.PageChangeListener listener, FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the button out of layout, unlike INVISIBLE, so nearby views can reflow
        // into its space.
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
