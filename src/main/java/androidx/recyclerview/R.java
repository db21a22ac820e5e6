package androidx.recyclerview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    /**
     * Whether the fast scroller should always be shown in the RecyclerView.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int fastScrollEnabled = 0x7f0401ed;
    /**
     * Drawable for the fast scroller horizontal handle.
     */
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0401ee;
    /**
     * Drawable for the fast scroller horizontal handle's background track.
     */
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0401ef;
    /**
     * Drawable for the fast scroller vertical handle.
     */
    public static final int fastScrollVerticalThumbDrawable = 0x7f0401f0;
    /**
     * Drawable for the fast scroller vertical handle's background track.
     */
    public static final int fastScrollVerticalTrackDrawable = 0x7f0401f1;
    /**
     * The layout type name defined or used for the recyclerView.
     */
    public static final int layoutManager = 0x7f04028f;
    /**
     * When {@code true} <code>layoutManager</code> will
     * layout items from the end of the list to the beginning.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int reverseLayout = 0x7f0403c4;
    /**
     * The total number of columns or rows (depending on the {@link
     * R.attr#layoutManager} and
     * {@link android.support.v7.widget.RecyclerView.LayoutManager#canScrollHorizontally()}.
     */
    public static final int spanCount = 0x7f0403fd;
    /**
     * When {@code true} <code>layoutManager</code> will
     * position start of its items at the bottom of the RecyclerView.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int stackFromEnd = 0x7f040408;
    /**
     * The RecyclerView style.
     */
    public static final int recyclerViewStyle = 0x7f0403be;
  }
  public static final class dimen {
    /**
     * Default thickness of fastscroller track.
     */
    public static final int fastscroll_default_thickness = 0x7f0700ab;
    /**
     * Margin of fastscroller from parent.
     */
    public static final int fastscroll_margin = 0x7f0700ac;
    /**
     * Minimum size of the fastscroller range.
     */
    public static final int fastscroll_minimum_range = 0x7f0700ad;
    /**
     * Maximum amount of scroll to happen every frame when dragging View towards a scrollable view.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700b7;
    /**
     * Maximum swipe escape velocity.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b8;
    /**
     * Minimum velocity to allow removal in pixel/second.
     */
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700b9;
  }
  public static final class id {
    public static final int item_touch_helper_previous_elevation = 0x7f090136;
  }
  public static final class styleable {
    /**
     * Sets the orientation of the default {@link android.support.v7.widget.LinearLayoutManager}.
     * Automatically sets the <code>layoutManager</code> of RecyclerView to
     * {@link android.support.v7.widget.LinearLayoutManager}.
     */
    public static final int RecyclerView_android_orientation = 0;
    /**
     * Sets whether this ViewGroup will clip its children to its padding and resize (but not
     * clip) any EdgeEffect to the padding, if padding is set.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    /**
     * Sets the behavior of the RecyclerView with respect to its children when focus is being
     * changed to fully land on a descendant of the RecyclerView or not.
     */
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * Whether the fast scroller should always be shown in the RecyclerView.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int RecyclerView_fastScrollEnabled = 3;
    /**
     * Drawable for the fast scroller horizontal handle.
     */
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    /**
     * Drawable for the fast scroller horizontal handle's background track.
     */
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    /**
     * Drawable for the fast scroller vertical handle.
     */
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    /**
     * Drawable for the fast scroller vertical handle's background track.
     */
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    /**
     * The layout type name defined or used for the recyclerView.
     */
    public static final int RecyclerView_layoutManager = 8;
    /**
     * When {@code true} <code>layoutManager</code> will
     * layout items from the end of the list to the beginning.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int RecyclerView_reverseLayout = 9;
    /**
     * The total number of columns or rows (depending on the {@link
     * R.attr#layoutManager} and
     * {@link android.support.v7.widget.RecyclerView.LayoutManager#canScrollHorizontally()}.
     */
    public static final int RecyclerView_spanCount = 10;
    /**
     * When {@code true} <code>layoutManager</code> will
     * position start of its items at the bottom of the RecyclerView.
     *
     * <p>May be a boolean value, such as "<code>true</code>" or
     * "<code>false</code>".
     */
    public static final int RecyclerView_stackFromEnd = 11;
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401ed,
      0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1,
      0x7f04028f, 0x7f0403c4, 0x7f0403fd, 0x7f040408
    };
  }
}
