/*
 * Dispatches picks from the base screen's popup menu by item id. Some picks start another screen,
 * one asks the server for the player's info, and others open the chat, about or forum views. Each
 * branch works on the shared baza activity, using its context, sound player and dialog fields.
 */
package com.game.fishing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.MessageCenter;

class BazaMenuActionListener implements PopupMenu.OnItemClickListener {

    final baza activity;

    BazaMenuActionListener(baza activity) {
        this.activity = activity;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(PopupMenu menu, int position, int id, Object item) {
        // Menu picks that arrive after the activity is destroyed are ignored, so no screen or
        // dialog is started from a destroyed activity.
        if (!activity.isDestroyed())

            switch (id) {
                // Ids without a case here, such as 204, do nothing.
                case 200: // map
                    if (GameSettings.effectsEnabled) activity.soundPlayer.click.accept(GameSettings.soundVolume);
                    activity.startActivity(new Intent(activity.context, Map.class));
                    break;
                case 201: // bag
                    // The activity is marked inactive before the bag screen starts; the map branch
                    // leaves this flag as it is.
                    activity.active = false;
                    if (GameSettings.effectsEnabled) activity.soundPlayer.click.accept(GameSettings.soundVolume);
                    activity.startActivity(new Intent(activity.context, BagMain.class));
                    break;
                case 202: // user info
                    // The wait dialog is shown first, so it is up before the request goes out.
                    activity.showWaitDialog("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430..");
                    BroadcastSender.broadcastPublic(activity.context, "getuserinfo/" + GameState.getPlayerName());
                    break;
                case 203: // chat
                    // The chat dialog is built once from MessageCenter's messages, and the same
                    // instance is reused on later picks.
                    if (activity.chatDialog == null) activity.chatDialog = new ChatDialog(activity.context, MessageCenter.getInstance().getMessages());
                    activity.chatDialog.show();
                    break;
                case 205: // about
                    activity.dialog = new Dialog(activity.context, R.style.FullHeightDialog);
                    activity.dialog.setContentView(R.layout.about);
                    // If the package info cannot be read, the version text stays unset and the log
                    // button keeps its layout visibility, but the dialog is still shown.
                    try {
                        TextView versiya = (TextView) activity.dialog.findViewById(R.id.about_versiya);
                        versiya.setText("V " + activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionName);
                        Button logButton = (Button) activity.dialog.findViewById(R.id.log_button);
                        logButton.setVisibility(View.VISIBLE);
                        logButton.setOnClickListener(new LogButtonClickListener(this));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    activity.dialog.show();
                    break;
                case 206: // forum
                    activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://forum.example/forum/index.php?showforum=24")));
                    break;
            }
    }
}
