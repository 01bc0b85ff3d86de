/*
 * Admin-panel action that mutes the selected player for the duration typed into the panel, or
 * shows a 1.5-second toast when no player is selected.
 */
package com.game.mrr.gui_helpers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fishing.R;
import com.game.mrr.util.BroadcastSender;

class SilenceListener implements View.OnClickListener {
    final AdminPanelListener panelListener;

    SilenceListener(AdminPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onClick(View view) {
        if (panelListener.chatDialog.selectedTarget.equals("всем"))
            NotificationQueue.showToast(
                    panelListener.chatDialog.context,
                    "Не выбран игрок", 1500);
        else {
            // The duration field is found through the clicked button's grandparent, so the button
            // must sit two levels inside the LinearLayout that holds R.id.apanel_timeklyap.
            LinearLayout panel = (LinearLayout) view.getParent()
                    .getParent();
            // The command is "silence/<name>/<field text>", for example "silence/Bob/10", with the
            // field text passed as typed.
            BroadcastSender.broadcastPublic(
                    panelListener.chatDialog.context,
                    "silence/"
                            .concat(panelListener.chatDialog.selectedTarget)
                            .concat("/")
                            .concat(((TextView) panel
                                    .findViewById(R.id.apanel_timeklyap))
                                    .getText().toString()));
            // Errors while closing the panel are swallowed after the command has been sent.
            try {
                panelListener.chatDialog.adminPanel.dismiss();
                panelListener.chatDialog.adminPanel = null;
            } catch (Exception ex) {
            }
        }
    }
}
