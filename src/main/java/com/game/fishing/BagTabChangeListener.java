/*
 * Plays the BagMain click sound at the configured volume on every tab switch, but only when
 * effects are enabled.
 */
package com.game.fishing;

import android.widget.TabHost;

class BagTabChangeListener implements
		TabHost.OnTabChangeListener {
	final BagMain main;

	BagTabChangeListener(BagMain main) {
		this.main = main;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (GameSettings.effectsEnabled)
			this.main.soundManager.click.accept(GameSettings.soundVolume);
	}
}
