package com.game.mrr.gui_helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.fishing.R;

/**
 * Анимация процесса с надписями
 */
public class ProgressDialog extends Dialog {
	ProgressBar progressBar;
	
	TextView titleView;
	
	TextView messageView;
	
	/**
	 * Private: instances come only from show(), which fills in the texts.
	 */
	private ProgressDialog(Context context) {
		super(context, R.style.FullHeightDialog);
        
		setContentView(R.layout.dialog_pattern);
		
		// dialog_pattern must contain these ids; otherwise setText in show() fails on null.
		progressBar = (ProgressBar) findViewById(R.id.xprogressdialog_progress);
		
		titleView = (TextView) findViewById(R.id.xprogress_title);
		messageView = (TextView) findViewById(R.id.xprogressdialog_text);
    }
	
	/**
	 * Функция, создающая и показывающая диалоговое окно
	 * @param context - контекст, в котором создается диалог
	 * @return готовое диалоговое окно
	 */
	public static ProgressDialog show(Context context, String titleText, String text) {
		ProgressDialog dialog = new ProgressDialog(context);
		
		dialog.titleView.setText(titleText);
		dialog.messageView.setText(text);
		
		// Back presses and outside taps do not close it; the caller must dismiss the returned
		// dialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
