/*
 * Shows a fish price list fetched on request. onCreate registers a receiver for update broadcasts,
 * opens a wait dialog and broadcasts "getprice". A usable reply is cut into records, and buildRows
 * turns them into four-text rows of news_price_row. "jupdate" replies refresh GameState, and any
 * broadcast message returns to Auth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.mrr.util.BroadcastSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NewsPaperPrice extends BaseActivity {
    BroadcastReceiver receiver = new PriceTimeReceiver(this);
    List<String> records = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_price);
        registerReceiver(receiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));

        showWaitDialog("Обновление");
        BroadcastSender.broadcastPublic(context, "getprice");
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are ignored so super.onDestroy still runs.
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
        // A reply whose first argument is "not possible" leaves the list empty.
        if (cmd.equals("getprice")) {
            // получаем значения, затем заполняем ListView
            if (!args[1].equals("not possible"))
                handlePrices(result);
            else
                dismissWaitDialog();
        }
    }

    @Override
    protected void onBroadcastMessage(String data) {
        dismissWaitDialog();
        Intent intent = new Intent(NewsPaperPrice.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Parses from the ninth character on. An empty player name afterwards triggers a private error
     * broadcast.
     */
    private void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
        }
    }

    /**
     * Drops the first 9 characters (the length of "getprice" plus one) and splits the rest into
     * records on "#". This is the reverse of the all-records screen, where "#" separates fields.
     */
    private void handlePrices(String data) {
        dismissWaitDialog();
        records = Arrays.asList(data.substring(9).split("\\#"));

        showList();
    }

    private void showList() {
        ListView listView = (ListView) findViewById(R.id.news_prace_list);

        SimpleAdapter adapter = new SimpleAdapter(this, buildRows(),
                R.layout.news_price_row, new String[]{"fish", "field1", "field2", "field3",},
                new int[]{R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3});
        listView.setAdapter(adapter);
    }

    /**
     * Nothing here catches a record with too few fields or a non-numeric weight, so such a record
     * throws. For "pike/2000/100/15/50", the row shows a counted weight of "2.0 кг.", a price of
     * 15 per 100 g and 50 g per experience point.
     */
    private List<java.util.Map<String, ?>> buildRows() {
        List<java.util.Map<String, ?>> result = new ArrayList<java.util.Map<String, ?>>();
        for (String record : records) {
            {
                java.util.Map<String, Object> m;

                m = new HashMap<String, Object>();
                // Fields are fish/weight/grams/price/grams per experience point, with the price
                // fields[3] quoted per fields[2] grams. Every record needs all five fields.
                String[] fields = record.split("\\/");
                m.put("fish", fields[0]);
                m.put("field1", "зачетный вес: " + formatWeight(Integer.parseInt(fields[1])));
                m.put("field2", "цена: " + fields[3] + "руб. за " + fields[2] + "гр.");
                m.put("field3", "грамм за очко опыта: " + fields[4]);

                result.add(m);
            }
        }
        return result;
    }

    /**
     * Above 1000 grams the weight is shown in kilograms: 2000 gives "2.0 кг.", while 1000 stays
     * "1000 гр.".
     */
    private String formatWeight(int grams) {
        String result = (String.valueOf(grams)).concat(" гр.");
        if (grams > 1000)
            result = (String.valueOf(grams / 1000f)).concat(" кг.");
        return result;
    }
}
