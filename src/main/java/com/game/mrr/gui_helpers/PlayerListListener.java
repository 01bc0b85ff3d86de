/*
 * Turns a choice in the chat row popup into a user-info request for the title of that row's
 * message.
 */
package com.game.mrr.gui_helpers;

import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.ChatMessage;

/**
 * Handles the popup that opens when a chat row is tapped. The tag is that row's ChatMessage.
 */
class PlayerListListener implements PopupMenu.OnItemClickListener {
    final ChatDialog chatDialog;

    PlayerListListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onItemClick(PopupMenu source, int pos, int actionId,
                            Object tag) {
        ChatMessage user = (ChatMessage) tag;
        switch (actionId) {
            // 10002 is ChatDialog's user-info id; a null tag is ignored silently here, unlike
            // under 10001.
            case 10002:
                if (user != null)
                    BroadcastSender
                            .broadcastPublic(chatDialog.context, "getuserinfo/"
                                    + user.title);
                break;

            // 10001, the player-page id, sends the same request but warns with a 1.5-second toast
            // when no message is attached.
            case 10001:
                if (user == null) {
                    NotificationQueue.showToast(chatDialog.context,
                            "Не выбран игрок", 1500);
                    break;
                }

                BroadcastSender.broadcastPublic(chatDialog.context,
                        "getuserinfo/" + user.title);
                break;
            // Any other action id closes the popup without sending anything.
            default:
                chatDialog.playerList.dismiss();
        }
    }
}
