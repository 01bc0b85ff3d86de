package com.game.mrr.gui_helpers.popup;

import android.view.View;

/**
 * При клике на итем попап меню скрывается, если у ActionItem
 * selected не равен true ( по умолчанию false )
 */
class ItemClickListener implements View.OnClickListener {

	final PopupMenu popup;

	final int position;

	final int itemId;

	ItemClickListener(PopupMenu popup, int pos, int id) {
		this.popup =  popup;
		position = pos;
		itemId = id;
	}

	@Override
	public void onClick(View v) {

		// Runs before dismiss, so the listener still gets the tag that dismiss clears.
		if (popup.listener != null) {
			popup.listener.onItemClick(popup, position, itemId,popup.tag);
		}

		// The position matches the item's index in the menu list.
		if (!popup.getItem(position).isSelected()) {
			popup.dismissPending= true;
			popup.dismiss();
		}

	}

}
