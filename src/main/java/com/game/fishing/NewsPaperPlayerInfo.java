/*
 * Shows the player's profile. Name, game money and rank come at once from GameState. Real money
 * and points to the next rank are requested by broadcasting "getrealmoney" and "getnextlevel", and
 * each reply fills its own text view. "jupdate" replies refresh GameState, and any broadcast
 * message returns to Auth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.game.mrr.util.BroadcastSender;

public class NewsPaperPlayerInfo extends BaseActivity {

    BroadcastReceiver receiver = new PlayerInfoTimeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_playerinfo);
        registerReceiver(receiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
        BroadcastSender.broadcastPublic(context, "getrealmoney");
        BroadcastSender.broadcastPublic(context, "getnextlevel");

        showPlayerInfo();
    }

    @Override
    protected void onDestroy() {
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
        if (cmd.equals("getrealmoney")) {
            showRealMoney(args);
        }
        if (cmd.equals("getnextlevel")) {
            showNextLevel(args[1]);
        }
    }

    @Override
    protected void onBroadcastMessage(String data) {
        dismissWaitDialog();
        Intent intent = new Intent(NewsPaperPlayerInfo.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A value of "not possible" leaves the layout's text unchanged; otherwise the value is shown
     * with a currency suffix. These methods are synchronized on the activity instance.
     */
    private synchronized void showRealMoney(String[] args) {
        if (!args[1].equals("not possible")) {
            TextView realMoney = (TextView) findViewById(R.id.info_realmoney);
            realMoney.setText("реальный счет - ".concat(args[1]).concat(" руб."));
        }
    }

    /**
     * Same rule as the real money reply: "not possible" keeps the current text, otherwise the
     * points are shown.
     */
    private synchronized void showNextLevel(String level) {
        if (!level.equals("not possible")) {
            TextView toLevel = (TextView) findViewById(R.id.info_opyt);
            toLevel.setText("до следующего разряда - ".concat(level).concat(" оч."));
        }
    }

    /**
     * Parses from the ninth character on. An empty player name afterwards triggers a private error
     * broadcast.
     */
    private synchronized void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "ошибка обновления");
        }
    }

    /**
     * Reads GameState once, when onCreate runs. Later "jupdate" replies update GameState but do
     * not rewrite these texts.
     */
    private synchronized void showPlayerInfo() {
        TextView name = (TextView) findViewById(R.id.info_playername);
        name.setText("Имя - ".concat(GameState.getPlayerName()));
        TextView money = (TextView) findViewById(R.id.info_gamemoney);
        money.setText("игровой счет - ".concat(String.valueOf(GameState.getMoney())).concat(" руб."));
        TextView razryad = (TextView) findViewById(R.id.info_razryad);
        razryad.setText("разряд - ".concat(String.valueOf(GameState.getExperience())));
    }

}
