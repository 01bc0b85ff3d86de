/*
 * Radio button that sets tappedWhileChecked when a finger lifts off it while it is already
 * checked; the flag stays set until the button is unchecked.
 */
package com.game.mrr.gui_helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class ToggleRadioButton extends RadioButton {
    public boolean tappedWhileChecked = false;
    
    public ToggleRadioButton(Context context) {
            super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Checked before super handles the event, so the flag reflects the state from before
            // this tap.
            if (event.getAction() == MotionEvent.ACTION_UP && isChecked()) {
                    tappedWhileChecked = true;
            }
            return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
            if (!checked) {
                    tappedWhileChecked = false;
            }

            super.setChecked(checked);
    }
}
