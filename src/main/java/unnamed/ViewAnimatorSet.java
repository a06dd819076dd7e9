/*
 * Runs a group of view animations as one. Start configures and starts each weakly referenced view
 * animator, and a shared adapter turns their separate start and end callbacks into one start and
 * one end for the set's listener. The started flag guards against starting twice and is cleared by
 * cancel or by the last end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimatorSet {
    public ViewAnimationListener listener;
    public final ViewAnimationListenerAdapter animatorListener = new ViewAnimationListenerAdapter() {
        public boolean animationStarted = false;
        public int endedCount = 0;

        // Reports the end only once every animator of the set has ended.
        @Override
        public void onAnimationEnd(View view) {
            // The count is checked against the current number of animators, so the list must not
            // change during a run; resetting the counter lets the set run again.
            if (++endedCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                endedCount = 0;
                animationStarted = false;
                started = false;
            }
        }

        // Reports the start only for the first animator that starts.
        @Override
        public void onAnimationStart(View view) {
            if (animationStarted) {
                return;
            }
            animationStarted = true;
            if (listener != null) {
                // The listener gets null rather than a view, since the event is for the whole set.
                listener.onAnimationStart(null);
            }
        }
    };

    public final ArrayList<WeakViewRef> animators = new ArrayList<WeakViewRef>();
    public boolean started;
    public Interpolator interpolator;
    public long duration = -1;

    public void cancel() {
        if (!started) { return; }
        for (WeakViewRef view : animators) {
            view.cancel();
        }
        started = false;
    }

    public void start() {
        if (started) { return; }

        for (WeakViewRef view : animators) {
            // A negative duration, such as the -1 default, leaves each animator's own duration.
            if (duration >= 0) {
                view.setDuration(duration);
            }
            if (interpolator != null) {
                // The interpolator is set only on a view that is still alive; a cleared reference
                // is skipped.
                View v = view.viewRef.get();
                if (v != null) {
                    v.animate().setInterpolator(interpolator);
                }
            }
            // The adapter is attached only when a listener is set at the time of start, so the
            // listener must be set before start is called.
            if (listener != null) {
                view.setListener(animatorListener);
            }
            view.start();
        }
        started = true;
    }

}
