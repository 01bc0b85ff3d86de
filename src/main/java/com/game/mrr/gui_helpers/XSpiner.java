/*
 * Spinner that exposes its protected onDetachedFromWindow callback through the public
 * detachFromWindow, so outside code can run the detach handling without removing the view.
 */
package com.game.mrr.gui_helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class XSpiner extends Spinner {

  public XSpiner(Context context) {
    super(context);
  }

  public XSpiner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XSpiner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  public void detachFromWindow() {
    onDetachedFromWindow();
  }
}
