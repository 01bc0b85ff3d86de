/*
 * Sends a single "sellfish" request for the keepnet and then shows the server's breakdown of what
 * was paid. The list first shows the keepnet's fish from GameState. The "sellfish" reply replaces
 * the list with summary lines, after which a "jupdate" refresh is broadcast. A
 * FishSaleTimeReceiver listens for BroadcastSender.ACTION_UPDATE from onCreate to onDestroy, and
 * any broadcast message returns to the Auth screen.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FishSale extends BaseActivity
{
	BroadcastReceiver updateReceiver = new FishSaleTimeReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishsale);
		registerReceiver(updateReceiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
		setupList();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on onCreate always registering it.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onServerCommand(String cmd, String[] params, String cmdLine) {
		if(cmd.equals("jupdate")) {
			handleUpdate(cmdLine);
		}
		if(cmd.equals("sellfish")) {
			onSellResult(params);
		}
	}
	
	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		Intent authIntent = new Intent(FishSale.this, Auth.class);
        authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(authIntent);
        FishSale.this.finish();
	}
	
	private void handleUpdate(String cmdLine) {
		dismissWaitDialog();
        // Skips 8 characters ("jupdate" plus a separator). Unlike the bag screens, the list is not
        // rebuilt here, so a sale summary already on screen stays visible after the refresh that
        // onSellResult requests.
        GameState.parseSaveData(cmdLine.substring(8));
        if(GameState.getPlayerName().length() <= 0 ) {
        	BroadcastSender.broadcastPrivate(this.context, "Ошибка обновления");
        }
	}
	
	private void onSellResult(String[] params) {
		dismissWaitDialog();
		// A "not possible" reply only closes the wait dialog. The summary is built before
		// "jupdate" is broadcast, while the keepnet in GameState still holds the sold fish that
		// buildSummaryRows checks for.
		if(!params[1].equals("not possible")) {
			if(GameSettings.effectsEnabled) soundPlayer.kassa.accept(GameSettings.soundVolume);
			showSaleSummary(params);
			showWaitDialog("Обновление");
			BroadcastSender.broadcastPublic(context, "jupdate");
			((TextView) findViewById(R.id.fishsaleoperation)).setText("Продано");
		}
	}

	private void setupList()
	{
		ListView list = (ListView) findViewById(R.id.fishsalelist);
       	SimpleAdapter adapter = new SimpleAdapter(this, loadItemMaps(), R.layout.shop2row, new String[] {"name","mass"}, new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext });
       	list.setAdapter(adapter);
	}
	
	private void showSaleSummary(String[] params) {
		ListView list = (ListView) findViewById(R.id.fishsalelist);
		List<String> summaryLines = new ArrayList<String>();
		int summa = 0;
		// params[1] is the number sold. With more than three elements, params[2] up to the
		// second-to-last are "class.mass=points" entries and the last is "label=sum" for total
		// weight; otherwise params[2] alone carries the weight sum, so the reply needs at least
		// three elements.
		if(params.length > 3) {
			summaryLines.add("Всего продано рыб - ".concat(params[1]));
			summaryLines.add("Из них зачетных:");
			summaryLines.add("----------------");
			int points = 0;
			int tempsumma = 0;
			for(int i=2; i <= params.length-2; i++) {
				if(!params[i].equals("")) {
					
					// For "pike.1500=30" the mass is 1500, shown as 1.5 in kilograms followed by
					// "-30" under a line reading "pike", and 30 is added to the points; empty
					// entries are skipped.
					int fishMass = Integer.parseInt(params[i].split("\\.")[1].split("\\=")[0]);
					String measure = "гр.";
					String massStr = String.valueOf(fishMass);
					if(fishMass > 1000) {
						measure = "кг.";
						massStr = String.valueOf((float)fishMass/(float)1000);
					}	
					
					summaryLines.add(params[i].split("\\.")[0]);
					summaryLines.add(massStr+measure+"-"+params[i].split("\\=")[1]);
					summaryLines.add(" ");
					points = Integer.parseInt(params[i].split("\\=")[1]);
					tempsumma = tempsumma + points;
				}
			}
			summaryLines.add("----------------");
			summaryLines.add("Сумма за общий вес - "+params[params.length-1].split("\\=")[1]);
			points = Integer.parseInt(params[params.length-1].split("\\=")[1]);
			// Example: entries worth 30 and 10 plus a weight sum of 100 give an overall total of
			// 140.
			summa = tempsumma + points;
		}
		else {
			summaryLines.add("Всего продано - ".concat(params[1]));
			summaryLines.add("_______________________");
			summaryLines.add("Сумма за общий вес - "+params[2].split("\\=")[1]);
			int tempsumma = Integer.parseInt(params[2].split("\\=")[1]);
			summa = 0+tempsumma;
		}
		summaryLines.add("Общая сумма - "+String.valueOf(summa));
		SimpleAdapter adapter = new SimpleAdapter(this, buildSummaryRows(summaryLines), R.layout.onefieldrow, 
				new String[] {"mass"}, new int[] { R.id.fishmas });
		list.setAdapter(adapter);
	}
	
	private List<Map<String, ?>> loadItemMaps()
	{
		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		if (GameState.countNonNull(GameState.getKeepnet()) > 0)
		{
			String fishClass;
			for (String item : GameState.getKeepnet())
			{
				if (item != null)
				{
					Map<String, String> map = new HashMap<String, String>();
					
					//десериализуем прочитанную строку, выделяем массу рыбы и класс рыбы
					String[] parts = item.split("\\.");
					// Entries must be "class.mass" with an integer mass; "perch.800" shows PERCH
					// and 800 grams.
					fishClass = parts[0].toUpperCase();
					
					map.put("name", fishClass); 
					int mass = Integer.parseInt(parts[1]);
					map.put("mass", formatMass(mass));
					items.add(map);
				}
			}
		}
		else
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "Садок пуст");
			map.put("mass", "пора на рыбалку");
			items.add(map);
		}
	
		return items;
	}
	
	private List<Map<String, ?>> buildSummaryRows(List<String> summaryLines)
	{
		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		
		// With an empty keepnet the summary comes back empty, whatever summaryLines holds.
		if (GameState.countNonNull(GameState.getKeepnet()) > 0)
		{
			for (String result : summaryLines)
			{
				Map<String, String> m = new HashMap<String, String>();
				m.put("mass", result);
				items.add(m);
			}
		}
		return items;
	}
		
	private String formatMass(int mass) {
		String massStr = String.valueOf(mass).concat(" гр.");
		// Only masses strictly above 1000 grams switch to kilograms, so 1000 stays in grams.
		if(mass > 1000) {
			massStr = String.valueOf((float)mass/(float)1000).concat(" кг.");
		}
		return massStr;
	}
	
	public void onSell(View v) {
		if(GameSettings.effectsEnabled) soundPlayer.click.accept(GameSettings.soundVolume);
		
		// With an empty keepnet no request is sent and no wait dialog is opened; otherwise the
		// dialog stays until onSellResult closes it.
		if (GameState.countNonNull(GameState.getKeepnet()) <= 0) {
			NotificationQueue.showToast(this, "Садок пуст", 1500);
			return;
		}
		showWaitDialog("Продажа");		
		BroadcastSender.broadcastPublic(context, "sellfish");		
	}
}
