package com.game.fishing;

import android.view.View;
import android.widget.RadioButton;

/**
 * radioreal sets payWithGame to true, radiogame sets it to false, and an unknown id falls back to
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
			shop.gameSession.effects.play(GameSettings.selectedIndex);
		switch (((RadioButton) v).getId()) {
		case R.id.realshop_seller_radioreal:
			shop.payWithGame = true;
			break;
		case R.id.realshop_seller_radiogame:
			shop.payWithGame = false;
			break;
		default:
			shop.payWithGame = true;
		}
		// Buy is enabled only when the chosen balance covers the price and the price is non-zero.
		// For example, a balance of 50 and a price of 40 enables it, while a price of 0 never
		// does.
		if (shop.payWithGame) {
			if (shop.realBalance >= shop.shopItems.get(shop.selectedIndex).realPrice && shop.shopItems.get(shop.selectedIndex).realPrice!= 0)
				shop.shopDialog.findViewById(R.id.realshop_seller_buybutton).setEnabled(true);
			else
				shop.shopDialog.findViewById(R.id.realshop_seller_buybutton).setEnabled(false);
		} else {
			if (GameState.getMoney() >= shop.shopItems.get(shop.selectedIndex).gamePrice && shop.shopItems.get(shop.selectedIndex).gamePrice != 0)
				shop.shopDialog.findViewById(R.id.realshop_seller_buybutton).setEnabled(true);
			else
				shop.shopDialog.findViewById(R.id.realshop_seller_buybutton).setEnabled(false);
		}
	}
}
