/*
 * Treats a null context as finishing, asks a BaseActivity for its destroyed flag, and reports
 * false for any other context.
 */
package com.game.mrr.gui_helpers;

import android.content.Context;

import com.game.fishing.BaseActivity;

public class ContextUtils {
	/**
	 * Проверяет, закрыта ли Activity
	 */
	static public boolean isContextFinishing(Context context) {
		if (context == null) {
			return true;
		} else if (BaseActivity.class.isAssignableFrom(context.getClass())) {
			return ((BaseActivity) context).isActivityDestroyed();
		}
		return false;
	}
}
