/*
 * Sends a public "like/<id>" broadcast with the shown user's id, for example "like/42" for id 42,
 * without waiting for a reply.
 */
package com.game.fishing;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

class LikeClickListener implements View.OnClickListener {
	final UserPage page;

	LikeClickListener(UserPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		BroadcastSender.broadcastPublic(this.page.context, String.format("like/%s", this.page.userInfo.id));
	}
}
