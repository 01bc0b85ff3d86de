/*
 * Shows the user page hint with the text "премиум аккаунт", anchored to the tapped view.
 */
package com.game.fishing;

import android.view.View;

class PremiumClickListener implements View.OnClickListener {
	final UserPage page;

	PremiumClickListener(UserPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.showHint(v, "премиум аккаунт");		
	}
}
