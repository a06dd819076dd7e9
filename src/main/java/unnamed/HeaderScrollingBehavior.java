/*
 * Coordinator behavior that measures and places a scrolling view under an app bar dependency.
 * onMeasureChild enlarges the child by the app bar's scroll range. layoutChild places it below the
 * app bar and pulls it up by computeOverlap, which scales overlayRange by the app bar's scroll
 * position. Both casts of this to AppBarLayout.ScrollingViewBehavior require a concrete subclass
 * to be one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Behavior that keeps the view inside content container below the toolbar
 */
public abstract class HeaderScrollingBehavior extends OffsetBehavior<View> {
  public final Rect childRect = new Rect();
  public final Rect resultRect = new Rect();

  /**
   * Largest number of pixels the child is pulled up over the app bar; 0 turns overlap off.
   */
  public int overlayRange;
  /**
   * Gap between the child's laid-out top before overlap and the app bar's bottom, or 0 when there
   * is no app bar.
   */
  public int overlayOffset = 0;

  public HeaderScrollingBehavior() {
  }

  public HeaderScrollingBehavior(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * Returning false leaves measuring to CoordinatorLayout, which happens for fixed-height children
   * and when no app bar dependency exists.
   */
  @Override
  public boolean onMeasureChild(
      CoordinatorLayout parent,
      View child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    int childLpHeight = child.getLayoutParams().height;
    if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT
        && childLpHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
      return false;
    }

    //if scrolling is cut off below overlay - measure more
    List<View> dependencies = parent.getDependencies(child);
    AppBarLayout appbar =
        ((AppBarLayout.ScrollingViewBehavior) this).findFirstDependency(dependencies);

    if (appbar != null) {
      int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
      // A size of 0, as with an unspecified spec, falls back to the parent's current height;
      // otherwise an app bar fitting system windows gets the top and bottom insets added back.
      if (availableHeight > 0) {
        if (ViewSupport.getFitsSystemWindows(appbar)) {
          WindowInsetsInfo insets = parent.getLastWindowInsets();
          if (insets != null) {
            availableHeight += insets.getTop() + insets.getBottom();
          }
        }
      } else {
        availableHeight = parent.getHeight();
      }

      // Example: available 1000, scroll range 200 and app bar height 300 give 900; MATCH_PARENT
      // measures exactly that, WRAP_CONTENT at most that.
      int newSize =
          availableHeight + appbar.getTotalScrollRange() - appbar.getMeasuredHeight();
      int newHeightSpec =
          View.MeasureSpec.makeMeasureSpec(
              newSize,
              childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                  ? View.MeasureSpec.EXACTLY
                  : View.MeasureSpec.AT_MOST);

      parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, newHeightSpec, heightUsed);
      return true;
    }
    return false;
  }

  @SuppressWarnings("deprecation")
  @Override
  public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    final List<View> dependencies = parent.getDependencies(child);
    View appbar = ((AppBarLayout.ScrollingViewBehavior) this).findFirstDependency(dependencies);

    if (appbar != null) {
      final CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();

      // The rect is as tall as the parent minus bottom padding and vertical margins, but it starts
      // at the app bar's bottom, so it runs past the parent's bottom by that amount.
      childRect.set(
          parent.getPaddingLeft() + lp.leftMargin,
          appbar.getBottom() + lp.topMargin,
          parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
          parent.getHeight() + appbar.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

      WindowInsetsInfo insets = parent.getLastWindowInsets();
      // Horizontal insets are applied only when the parent fits system windows and the child does
      // not.
      if (insets != null
          && ViewSupport.getFitsSystemWindows(parent)
          && !child.getFitsSystemWindows()) {
        childRect.left += insets.getLeft();
        childRect.right -= insets.getRight();
      }

      final int absoluteGravity =
          lp.gravity != 0 ? lp.gravity : Gravity.TOP | Gravity.START;

      Gravity.apply(
          absoluteGravity,
          child.getMeasuredWidth(),
          child.getMeasuredHeight(),
          childRect,
          resultRect,
          layoutDirection);

      int overlap = computeOverlap(appbar);

      child.layout(
          resultRect.left,
          resultRect.top - overlap,
          resultRect.right,
          resultRect.bottom - overlap);

      overlayOffset = resultRect.top - appbar.getBottom();
    } else {
      parent.onLayoutChild(child, layoutDirection);
      overlayOffset = 0;
    }
  }

  /**
   * Example: scroll range 300, down pre-scroll range 0, behavior offset -150 and overlayRange 40
   * give a fraction of 1 + (-150 / 300) = 0.5, so 20. A header that is not an AppBarLayout, or a
   * zero range difference, gives 0.
   */
  public final int computeOverlap(View header) {
    if (overlayRange == 0) {
      return 0;
    }

    float fraction = 0;

    if (header instanceof AppBarLayout) {
      AppBarLayout appBar = (AppBarLayout) header;

      int range = appBar.getTotalScrollRange();
      int downPreScrollRange = appBar.getDownNestedPreScrollRange();

      CoordinatorLayout.Behavior behavior =
          ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams())
              .getBehavior();

      int offset = behavior instanceof AppBarLayout.BaseBehavior ?
          ((AppBarLayout.BaseBehavior) behavior).c() : 0;

      if (downPreScrollRange == 0 || range + offset > downPreScrollRange) {
        int diff = range - downPreScrollRange;
        if (diff != 0) {
          fraction = 1f + (float) offset / diff;
        }
      }
    }
    // The product is truncated to int, then passed with 0 and overlayRange to DbHelpers.clamp.
    return DbHelpers.clamp(((int) (fraction * overlayRange)), 0, overlayRange);
  }
}
