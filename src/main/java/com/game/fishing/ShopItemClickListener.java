/*
 * Opens the seller dialog for a tapped shop item. After an optional click sound it stores the
 * position, resets paygame to true and shows a new dialog, then lets the shop bind the buttons and
 * fill in the details.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final RealShop shop;

	ShopItemClickListener(RealShop shop) {
		this.shop = shop;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (GameSettings.effectsEnabled)
			shop.soundPlayer.click.accept(GameSettings.soundVolume);

		// Both fields are set before bindDialogButtons and showItemDetails run, since the seller
		// listeners read the item through selected2 and the buy button through aDialog1.
		shop.selected2 = position;
		shop.paygame = true;

		shop.aDialog1 = new Dialog(shop.context, R.style.FullHeightDialog);
		shop.aDialog1.setContentView(R.layout.realshop_seller);
		shop.aDialog1.show();

		shop.bindDialogButtons();
		shop.showItemDetails();
	}
}
