/*
 * Adds a second confirmation step before a bag item is used. The click opens a yes/no dialog with
 * fixed texts: its positive button goes to RemoveItemListener and its negative button to
 * DismissItemListener, and both are given this listener.
 */
package com.game.fishing;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BagUseWarningListener implements DialogInterface.OnClickListener {

    final Bagpocket_4.UseItemListener listener;

    BagUseWarningListener(Bagpocket_4.UseItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(listener.outer.context);
        builder.setMessage("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b?");
        builder.setPositiveButton("\u0414\u0430", new RemoveItemListener(this));
        builder.setNegativeButton("\u041d\u0435\u0442", new DismissItemListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
