/*
 * Maps menu item ids to actions on the location screen: 201 opens the bag screen, 202 shows a wait
 * dialog and asks for the player's own user info, 203 opens chat, and 204 opens the depth dialog.
 * Each of these branches first plays the click sound when effects are on, and any other id does
 * nothing.
 */
package com.game.fishing;

import android.content.Intent;

import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.util.BroadcastSender;

/**
 * Handles item clicks for the location options menu.
 */
class MenuActionListener implements PopupMenu.OnItemClickListener {

    final Location location;

    MenuActionListener(Location location) {
        this.location = location;
    }

    @Override
    public void onItemClick(PopupMenu popupMenu, int position, int itemId, Object item) {
        // Dispatch goes by itemId, not position, so the order of the menu items does not affect
        // which action runs.
        switch (itemId) {
            case 201:
                if (GameSettings.effectsEnabled)
                    location.soundPlayer.click.accept(GameSettings.soundVolume);
                location.startActivity(new Intent(location.context, BagMain.class));
                break;

            case 202:
                if (GameSettings.effectsEnabled)
                    location.soundPlayer.click.accept(GameSettings.soundVolume);
                location.showWaitDialog("Загрузка..");
                // The request carries the player's own name, in the form getuserinfo/<name>.
                BroadcastSender.broadcastPublic(location.context, "getuserinfo/" + GameState.getPlayerName());
                break;

            case 203:
                if (GameSettings.effectsEnabled)
                    location.soundPlayer.click.accept(GameSettings.soundVolume);
                location.showChat();
                break;

            case 204:
                if (GameSettings.effectsEnabled)
                    location.soundPlayer.click.accept(GameSettings.soundVolume);
                location.showDeepDialog();
                break;
        }
    }

}
