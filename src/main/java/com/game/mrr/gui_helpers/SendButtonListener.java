/*
 * Send-button handler: cleans the chat input, sends it to everyone or as a private message to the
 * selected player, and clears the field afterwards.
 */
package com.game.mrr.gui_helpers;

import android.view.View;
import android.widget.TextView;

import com.game.fishing.R;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.MessageCenter;

class SendButtonListener implements View.OnClickListener {
    final ChatDialog chatDialog;

    SendButtonListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onClick(View view) {
        // Looks up the input view by id on each click rather than using ChatDialog.input; both
        // refer to R.id.chat_textview.
        TextView input = (TextView) chatDialog.findViewById(R.id.chat_textview);
        if (input.getText().length() != 0) {
            String text = input.getText().toString()
                    .replace('\\', ' ').replace('\n', ' ')
                    .replace('\r', ' ').replace('#', ' ')
                    .replace('/', ' ').trim();
            if (chatDialog.selectedTarget.equals("всем")) {
                BroadcastSender.broadcastPublic(chatDialog.context,
                        "sayloc/" + text);
                input.setText("");
            } else {
                BroadcastSender.broadcastPublic(chatDialog.context,
                        "sayto/" + chatDialog.selectedTarget + "/" + text);
                // Private messages are also added to the local history with an empty first
                // argument, then the list is refreshed so they appear; public ones are not added
                // here.
                MessageCenter.getInstance().addPrivateFrom("", chatDialog.selectedTarget, text);
                chatDialog.refresh();
                input.setText("");
            }
        }
    }
}
