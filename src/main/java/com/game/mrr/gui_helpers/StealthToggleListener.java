package com.game.mrr.gui_helpers;

import android.widget.CompoundButton;

import com.game.fishing.GameSettings;
import com.game.mrr.util.BroadcastSender;

class StealthToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdminPanelListener panelListener;

    StealthToggleListener(AdminPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button is forced to the inverse of GameSettings.stealthEnabled. The command is chosen
        // from that flag, not from isChecked, and the flag is not changed here.
        button.setChecked(!GameSettings.stealthEnabled);
        if (GameSettings.stealthEnabled)
            BroadcastSender.broadcastPublic(
                    panelListener.chatDialog.context,
                    "stelthoff");
        else
            BroadcastSender.broadcastPublic(
                    panelListener.chatDialog.context,
                    "stelthon");
    }
}
