/*
 * Picks the tapped row as the shop's current item and shows it, playing the click effect at the
 * stored volume when effects are on.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

class FishShopItemClickListener implements AdapterView.OnItemClickListener {
	final FishShop shop;

	FishShopItemClickListener(FishShop shop) {
		super();
		this.shop = shop;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item index must be set before showCurrentItem, which reads it.
		shop.itemIndex = position;
		shop.showCurrentItem();
		if (GameSettings.effectsEnabled) {
			shop.soundPlayer.click.accept(GameSettings.soundVolume);
		}
	}
}
