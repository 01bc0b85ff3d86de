package com.game.mrr.gui_helpers.popup;

import android.graphics.drawable.Drawable;

/**
 * Экшн итем для попапов, хранит в себе иконку заголовок и селекшн статус
 * Selected true - при клике на айтем меню не закрывается
 */
public class ActionItem {

	/**
	 * Stays false, so clicking the item closes the menu.
	 */
	private boolean selected;

	/**
	 * -1 marks an item created without an id.
	 */
	private int id=-1;
	
	private String title;
	
	private Drawable icon;

	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	/**
	 * With a null title and icon, PopupMenu hides both views for this item.
	 */
	public ActionItem() {
		this(-1, null, null);
	}
		
	public String getTitle() {
		return this.title;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}

	public int getId() {
		return id;
	}

	public boolean isSelected(){
		return selected;
	}

}
