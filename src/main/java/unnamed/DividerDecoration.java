/*
 * Paints a divider drawable from the theme between the items of a RecyclerView. The constructor
 * loads the drawable and fixes the orientation. getItemOffsets reserves an inset after each item,
 * and a draws the drawable into that inset beside each attached child, following the child's
 * translation.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[] {android.R.attr.listDivider};
    public Drawable divider;
    // 0: horizontal list, 1: vertical list
    public int orientation;

    public DividerDecoration(Context context, int orientation) {

        // ATTRS has one entry, so the drawable sits at index 0. recycle releases the array, so it
        // must come after the read.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.divider = typedArray.getDrawable(0);
        typedArray.recycle();

        // Any other value throws IllegalArgumentException, so the drawing and offset code only
        // sees 0 or 1.
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }

    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        if (orientation == 1) {

            int marginLeft = parent.getPaddingLeft();
            int marginRight = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0, n = parent.getChildCount(); i < n; i++) {

                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();

                // Example: a child with bottom 200, bottom margin 8 and translationY 3.6 gives top
                // 200 + 8 + 4 = 212. An intrinsic height of 2 then makes the strip run from 212 to
                // 214, across the padded width.
                int top = view.getBottom() + params.bottomMargin;

                top += Math.round(LayoutUtil.getTranslationY(view));

                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(marginLeft, top, marginRight, bottom);
                divider.draw(canvas);
            }

        } else {

            int marginTop = parent.getPaddingTop();
            int marginBottom = parent.getHeight() - parent.getPaddingBottom();

            for (int i = 0, n = parent.getChildCount(); i < n; i++) {

                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();

                // The strip starts at the child's right edge plus its right margin, shifted by the
                // rounded translationX, and spans the parent's padded height.
                int left = view.getRight() + params.rightMargin;

                left += Math.round(LayoutUtil.getTranslationX(view));

                int right = left + divider.getIntrinsicHeight();

                divider.setBounds(left, marginTop, right, marginBottom);
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the inset, the last one included: at the bottom for orientation 1 and at
        // the right otherwise.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
