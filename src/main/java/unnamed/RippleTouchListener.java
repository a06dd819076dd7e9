/*
 * Touch listener that finds the nearest view with a given id, starting at the touched view and
 * going up through its parents. It moves that view's ripple hotspot and pressed state with the
 * touch without consuming the event.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class RippleTouchListener implements View.OnTouchListener {

    public int targetId = -1;
    public RippleTouchListener(int targetId) {this.targetId = targetId;}

    /**
     * Recurses up the parent chain. It returns null when no ancestor has the id or when a parent
     * is not a View.
     */
    public View findTargetView(View view) {
        if (view.getId() == targetId){
            return view;
        } else {
            if (view.getParent() instanceof View)
                return findTargetView((View)view.getParent());
        }

        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View view, MotionEvent event) {
        // Adding the view's left and top offsets turns view-local coordinates into those of the
        // view's parent.
        float touchX = event.getX() + view.getLeft();
        float touchY = event.getY() + view.getTop();

        View targetView = findTargetView(view);
        if (targetView == null)
            return false;

        targetView.drawableHotspotChanged(touchX, touchY);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                targetView.setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                targetView.setPressed(false);
                break;
        }

        // Returning false lets the event still reach the view's own handlers, such as click
        // handling.
        return false;
    }
}
