/*
 * Shows the user page hint with the text "зачеты", anchored to the tapped view.
 */
package com.game.fishing;

import android.view.View;

class CreditsClickListener implements View.OnClickListener {
	final UserPage page;

	CreditsClickListener(UserPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.showHint(v, "зачеты");		
	}
}
