/*
 * Shows a text tooltip built from the tooltip layout, using BasePopup's positioning and show
 * methods.
 */
package com.game.mrr.gui_helpers.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.fishing.R;

/**
 * Всплывающая подсказка с текстом
 */
public class TooltipPopup extends BasePopup {

    private String text;

    public TooltipPopup(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView(Context context, LayoutInflater inflater) {
        return inflater.inflate(R.layout.tooltip_textwindow, null);
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater) {
        ((TextView) view.findViewById(R.id.tooltip_text)).setText(text);
    }


    /**
     * Only stores the text; it reaches the view when the next show calls bindView, so set it
     * before showing.
     */
    public void setText(String text) {
        this.text = text;
    }
}
