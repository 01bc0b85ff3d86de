/*
 * Answers a dialog button by doing nothing, so choosing it leaves the bag item as it was.
 */
package com.game.fishing;

import android.content.DialogInterface;

class DismissItemListener implements DialogInterface.OnClickListener {
	final BagUseWarningListener parent;

	DismissItemListener(BagUseWarningListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
