package com.game.fishing;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

/**
 * Sends "buyrealitem/<id>/r" when payWithGame is true and "/g" otherwise. The seller dialog closes
 * right away without waiting for a reply.
 */
class BuyClickListener implements View.OnClickListener {
	final RealShop shop;

	BuyClickListener(RealShop shop) {
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		shop.showWaitDialog("Покупка...");
		if (shop.payWithGame)
			BroadcastSender.broadcastPublic(shop.context, "buyrealitem/"+shop.shopItems.get(shop.selectedIndex).id+"/r");
		else
			BroadcastSender.broadcastPublic(shop.context, "buyrealitem/"+shop.shopItems.get(shop.selectedIndex).id+"/g");
		shop.shopDialog.cancel();
		shop.shopDialog.dismiss();
	}
}
