/*
 * Declares the abstract contract for an action bar. Subclasses supply title, display options,
 * navigation, theming, key handling and background. A few query and hook methods have defaults
 * that report false, do nothing or return null. The nested LayoutParams adds a gravity value to
 * margin layout parameters, taken from XML attributes, from an explicit argument or from a copied
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

abstract public class ActionBar {

  @Deprecated
  abstract public int getNavigationMode();

  /**
   * Default implementations of these queries return false, so subclasses override only what they
   * support.
   */
  public boolean isTitleTruncated() {
    return false;
  }

  abstract public boolean isShowing();

  abstract public void setDisplayShowTitleEnabled(boolean showTitle);

  public boolean isHideOnContentScrollEnabled() {
    return false;
  }

  abstract public void setElevation(boolean elevation);

  abstract public void setTitle(CharSequence title);

  abstract public void onConfigurationChanged(Configuration config);

  abstract public int getDisplayOptions();

  public boolean onMenuKeyEvent(KeyEvent event) {
    return false;
  }

  abstract public Context getThemedContext();

  abstract public void setHomeButtonEnabled(boolean enable);

  abstract public boolean performKeyShortcut(int keyCode, KeyEvent event);

  abstract public void setHomeAsUpEnabled(boolean enable);

  abstract public void setBackgroundDrawable(Drawable background);

  public boolean isOverlayMode() {
    return false;
  }

  abstract public void setShowHideAnimationEnabled(boolean enable);

  abstract public void setSubtitle(CharSequence subTitle);

  public void onDestroy(){}

  /**
   * Returns null unless overridden, so callers must handle the case where no action mode is
   * started.
   */
  public ActionMode2 startActionMode(ActionMode2.Callback callback) {
    return null;

  }

  public interface OnMenuVisibilityListener {
    public void onMenuVisibilityChanged(boolean isVisible);
  }

  @Deprecated
  public static abstract class Tab {
    abstract public CharSequence getContentDescription();

    abstract public View getCustomView();

    abstract public Drawable getIcon();

    abstract public CharSequence getText();

    abstract public void select();
  }

  /**
   * Layout parameters for views placed in the bar; gravity starts as NO_GRAVITY and each
   * constructor decides whether to replace it.
   */
  public static class LayoutParams extends ViewGroup.MarginLayoutParams{

    public int gravity = Gravity.NO_GRAVITY;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c,attrs);

      // Reads layout_gravity from the ActionBarLayout styleable and falls back to NO_GRAVITY when
      // the attribute is absent; the TypedArray is recycled right after reading.
      TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
      gravity = a.getInt(R.styleable.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
      a.recycle();
    }

    public LayoutParams(int width, int height) {
      super(width, height);
      // Without an explicit gravity, children are centered vertically and aligned to the start
      // edge.
      this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
    }

    public LayoutParams(int width, int height, int gravity){
      super(width, height);
      this.gravity = gravity;
    }

    /**
     * Wraps content horizontally and fills the bar's height, so LayoutParams(Gravity.END) is
     * WRAP_CONTENT by MATCH_PARENT with END gravity.
     */
    public LayoutParams(int gravity) {
      this(WRAP_CONTENT, MATCH_PARENT, gravity);
    }

    public LayoutParams(LayoutParams source) {
      super(source);
      this.gravity = source.gravity;
    }

    /**
     * A generic source has no gravity field, so gravity keeps its NO_GRAVITY initializer; only the
     * LayoutParams overload copies it.
     */
    public LayoutParams(ViewGroup.LayoutParams source){
      super(source);
    }
  }

}
