package com.game.mrr.items;

/**
 * An item that can be listed with its name and info text.
 */
public interface ShopItem {
	String getName();

	String getInfo();
}
