/*
 * Sends the chat input when Enter is released and the Enter-to-send setting is on, either to
 * everyone or as a private message to the selected player.
 */
package com.game.mrr.gui_helpers;

import android.view.KeyEvent;
import android.view.View;

import com.game.fishing.GameSettings;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.MessageCenter;

class InputKeyListener implements View.OnKeyListener {
    final ChatDialog chatDialog;

    InputKeyListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (GameSettings.chatEnterSends && (keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_UP
                && chatDialog.input.getText().length() != 0) {
            // Backslash, line breaks, '#' and '/' become spaces, and '/' is the field separator in
            // the commands built below, so "hi/all\n" is sent as "hi all".
            String text = chatDialog.input.getText().toString()
                    .replace('\\', ' ').replace('\n', ' ')
                    .replace('\r', ' ').replace('#', ' ')
                    .replace('/', ' ').trim();
            if (chatDialog.selectedTarget.equals("всем")) {
                BroadcastSender.broadcastPublic(chatDialog.context,
                        "sayloc/" + text);
                chatDialog.input.setText("");
            } else {
                BroadcastSender.broadcastPublic(chatDialog.context,
                        "sayto/" + chatDialog.selectedTarget + "/"
                                + text);
                // Stores the private message locally and refreshes the list, like the send button.
                MessageCenter.getInstance().addPrivateFrom("", chatDialog.selectedTarget,
                        text);
                chatDialog.refresh();
                chatDialog.input.setText("");
            }
            // Returning true marks the event as handled; any other key or action falls through
            // with false.
            return true;
        }
        return false;
    }
}
