/*
 * A menu screen that opens the other newspaper screens. It registers a receiver for update
 * broadcasts for its lifetime, refreshes GameState on "jupdate" replies and returns to Auth on any
 * broadcast message. Each navigation method plays the click sound when effects are enabled and
 * starts its target without finishing this screen, so going back returns here.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.game.mrr.util.BroadcastSender;

public class NewsPaperMain extends BaseActivity {
    BroadcastReceiver receiver = new MainTimeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper);
        registerReceiver(receiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering, such as for a receiver that is not registered, are
        // ignored so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    @Override
    protected void onServerCommand(String cmd, String[] args, String result) {
        if (cmd.equals("jupdate")) {
            handleUpdate(result);
        }
    }

    @Override
    protected void onBroadcastMessage(String data) {
        dismissWaitDialog();
        Intent intent = new Intent(NewsPaperMain.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Parses the reply from its ninth character on, and broadcasts an error text privately if the
     * parsed player name is empty.
     */
    private void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
        }
    }

    /**
     * Takes a View, the signature Android needs for a click handler named in a layout's onClick
     * attribute; the view itself is not read.
     */
    public void toTour(View view) {
        if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
        startActivity(new Intent(NewsPaperMain.this, NewsPaperTour.class));
    }

    public void toPrice(View view) {
        if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
        startActivity(new Intent(NewsPaperMain.this, NewsPaperPrice.class));
    }

    public void toAllRecords(View view) {
        if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
        startActivity(new Intent(NewsPaperMain.this, NewsPaperAllrecords.class));
    }

    public void toMyRecords(View view) {
        if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
        startActivity(new Intent(NewsPaperMain.this, NewsPaperMyrecords.class));
    }

    public void toMyInfo(View view) {
        if (GameSettings.effectsEnabled) {
            soundPlayer.click.accept(GameSettings.soundVolume);
        }
        startActivity(new Intent(NewsPaperMain.this, NewsPaperPlayerInfo.class));
    }
}
