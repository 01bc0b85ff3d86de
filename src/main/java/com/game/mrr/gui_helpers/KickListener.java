/*
 * Admin-panel action that asks to kick the selected player, or shows a 1.5-second toast when no
 * player is selected.
 */
package com.game.mrr.gui_helpers;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

class KickListener implements View.OnClickListener {
    final AdminPanelListener panelListener;

    KickListener(AdminPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onClick(View view) {
        if (panelListener.chatDialog.selectedTarget.equals("всем"))
            NotificationQueue.showToast(
                    panelListener.chatDialog.context,
                    "Не выбран игрок", 1500);
        else {
            // Sends "kick/<name>", for example "kick/Bob", before closing the panel.
            BroadcastSender.broadcastPublic(
                    panelListener.chatDialog.context,
                    "kick/".concat(panelListener.chatDialog.selectedTarget));
            // Any exception from closing the panel and clearing the reference is swallowed, so it
            // cannot undo the command already sent.
            try {
                panelListener.chatDialog.adminPanel.dismiss();
                panelListener.chatDialog.adminPanel = null;
            } catch (Exception ex) {
            }
        }
    }
}
