/*
 * Shows catch records fetched on request. onCreate registers a receiver for update broadcasts,
 * opens a wait dialog and broadcasts "getrec". The reply is cut into records, and buildRows turns
 * each one into a four-text row of news_price_row. Replies to "jupdate" refresh GameState, and any
 * broadcast message returns the user to Auth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NewsPaperAllrecords extends BaseActivity {
    BroadcastReceiver receiver = new AllRecordsTimeReceiver(this);
    List<String> records = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_allrecords);
        registerReceiver(receiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));

        showWaitDialog("Обновление");
        BroadcastSender.broadcastPublic(context, "getrec");
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered; the exception is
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
        if (cmd.equals("getrec")) {
            // получаем значения, затем заполняем ListView
            handleRecords(result);
        }
    }

    @Override
    protected void onBroadcastMessage(String data) {
        dismissWaitDialog();
        Intent intent = new Intent(NewsPaperAllrecords.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Parses the reply from its ninth character on. An empty player name afterwards triggers a
     * private error broadcast.
     */
    private void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
        }
    }

    /**
     * Drops the first 7 characters (the length of "getrec" plus one) and splits the rest into
     * records on "/".
     */
    private void handleRecords(String data) {
        dismissWaitDialog();
        records = Arrays.asList(data.substring(7).split("\\/"));

        showList();
    }

    private void showList() {
        ListView listView = (ListView) findViewById(R.id.news_all_recordslist);

        SimpleAdapter adapter = new SimpleAdapter(this, buildRows(),
                R.layout.news_price_row, new String[]{"fish", "field1", "field2", "field3",},
                new int[]{R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3});
        listView.setAdapter(adapter);
    }

    /**
     * Each record is "fish#weight#bait#fisher#location", with the weight in grams. The first
     * record with fewer than five fields is logged and ends the loop, dropping it and every later
     * record. A non-numeric weight throws. Bait and location share the third text, separated by a
     * line break.
     */
    private List<java.util.Map<String, ?>> buildRows() {
        List<java.util.Map<String, ?>> result = new ArrayList<java.util.Map<String, ?>>();
        for (String record : records) {
            {
                java.util.Map<String, Object> m;

                m = new HashMap<String, Object>();
                String[] fields = record.split("\\#");
                if (fields.length < 5) {
                    Logger.info(getClass().getSimpleName(), "ERROR PARSE RECORDS:" + record);
                    break;
                }
                m.put("fish", fields[0]);
                m.put("field1", "вес: " + formatWeight(Integer.parseInt(fields[1])));
                m.put("field2", "рыбак: " + fields[3]);
                m.put("field3", "наживка: " + fields[2].toLowerCase() + "\r\n" + "локация: " + fields[4]);

                result.add(m);
            }
        }
        return result;
    }

    /**
     * Up to 1000 grams the text stays in grams. Above that it is kilograms as a float: 1000 gives
     * "1000 гр.", and 1500 gives "1.5 кг.".
     */
    private String formatWeight(int grams) {
        String result = (String.valueOf(grams)).concat(" гр.");
        if (grams > 1000)
            result = (String.valueOf(grams / 1000f)).concat(" кг.");
        return result;
    }
}
