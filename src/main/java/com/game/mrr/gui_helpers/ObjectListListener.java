/*
 * Handles items of the recipient menu opened from the spinner, where the tag is the selected
 * player's name as a String.
 */
package com.game.mrr.gui_helpers;

import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.util.BroadcastSender;

class ObjectListListener implements PopupMenu.OnItemClickListener {
    final ChatDialog chatDialog;

    ObjectListListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onItemClick(PopupMenu source, int pos, int actionId,
                            Object tag) {
        String user = (String) tag;
        switch (actionId) {
            // 10001 is ChatDialog's player-page id; an empty name or the everyone placeholder gets
            // a 1.5-second toast instead of a request, and other ids do nothing.
            case 10001:
                if (user.isEmpty() || user.equals("всем"))
                    NotificationQueue.showToast(chatDialog.context,
                            "Не выбран игрок", 1500);
                else
                    BroadcastSender.broadcastPublic(chatDialog.context,
                            "getuserinfo/" + user);
                break;
        }
    }
}
