package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Holds the four corner treatments, four corner sizes and four edge treatments of a shape. All
 * fields are public and can be reassigned after construction.
 */
public class ShapeAppearanceModel {

  public static final CornerSize HALF_PERCENT_CORNER_SIZE = new RelativeCornerSize(0.5f);

  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;
  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  /**
   * The default is rounded corners of size 0 on every corner with plain edges, so the shape draws
   * as a sharp rectangle.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = new EdgeTreatment();
    rightEdge = new EdgeTreatment();
    bottomEdge = new EdgeTreatment();
    leftEdge = new EdgeTreatment();
  }

  /**
   * Copies references only, so the built model shares treatment and size objects with the builder.
   * Reassigning a builder field afterwards does not change this model.
   */
  private ShapeAppearanceModel(ShapeAppearanceModel.Builder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;
    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;
    topEdge = builder.topEdge;
    rightEdge = builder.rightEdge;
    bottomEdge = builder.bottomEdge;
    leftEdge = builder.leftEdge;
  }

  public static ShapeAppearanceModel.Builder builder() {
    return new ShapeAppearanceModel.Builder();
  }

  /**
   * Reads only the shapeAppearance and overlay style ids from the view attributes. An id of 0
   * means that attribute was not set.
   */
  public static ShapeAppearanceModel.Builder builder(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    return builder(context, attrs, defStyleAttr, defStyleRes, new AbsoluteCornerSize(0));
  }

  public static ShapeAppearanceModel.Builder builder(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes, CornerSize defaultCornerSize) {
    TypedArray a = context.obtainStyledAttributes(attrs, ShapeStyleables.MaterialShape, defStyleAttr, defStyleRes);
    int shapeAppearanceResId = a.getResourceId(ShapeStyleables.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId = a.getResourceId(ShapeStyleables.MaterialShape_shapeAppearanceOverlay, 0);
    // The array is recycled before delegating because only the two ids are needed from it.
    a.recycle();

    return ShapeAppearanceModel.builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId,
        defaultCornerSize);
  }

  /**
   * Returns the ShapeAppearanceModel.Builder that will create the desired ShapeAppearanceModel.
   *
   * @param context The Context the view is running in, through which it can access the current
   *        theme, resources, etc.
   * @param shapeAppearanceResId The shapeAppearance style resource which contains definitions of
   *        shapes to declare in the view.
   * @param shapeAppearanceOverlayResId An optional overlay style resource that can contain values
   *        in its own attributes which will be used to override the values with the same names from
   *        the shapeAppearance resource used for the base shape style resource.
   * @return Builder for the ShapeAppearanceModel described by the given style resources.
   */
  public static ShapeAppearanceModel.Builder builder(Context context,
      int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
    return builder(
        context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(0));
  }

  /**
   * Returns the ShapeAppearanceModel.Builder that will create the desired ShapeAppearanceModel.
   *
   * @param context The Context the view is running in, through which it can access the current
   *        theme, resources, etc.
   * @param shapeAppearanceResId The shapeAppearance style resource which contains definitions of
   *        shapes to declare in the view.
   * @param shapeAppearanceOverlayResId An optional overlay style resource that can contain values
   *        in its own attributes which will be used to override the values with the same names from
   *        the shapeAppearance resource used for the base shape style resource.
   * @param defaultCornerSize The corner size that will be used if it is not explicitly declared in
   *        a style.
   * @return Builder for the ShapeAppearanceModel described by the given style resources.
   */
  public static ShapeAppearanceModel.Builder builder(
      Context context,
      int shapeAppearanceResId,
      int shapeAppearanceOverlayResId,
      CornerSize defaultCornerSize) {

    // With an overlay, the base style becomes the theme of a wrapper context and the overlay style
    // is the one read. Attributes the overlay leaves unset then resolve from the theme, which
    // holds the base style, so overlay values win where both define them.
    if (shapeAppearanceOverlayResId != 0) {
      context = new ContextThemeWrapper(context, shapeAppearanceResId);
      shapeAppearanceResId = shapeAppearanceOverlayResId;
    }

    TypedArray a =
        context.obtainStyledAttributes(
            shapeAppearanceResId, ShapeStyleables.ShapeAppearance);
    try {
      // The family defaults to 0, and each corner falls back to the shared family when it has no
      // value of its own.
      int cornerFamily = a.getInt(ShapeStyleables.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft =
          a.getInt(ShapeStyleables.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight =
          a.getInt(ShapeStyleables.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight =
          a.getInt(ShapeStyleables.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft =
          a.getInt(ShapeStyleables.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);

      // Sizes resolve per corner first, then from the shared cornerSize, and finally from
      // defaultCornerSize.
      CornerSize cornerSize =
          readCornerSize(a, ShapeStyleables.ShapeAppearance_cornerSize, defaultCornerSize);
      CornerSize cornerSizeTopLeft =
          readCornerSize(a, ShapeStyleables.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      CornerSize cornerSizeTopRight =
          readCornerSize(a, ShapeStyleables.ShapeAppearance_cornerSizeTopRight, cornerSize);
      CornerSize cornerSizeBottomRight =
          readCornerSize(a, ShapeStyleables.ShapeAppearance_cornerSizeBottomRight, cornerSize);
      CornerSize cornerSizeBottomLeft =
          readCornerSize(a, ShapeStyleables.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

      // Initialize a Builder with the corner family and size attributes; a treatment's own size
      // is applied first and then replaced by the size read from the style.
      Builder builder = new Builder();
      builder.topLeftCorner = ShapeHelpers.Corners.cornerTreatmentFor(cornerFamilyTopLeft);
      float topLeftSize = Builder.getCornerTreatmentSize(builder.topLeftCorner);
      // A value of -1 means the treatment type has no size field of its own.
      if (topLeftSize != -1.0f) {
        builder.setTopLeftCornerSize(topLeftSize);
      }
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = ShapeHelpers.Corners.cornerTreatmentFor(cornerFamilyTopRight);
      float topRightSize = Builder.getCornerTreatmentSize(builder.topRightCorner);
      if (topRightSize != -1.0f) {
        builder.setTopRightCornerSize(topRightSize);
      }
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = ShapeHelpers.Corners.cornerTreatmentFor(cornerFamilyBottomRight);
      float bottomRightSize = Builder.getCornerTreatmentSize(builder.bottomRightCorner);
      if (bottomRightSize != -1.0f) {
        builder.setBottomRightCornerSize(bottomRightSize);
      }
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = ShapeHelpers.Corners.cornerTreatmentFor(cornerFamilyBottomLeft);
      float bottomLeftSize = Builder.getCornerTreatmentSize(builder.bottomLeftCorner);
      if (bottomLeftSize != -1.0f) {
        builder.setBottomLeftCornerSize(bottomLeftSize);
      }
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      // Recycled in finally so the array is released even if reading an attribute throws.
      a.recycle();
    }
  }

  /**
   * Returns defaultValue both for an unset attribute and for any value that is neither a dimension
   * nor a fraction.
   */
  public static CornerSize readCornerSize(
      TypedArray a, int index, CornerSize defaultValue) {
    TypedValue value = a.peekValue(index);

    if (value == null) {
      // value is null when an attribute resource is not set.
      return defaultValue;
    }

    // complexToDimensionPixelSize rounds to whole pixels, so 4dp at density 2.0 becomes 8 px.
    if (value.type == TypedValue.TYPE_DIMENSION) {
      // value is of type TYPE_DIMENSION when it is a dp value i.e. AbsoluteCornerSize.
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // The value is of type TYPE_FRACTION when it is a % value i.e. RelativeCornerSize.
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }

    // Other value types, such as a plain float or integer, fall back to the default.
    return defaultValue;
  }

  /**
   * All four sizes become absolute pixel sizes. Treatments and edges are shared with this model,
   * not copied.
   */
  public ShapeAppearanceModel withCornerSize(float cornerSize) {
    return new Builder(this)
        .setTopLeftCornerSize(cornerSize)
        .setTopRightCornerSize(cornerSize)
        .setBottomRightCornerSize(cornerSize)
        .setBottomLeftCornerSize(cornerSize).build();
  }

  /**
   * Edges must be exactly EdgeTreatment, so any subclass fails this check. Corners only need to be
   * instances of RoundedCornerTreatment, so subclasses pass.
   */
  public boolean isRoundRect(RectF bounds) {
    boolean edgeCheck = leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Sizes are resolved against bounds first, so relative and absolute sizes match when they give
    // the same pixel value. The comparison is exact float equality.
    float cornerSize = topLeftCornerSize.getCornerSize(bounds);
    boolean cornerSizeCheck = topRightCornerSize.getCornerSize(bounds) == cornerSize
            && bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
            && bottomRightCornerSize.getCornerSize(bounds) == cornerSize;

    boolean cornerCheck = topRightCorner instanceof RoundedCornerTreatment
            && topLeftCorner instanceof RoundedCornerTreatment
            && bottomRightCorner instanceof RoundedCornerTreatment
            && bottomLeftCorner instanceof RoundedCornerTreatment;

    return edgeCheck && cornerSizeCheck && cornerCheck;
  }

  /** The builder for creating {@link ShapeAppearanceModel} instances. */
  public static final class Builder {

    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /**
     * Creates a ShapeAppearanceModel with all rounded corner, and edge treatments by default.
     *
     */
    public Builder() {
      topLeftCorner = new RoundedCornerTreatment();
      topRightCorner = new RoundedCornerTreatment();
      bottomRightCorner = new RoundedCornerTreatment();
      bottomLeftCorner = new RoundedCornerTreatment();
      topLeftCornerSize = new AbsoluteCornerSize(0);
      topRightCornerSize = new AbsoluteCornerSize(0);
      bottomRightCornerSize = new AbsoluteCornerSize(0);
      bottomLeftCornerSize = new AbsoluteCornerSize(0);
      topEdge = new EdgeTreatment();
      rightEdge = new EdgeTreatment();
      bottomEdge = new EdgeTreatment();
      leftEdge = new EdgeTreatment();
    }

    /**
     * Creates a Builder with all corner, and edge treatments initialized based on the given
     * ShapeAppearanceModel.
     *
     * @param other The ShapeAppearanceModel to copy model state from.
     */
    public Builder(ShapeAppearanceModel other) {
      // Shares the other model's treatment and size objects instead of copying them.
      this.topLeftCorner = other.topLeftCorner;
      this.topRightCorner = other.topRightCorner;
      this.bottomRightCorner = other.bottomRightCorner;
      this.bottomLeftCorner = other.bottomLeftCorner;
      this.topLeftCornerSize = other.topLeftCornerSize;
      this.topRightCornerSize = other.topRightCornerSize;
      this.bottomRightCornerSize = other.bottomRightCornerSize;
      this.bottomLeftCornerSize = other.bottomLeftCornerSize;
      this.topEdge = other.topEdge;
      this.rightEdge = other.rightEdge;
      this.bottomEdge = other.bottomEdge;
      this.leftEdge = other.leftEdge;
    }

    /**
     * Returns -1 for any treatment that is neither rounded nor cut.
     */
    public static float getCornerTreatmentSize(CornerTreatment cornerTreatment) {
      if (cornerTreatment instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) cornerTreatment).size;
      } else if (cornerTreatment instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) cornerTreatment).size;
      }

      return -1;
    }

    /** Sets the desired bottom left corner size in pixels. */
    public ShapeAppearanceModel.Builder setBottomLeftCornerSize(
        float bottomLeftCornerSize) {
      this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
      return this;
    }

    /** Sets the desired bottom right corner size in pixels. */
    public ShapeAppearanceModel.Builder setBottomRightCornerSize(
        float bottomRightCornerSize) {
      this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
      return this;
    }

    /** Sets the desired top left corner size in pixels. */
    public ShapeAppearanceModel.Builder setTopLeftCornerSize(
        float topLeftCornerSize) {
      this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);;
      return this;
    }

    /** Sets the desired top right corner size in pixels. */
    public ShapeAppearanceModel.Builder setTopRightCornerSize(
        float topRightCornerSize) {
      this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
      return this;
    }

    /** Builds the ShapeAppearanceModel. */
    public ShapeAppearanceModel build() {
      // Takes a snapshot of the current field references. Later builder changes do not reach the
      // returned model.
      return new ShapeAppearanceModel(this);
    }
  }
}
