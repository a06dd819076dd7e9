package unnamed;

import android.view.View;

/**
 * The helper class that checks if a View's boundaries are within another View. This class checks
 * one set of bounds at a time.
 */
public class ViewBoundsChecker {

  public final BoundsCallback callback;
  public BoundsFlags boundFlags;

  public ViewBoundsChecker(BoundsCallback callback) {
    this.callback = callback;
    boundFlags = new BoundsFlags();
  }

  /**
   * Walks the children from fromIndex towards toIndex and returns the first one matching the
   * preferred flags, otherwise the last one matching the acceptable flags.
   */
  public View findOneViewWithinBoundFlags(int fromIndex, int toIndex, int preferredBoundFlags,
      int acceptableBoundFlags) {
    int parentStart = callback.getParentStart();
    int parentEnd = callback.getParentEnd();
    // toIndex is exclusive and may lie on either side of fromIndex. When both are equal no child
    // is visited and the result is null.
    int next = toIndex > fromIndex ? 1 : -1;
    View acceptableMatch = null;
    for (; fromIndex != toIndex; fromIndex += next) {
      View child = callback.getChildAt(fromIndex);
      int childStart = callback.getChildStart(child);
      int childEnd = callback.getChildEnd(child);
      boundFlags.parentStart = parentStart;
      boundFlags.parentEnd = parentEnd;
      boundFlags.childStart = childStart;
      boundFlags.childEnd = childEnd;
      // A preferred match returns at once. Flags of 0 skip that test entirely.
      if (preferredBoundFlags != 0) {
        boundFlags.flags = 0;
        boundFlags.flags |= preferredBoundFlags;
        if (boundFlags.matchesFlags()) {
          return child;
        }
      }
      if (acceptableBoundFlags != 0) {
        boundFlags.flags = 0;
        boundFlags.flags |= acceptableBoundFlags;
        if (boundFlags.matchesFlags()) {
          // Later acceptable matches overwrite earlier ones, so the one nearest toIndex is kept.
          acceptableMatch = child;
        }
      }
    }
    return acceptableMatch;
  }

  /**
   * A flags value of 0 returns false here, although matchesFlags alone would accept it.
   */
  public boolean isViewWithinBoundFlags(View child, int boundsFlags) {
    int parentStart = callback.getParentStart();
    int parentEnd = callback.getParentEnd();
    int childStart = callback.getChildStart(child);
    int childEnd = callback.getChildEnd(child);
    boundFlags.parentStart = parentStart;
    boundFlags.parentEnd = parentEnd;
    boundFlags.childStart = childStart;
    boundFlags.childEnd = childEnd;
    boolean matches = false;
    if (boundsFlags != 0) {
      boundFlags.flags = 0;
      boundFlags.flags |= boundsFlags;
      matches = boundFlags.matchesFlags();
    }
    return matches;
  }

  public static class BoundsFlags {

    public int flags = 0;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    // Each group of four bits holds the accepted results (1 = greater, 2 = equal, 4 = less) of
    // one comparison between a child edge and a parent edge.
    public boolean matchesFlags() {
      // Groups in order: childStart vs parentStart, childStart vs parentEnd, childEnd vs
      // parentStart, childEnd vs parentEnd. An empty group is no constraint. Example: 0x2 | 0x4000
      // needs childStart == parentStart and childEnd < parentEnd.
      if ((flags & 0x7) != 0 && (flags & (compare(childStart, parentStart) << 0)) == 0) {
        return false;
      }

      if ((flags & 0x70) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
        return false;
      }

      if ((flags & 0x700) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
        return false;
      }

      return (flags & 0x7000) == 0 || (flags & (compare(childEnd, parentEnd) << 12)) != 0;
    }

    /**
     * Exactly one bit is set, so the result can be shifted into a group and tested with AND.
     */
    public int compare(int childPos, int parentPos) {
      final int relativePosition;
      if (childPos > parentPos) {
        relativePosition = 1;
      } else if (childPos == parentPos) {
        relativePosition = 2;
      } else {
        relativePosition = 4;
      }

      return relativePosition;
    }
  }

  public interface BoundsCallback {

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View child);

    View getChildAt(int index);
  }
}
