/*
 * Toast with a single text field whose display time is set by the caller instead of using the base
 * default.
 */
package com.game.mrr.gui_helpers.toasts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.game.fishing.R;

/**
 * Текстовое уведомление
 */
public class TextToast extends BaseToast {

    private int duration;

    private String text;

    public TextToast(Context context, String text, int duration) {
        super(context);
        this.text = text;
        this.duration = duration;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.toast_pattern;
    }

    @Override
    protected void bindViews(View view) {
        ((TextView) view.findViewById(R.id.toast_textfield)).setText(text);
    }

    @Override
    public long getDuration() {
        // Returns the constructor's value in place of the base 1000, widened from int to long.
        return duration;
    }

    @Override
    public String toString() {
        return String.format("%s:%s", this.getClass().getSimpleName(), text);
    }

}
