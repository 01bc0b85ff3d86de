/*
 * Opens the admin popup from the chat dialog's admin button and wires its stealth, kick and
 * silence controls to listeners that reach the chat dialog through this object.
 */
package com.game.mrr.gui_helpers;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.game.fishing.GameSettings;
import com.game.fishing.R;

class AdminPanelListener implements View.OnClickListener {
    final ChatDialog chatDialog;

    AdminPanelListener(final ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onClick(View view) {
        Dialog popup = new Dialog(chatDialog.context, R.style.FullHeightDialog);
        popup.setContentView(R.layout.apanel);
        ToggleButton stelsBtn = (ToggleButton) popup
                .findViewById(R.id.apanel_stelsbutton);
        // The toggle takes the current stealth flag before its listener is attached, so this
        // initial setChecked sends no command.
        stelsBtn.setChecked(GameSettings.stealthEnabled);
        stelsBtn.setOnCheckedChangeListener(new StealthToggleListener(this));
        View kickBtn = popup.findViewById(R.id.apanel_kik);
        kickBtn.setOnClickListener(new KickListener(this));
        View mute = popup.findViewById(R.id.apanel_klyapbutton);
        mute.setOnClickListener(new SilenceListener(this));
        // The "всем" target means no player is picked, so the label reports that no object is
        // selected.
        String name = chatDialog.selectedTarget.equals("всем") ? "Объект не выбран!"
                : String.format("Объект: %s", chatDialog.selectedTarget);
        TextView label = (TextView) popup.findViewById(R.id.object_name);
        label.setText(name);
        popup.show();
        // Stored so the chat dialog's cancel handler and the kick and silence actions can dismiss
        // it.
        chatDialog.adminPanel = popup;
    }
}
