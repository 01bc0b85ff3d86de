package com.game.mrr.gui_helpers;

import android.graphics.drawable.Drawable;

/**
 * Row data for AchievementListAdapter; which fields are read depends on type.
 */
public class ListItem {
	// Массив аругментов, помещаемых в ListView
	public Object[] args;
	
	// Заголовок
	public String title;
	
	// Основной текст
	public String text;
	
	// Изображение
	public Drawable icon;
	
	// Тип отображаемого в настоящий момент элемента
	public ItemType type;
	
	// Варианты возможных типов
	public enum ItemType {
		/**
		 * Ordinals serve as adapter view types, so the order here fixes the type ids.
		 */
		Rang,
		Achivement, 
		Progress 
	};
}
