package com.game.fishing;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

/**
 * Sends "buyrealitem/<id>/r" when paygame is true and "/g" otherwise. The seller dialog closes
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
		if (shop.paygame)
			BroadcastSender.broadcastPublic(shop.context, "buyrealitem/"+shop.items.get(shop.selected2).ownerId+"/r");
		else
			BroadcastSender.broadcastPublic(shop.context, "buyrealitem/"+shop.items.get(shop.selected2).ownerId+"/g");
		shop.aDialog1.cancel();
		shop.aDialog1.dismiss();
	}
}
