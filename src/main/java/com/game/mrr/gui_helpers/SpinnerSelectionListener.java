/*
 * Keeps ChatDialog.selectedTarget in step with the recipient spinner and opens the player menu
 * when a real player is chosen.
 */
package com.game.mrr.gui_helpers;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ChatDialog chatDialog;

    SpinnerSelectionListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (!chatDialog.selectedTarget.equals(parent.getItemAtPosition(
                position).toString()))
            chatDialog.selectedTarget = parent.getItemAtPosition(
                    position).toString();
        // Choosing the everyone placeholder only resets the target; any other name opens
        // objectList anchored on the selected item view, with the name as its tag.
        if (!chatDialog.selectedTarget.equals("всем"))
            chatDialog.objectList.showWithTag(view, chatDialog.selectedTarget);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
