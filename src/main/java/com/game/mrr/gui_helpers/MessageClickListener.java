package com.game.mrr.gui_helpers;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.util.ChatMessage;

class MessageClickListener implements AdapterView.OnItemClickListener {
    final ChatDialog chatDialog;

    MessageClickListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Rows of this list are ChatMessage objects. PlayerListListener receives the same object as
        // the popup tag.
        ChatMessage user = (ChatMessage) chatDialog.listView
                .getItemAtPosition(position);
        chatDialog.playerList.showWithTag(view, user);
    }
}
