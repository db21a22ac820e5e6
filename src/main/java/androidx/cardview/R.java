package androidx.cardview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    /**
     * Background color for CardView.
     *
     * <p>May be a color value, in the form of <code>#<i>rgb</i></code>,
     * <code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
     * <code>#<i>aarrggbb</i></code>.
     */
    public static final int cardBackgroundColor = 0x7f04009f;
    /**
     * Corner radius for CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int cardCornerRadius = 0x7f0400a0;
    /**
     * Base elevation for CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int cardElevation = 0x7f0400a1;
    /**
     * Maximum elevation value for CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int cardMaxElevation = 0x7f0400a3;
    /**
     * Add padding to CardView on v20 and before to prevent intersections between the Card content
     * and rounded corners.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int cardPreventCornerOverlap = 0x7f0400a4;
    /**
     * Add padding in API v21+ as well to have the same measurements with previous versions.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int cardUseCompatPadding = 0x7f0400a5;
    /**
     * Default CardView style.
     */
    public static final int cardViewStyle = 0x7f0400a6;
    /**
     * Inner padding between the edges of the Card and children of the
     * CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int contentPadding = 0x7f040148;
    /**
     * Bottom padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int contentPaddingBottom = 0x7f040149;
    /**
     * Left padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int contentPaddingLeft = 0x7f04014b;
    /**
     * Right padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int contentPaddingRight = 0x7f04014c;
    /**
     * Top padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int contentPaddingTop = 0x7f04014e;
  }
  public static final class color {
    public static final int cardview_dark_background = 0x7f060033;
    public static final int cardview_light_background = 0x7f060034;
    public static final int cardview_shadow_end_color = 0x7f060035;
    public static final int cardview_shadow_start_color = 0x7f060036;
  }
  public static final class dimen {
    /**
     * Compat amount to inset for shadow.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070056;
    /**
     * Default CardView elevation.
     * <p>
     * In API 21+, this is used for both the card elevation and its pressed translation Z.
     * <p>
     * In older APIs, this is used as card elevation for shadow padding and API implementation
     * brings not exact but close visual result to given elevation value.
     */
    public static final int cardview_default_elevation = 0x7f070057;
    /**
     * Default CardView corner radius.
     */
    public static final int cardview_default_radius = 0x7f070058;
  }
  public static final class style {
    public static final int Base_CardView = 0x7f120011;
    public static final int CardView = 0x7f120120;
    public static final int CardView_Dark = 0x7f120121;
    public static final int CardView_Light = 0x7f120122;
  }
  public static final class styleable {
    /**
     * Minimum height of the CardView.
     */
    public static final int CardView_android_minHeight = 1;
    /**
     * Minimum width of the CardView.
     */
    public static final int CardView_android_minWidth = 0;
    /**
     * Background color for CardView.
     *
     * <p>May be a color value, in the form of <code>#<i>rgb</i></code>,
     * <code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
     * <code>#<i>aarrggbb</i></code>.
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**
     * Corner radius for CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_cardCornerRadius = 3;
    /**
     * Base elevation for CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_cardElevation = 4;
    /**
     * Maximum allowed elevation for the CardView. If larger than {@link
     * R.styleable#CardView_cardElevation}, the elevation for the View will be set to this value
     * and shadow drawing logic will use the extra elevation to draw visible shadow on API 20
     * and older.
     * <p>
     * Set the {@link R.styleable#CardView_cardPreventCornerOverlap} attribute
     * to <code>false</code> to remove the extra padding.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_cardMaxElevation = 5;
    /**
     * Add padding to CardView on v20 and before to prevent intersections between the Card content
     * and rounded corners.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**
     * Add padding in API v21+ as well to have the same measurements with previous versions.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * Inner padding between the edges of the Card and children of the
     * CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_contentPadding = 8;
    /**
     * Bottom padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**
     * Left padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**
     * Right padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_contentPaddingRight = 11;
    /**
     * Top padding between the edges of the Card and children of CardView.
     *
     * <p>May be a dimension, which is a floating point number appended with a
     * unit such as "<code>14.5sp</code>".
     * Available units are: px (pixels), dp (density-independent pixels),
     * sp (scaled pixels based on preferred font size), in (inches), and
     * mm (millimeters).
     */
    public static final int CardView_contentPaddingTop = 12;
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f04009f, 0x7f0400a0,
      0x7f0400a1, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5,
      0x7f040148, 0x7f040149, 0x7f04014b, 0x7f04014c,
      0x7f04014e
    };
  }
}
