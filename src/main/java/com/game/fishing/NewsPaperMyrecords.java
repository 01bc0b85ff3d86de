/*
 * Lists the player's own catch records from the local FishDatabase, with a total count of fish
 * caught. Records are loaded once in onCreate and mapped into four-text rows by buildRows. The
 * total is written after the rows are built. The clear button gets a ClearRecordsClickListener
 * holding this activity. "jupdate" replies refresh GameState, and any broadcast message returns to
 * Auth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsPaperMyrecords extends BaseActivity {

    BroadcastReceiver receiver = new MyRecordsTimeReceiver(this);
    /**
     * Sum of the catch counts in the rows last built; only buildRows sets it.
     */
    int totalFish = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_myrecords);

        registerReceiver(receiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));

        showRecords();

        View btn = findViewById(R.id.newspaper_myrecords_cleaner);
        btn.setOnClickListener(new ClearRecordsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered after super.onDestroy, and a failed unregister is ignored.
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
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
        Intent intent = new Intent(NewsPaperMyrecords.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    private void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
        }
    }

    /**
     * buildRows runs while the adapter is created, which must happen before the total is written,
     * since buildRows computes totalFish. Any exception, such as a non-numeric weight or count, is
     * shown as a toast and logged, and the total text is left untouched.
     */
    final void showRecords() {
        FishDatabase database = new FishDatabase(context);
        try {
            ListView listView = (ListView) findViewById(R.id.newspaper_myrecord_list);

            SimpleAdapter adapter = new SimpleAdapter(this, buildRows(database.loadFishRecords()),
                    R.layout.news_price_row, new String[]{"fish", "field1", "field2", "field3",},
                    new int[]{R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3});
            listView.setAdapter(adapter);

            TextView allFishText = (TextView) findViewById(R.id.newspaper_myrecords_allfishcount);
            allFishText.setText("всего поймано: " + String.valueOf(totalFish) + "шт.");

        } catch (Exception e) {
            NotificationQueue.showToast(context, "Ошибка." + e.getMessage(), 1500);
            Logger.error(getClass().getSimpleName(), "RECLIST_LOAD", e);
        }
    }

    /**
     * Each array holds fish, weight in grams, bait, location and count, so it needs at least five
     * entries. totalFish is reset first so a rebuild does not add to the old sum: counts 3 and 2
     * give 5.
     */
    private List<java.util.Map<String, ?>> buildRows(List<String[]> records) {
        totalFish = 0;
        List<java.util.Map<String, ?>> result = new ArrayList<java.util.Map<String, ?>>();
        for (String[] record : records) {
            {
                java.util.Map<String, Object> m;

                m = new HashMap<String, Object>();

                m.put("fish", record[0]);
                m.put("field1", "вес: " + formatWeight(Integer.parseInt(record[1])));
                m.put("field2", "наживка: " + record[2].toLowerCase() + "\r\n" + "локация: " + record[3]);
                m.put("field3", "поймано: " + record[4] + "шт.");

                result.add(m);
                totalFish += Integer.parseInt(record[4]);
            }
        }
        return result;
    }

    /**
     * Above 1000 grams the weight is shown in kilograms: 2500 gives "2.5 кг.", while 1000 stays
     * "1000 гр.".
     */
    private String formatWeight(int grams) {
        String result = (String.valueOf(grams)).concat(" гр.");
        if (grams > 1000)
            result = (String.valueOf(grams / 1000f)).concat(" кг.");
        return result;
    }
}
