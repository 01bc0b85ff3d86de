/*
 * Forms the second step of dropping a bag item. The click opens a confirmation dialog whose only
 * button is the positive one, which passes this prompt to BagDropConfirmListener so it can reach
 * the handler's outer screen.
 */
package com.game.fishing;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BagDropPromptListener implements DialogInterface.OnClickListener {

    final Bagpocket_1.ItemClickHandler handler;

    BagDropPromptListener(Bagpocket_1.ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(handler.outer.context);
        builder.setPositiveButton(handler.outer.getString(R.string.bag_yes), new BagDropConfirmListener(this));
        AlertDialog alert = builder.create();
        alert.setTitle(handler.outer.getString(R.string.bag_are_you_sore));
        alert.show();
    }
}
