/*
 * GridView that, when expanded, sizes itself to all of its rows instead of scrolling within the
 * height its parent offers.
 */
package com.game.mrr.gui_helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** Grid view that can measure itself to the full height of its content. */
public class ExpandableHeightGridView extends GridView {

  boolean expanded = false;

  public ExpandableHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ExpandableHeightGridView(Context context) {
    super(context);
  }

  public boolean isExpanded() {
    return expanded;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (isExpanded()) {
      super.onMeasure(widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
      getLayoutParams().height = getMeasuredHeight();
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Takes effect only on the next measure pass; nothing here requests a new layout.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
}
