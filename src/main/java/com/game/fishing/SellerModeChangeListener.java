/*
 * Handles the seller dialog's currency radio buttons. After an optional click sound it sets the
 * shop's paygame flag, then enables the buy button only when the selected item can be paid in that
 * currency.
 */
package com.game.fishing;

import android.view.View;
import android.widget.RadioButton;

/**
 * radioreal sets paygame to true, radiogame sets it to false, and an unknown id falls back to
 * true.
 */
class SellerModeChangeListener implements View.OnClickListener {
	final RealShop shop;

	SellerModeChangeListener(RealShop shop) {
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		if (GameSettings.effectsEnabled)
			shop.soundPlayer.click.accept(GameSettings.soundVolume);
		switch (((RadioButton) v).getId()) {
		case R.id.realshop_seller_radioreal:
			shop.paygame = true;
			break;
		case R.id.realshop_seller_radiogame:
			shop.paygame = false;
			break;
		default:
			shop.paygame = true;
		}
		// A zero price counts as not sold in that currency. For example, with realmoney 50 and
		// realPrice 40 the button is enabled, but with realPrice 0 it stays disabled whatever the
		// balance.
		if (shop.paygame) {
			if (shop.realmoney >= shop.items.get(shop.selected2).realPrice && shop.items.get(shop.selected2).realPrice!= 0)
				shop.aDialog1.findViewById(R.id.realshop_seller_buybutton).setEnabled(true);
			else
				shop.aDialog1.findViewById(R.id.realshop_seller_buybutton).setEnabled(false);
		} else {
			// Game-currency mode compares the player's money in GameState, not the shop's
			// realmoney.
			if (GameState.getMoney() >= shop.items.get(shop.selected2).gamePrice && shop.items.get(shop.selected2).gamePrice != 0)
				shop.aDialog1.findViewById(R.id.realshop_seller_buybutton).setEnabled(true);
			else
				shop.aDialog1.findViewById(R.id.realshop_seller_buybutton).setEnabled(false);
		}
	}
}
