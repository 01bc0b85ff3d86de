package com.game.mrr.gui_helpers;

import android.view.View;

import com.game.fishing.BaseActivity;
import com.game.mrr.util.BroadcastSender;

/**
 * The chat's user button: asks the server for the players nearby. The "near/<u1>/<u2>..." reply is
 * handled by the hosting activity, which closes the wait dialog and refills the target spinner.
 */
class UserListListener implements View.OnClickListener {
    final ChatDialog chatDialog;

    UserListListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) chatDialog.context).showWaitDialog("Загрузка..");
        BroadcastSender.broadcastPublic(chatDialog.context, "near");
    }
}
