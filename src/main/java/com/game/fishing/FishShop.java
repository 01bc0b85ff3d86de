/*
 * Runs an in-game fishing shop screen backed by a bundled text resource that lists items by
 * category. ShopLoader parses that resource into shopData off the UI thread, then starts
 * ShopRefresher, which fills the item list and the detail panel for the selected category and
 * item. Category rows and the buy button are wired from the layout to CategoryChange and Buy;
 * purchases go out as broadcasts, and the replies come back through onServerCommand. A successful
 * purchase asks for a "jupdate", whose reply refreshes the game state and the balance. shopData
 * must be loaded before any list or detail rendering.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.Logger;
import com.game.mrr.util.BroadcastSender;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FishShop extends BaseActivity {
	int categoryIndex;
	int itemIndex;
	/**
	 * Maps category index (position between '@' separators, 0 to 5 matching CategoryChange) to
	 * that category's items, keyed by item position; each item is the comma-split field array
	 * where field 0 is the name, 2 the price and 4 the image asset.
	 */
	LinkedHashMap<Integer, HashMap<Integer, String[]>> shopData;
	TextView shopNameView, par1View, par2View, par3View;
	ImageView itemImageView;
	ListView itemListView;
	/**
	 * Set only by buildRowTexts, so Buy and the purchase toasts read the item last shown in the
	 * detail panel.
	 */
	String[] currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishshop);
		categoryIndex = 0;
		itemIndex = 0;
		// timeReceiver is a field initializer, so it already exists when the constructor finishes
		// and before this runs.
		registerReceiver(timeReceiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
		shopNameView = (TextView) findViewById(R.id.ShInName);
		par1View = (TextView) findViewById(R.id.ShInPar1);
		par2View = (TextView) findViewById(R.id.ShInPar2);
		par3View = (TextView) findViewById(R.id.ShInPar3);
		itemImageView = (ImageView) findViewById(R.id.ShInImage);
		itemListView = (ListView) findViewById(R.id.testlist);
		shopData = new LinkedHashMap<Integer, HashMap<Integer, String[]>>();
		// Rendering is deferred to the loader's completion, because shopData is still empty at
		// this point.
		new ShopLoader().execute("");
		itemListView.setOnItemClickListener(new FishShopItemClickListener(this));
		updateBalanceText();
	}

	private void updateBalanceText() {
		TextView balance = (TextView) findViewById(R.id.plmonye);
		balance.setText("Ваш счет: " + String.valueOf(GameState.getMoney()));
	}

	/**
	 * Fills the detail panel from buildRowTexts: slot 0 is the name, slots 2 to 4 the parameter
	 * lines, and slot 1 the image asset path handed to AssetUtils.
	 */
	final void showCurrentItem() {
		String[] rowTexts = buildRowTexts();
		shopNameView.setText(rowTexts[0]);
		par1View.setText(rowTexts[2]);
		par2View.setText(rowTexts[3]);
		par3View.setText(rowTexts[4]);
		Bitmap itemImage = AssetUtils.loadBitmap(context, rowTexts[1]);
		Drawable drawable = new BitmapDrawable(context.getResources(), itemImage);
		itemImageView.setImageDrawable(drawable);
	}

	private void refreshItemList() {
		SimpleAdapter listAdapter = new SimpleAdapter(this, buildItemList(), R.layout.shoprow, new String[] {
				"name", }, new int[] { R.id.fish_shop_name });
		itemListView.setAdapter(listAdapter);
	}

	/**
	 * Its doInBackground does nothing, so the task shows the loading dialog, then rebuilds the
	 * list and the detail on the UI thread.
	 */
	private class ShopRefresher extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showWaitDialogNoTimeout("Загрузка..");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			refreshItemList();
			showCurrentItem();
			dismissWaitDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * Item maps are built as LinkedHashMap, so rows come out in item-index order.
	 */
	private List<Map<String, ?>> buildItemList() {
		HashMap<Integer, String[]> shopItems = shopData.get(categoryIndex);
		List<Map<String, ?>> result = new ArrayList<Map<String, ?>>();
		for (String[] data : shopItems.values()) {
			Map<String, String> rowData = new HashMap<String, String>();
			rowData.put("name", data[0]);
			result.add(rowData);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
		// that is logged so super.onDestroy still runs.
		try {
			unregisterReceiver(timeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * tokens[1] carries the purchase outcome; a "jupdate" reply is passed whole, since applyUpdate
	 * strips its prefix itself.
	 */
	@Override
	protected void onServerCommand(String command, String[] tokens, String originalData) {
		if (command.equals("buyitem")) onBuyResult(tokens[1]);
		if (command.equals("getecho")) onEchoResult(tokens[1]);
		if (command.equals("jupdate")) applyUpdate(originalData);
	}

	/**
	 * Any broadcast message leaves the shop for Auth, clearing activities above it, and closes
	 * this screen.
	 */
	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Parses the text after "jupdate/"; an empty player name afterwards is treated as a failed
	 * update and reported by a private broadcast.
	 */
	private void applyUpdate(String data) {
		GameState.parseSaveData(data.substring("jupdate/".length()));
		updateBalanceText();
		if (GameState.getPlayerName().length() <= 0)
			BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
		dismissWaitDialog();
	}

	private void onEchoResult(String data) {
		dismissWaitDialog();
		if (data.equals("not possible")) {
			NotificationQueue.showToast(this, "Покупка невозможна.", 1500);
		} else {
			NotificationQueue.showToast(this, "Вы приобрели - " + currentItem[0] + "\r\nСпасибо за покупку!", 1500);
			if (GameSettings.effectsEnabled) {
				soundPlayer.kassa.accept(GameSettings.soundVolume);
			}
			showWaitDialog("Обновление");
			BroadcastSender.broadcastPublic(context, "jupdate");
		}
	}

	/**
	 * Only the exact string "not possible" counts as failure; any other reply is a success, which
	 * then requests "jupdate" to refresh the balance and inventory.
	 */
	private void onBuyResult(String data) {
		if (data.equals("not possible")) {
			NotificationQueue.showToast(this, "Рюкзак переполнен.", 1500);
			dismissWaitDialog();
		} else {
			dismissWaitDialog();
			NotificationQueue.showToast(this, "Вы приобрели - " + currentItem[0] + "\r\nСпасибо за покупку!", 1500);
			if (GameSettings.effectsEnabled) {
				soundPlayer.kassa.accept(GameSettings.soundVolume);
			}
			showWaitDialog("Обновление");
			BroadcastSender.broadcastPublic(context, "jupdate");
		}
	}

	/**
	 * Each row id selects one category; an unmatched id keeps the previous category. Resetting
	 * itemIndex shows the category's first item.
	 */
	public void CategoryChange(View view) {
		animatePress(view);
		if (GameSettings.effectsEnabled) {
			soundPlayer.click.accept(GameSettings.soundVolume);
		}
		TableRow row = (TableRow) view;
		if (row.getId() == R.id.SpinRow)
			categoryIndex = 0;
		if (row.getId() == R.id.KatRow)
			categoryIndex = 1;
		if (row.getId() == R.id.LesRow)
			categoryIndex = 2;
		if (row.getId() == R.id.KruRow)
			categoryIndex = 3;
		if (row.getId() == R.id.BaitRow)
			categoryIndex = 4;
		if (row.getId() == R.id.OtherRow)
			categoryIndex = 5;
		itemIndex = 0;
		new ShopRefresher().execute();
	}

	/**
	 * Scales from 90% to full size about the view's centre over 150 ms.
	 */
	private void animatePress(View view) {
		ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setRepeatCount(0);
		view.startAnimation(animation);
	}

	/**
	 * The price in field 2 is checked against local money first, so an unaffordable item sends
	 * nothing. Example: category 2, item 3 sends "buyitem/2/3".
	 */
	public void Buy(View view) {
		if (GameSettings.effectsEnabled) {
			soundPlayer.click.accept(GameSettings.soundVolume);
		}
		if (GameState.getMoney() < Integer.parseInt(currentItem[2])) {
			NotificationQueue.showToast(this, "Недостаточно средств", 1500);
		} else {
			// Category 5 is bought through "getecho" rather than by index, and its reply is
			// handled by onEchoResult.
			if (categoryIndex != 5) {
				showWaitDialog("Покупка...");
				BroadcastSender.broadcastPublic(context, "buyitem/" + String.valueOf(categoryIndex) + "/" + String.valueOf(itemIndex));
			} else {
				showWaitDialog("Покупка...");
				BroadcastSender.broadcastPublic(context, "getecho");
			}
		}
	}

	/**
	 * Field meanings differ by category: field 1 is weight or power, field 3 is condition, length
	 * or count. Categories 3 to 5 leave the second line empty, and slot 5 is never filled.
	 */
	private String[] buildRowTexts() {
		String[] result;
		result = new String[6];
		HashMap<Integer, String[]> shopItems = shopData.get(categoryIndex);
		currentItem = shopItems.get(itemIndex);
		result[0] = currentItem[0];
		result[1] = currentItem[4];
		if (categoryIndex == 0) {
			result[2] = "Вес - " + currentItem[1] + "кг.";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			// Condition is stored in tenths of a percent with integer division, so "857" shows as
			// 85%.
			result[4] = "Состояние - " + String.valueOf((Integer.parseInt(currentItem[3]) / 10)) + "%";
		}
		if (categoryIndex == 1) {
			result[2] = "Мощность - " + currentItem[1] + "%";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			result[4] = "Состояние - " + String.valueOf((Integer.parseInt(currentItem[3]) / 10)) + "%";
		}
		if (categoryIndex == 2) {
			result[2] = "Вес - " + currentItem[1] + "кг.";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			result[4] = "Длина - " + currentItem[3] + "м.";
		}
		if (categoryIndex == 3) {
			result[2] = "";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			result[4] = "Количество - " + currentItem[3] + "шт.";
		}
		if (categoryIndex == 4) {
			result[2] = "";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			result[4] = "Количество - " + currentItem[3] + "шт.";
		}
		if (categoryIndex == 5) {
			result[2] = "";
			result[3] = "Цена - " + currentItem[2] + "руб.";
			result[4] = "";
		}
		return result;
	}

	private class ShopLoader extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showWaitDialogNoTimeout("Загрузка..");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = context.getResources().openRawResource(R.raw.shop);
			StringBuffer data = null;
			try {
				if (is != null) {
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					data = new StringBuffer();
					int ch;
					while ((ch = isr.read()) > -1)
						data.append((char) ch);
					if (isr != null)
						isr.close();
					is.close();
				} else {
					throw new Exception("File Does Not Exis");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(getClass().getSimpleName(), "ЗАГРУЗКА", e);
			}
			// categories are separated by '@', items by '|', item fields by ','
			String[] shopLines = data.toString()
					.replace('\r', '-')
					.replace('\n', '-')
					.replaceAll("--", "")
					.split("\\@");
			// CRLF pairs become "--" and are removed, so "a,b,c,d,e|f,g,h,i,j\r\n@k,l,m,n,o"
			// yields two categories: the first with two items, the second with one. A lone '\n'
			// stays as a single '-' inside the text.
			for (int index = 0; index < shopLines.length; index++) {
				LinkedHashMap<Integer, String[]> row = new LinkedHashMap<Integer, String[]>();
				String[] itemTexts = shopLines[index].split("\\|");
				for (int i = 0; i < itemTexts.length; i++) {
					String[] fields = itemTexts[i].split("\\,");
					// A fragment with fewer than five fields, such as the empty trailing piece
					// after a final '|', ends that category, so any items after it are dropped.
					if (fields.length < 5)
						break;
					row.put(i, fields); // int = item Index
				}
				shopData.put(index, row); // int = row Index
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissWaitDialog();
			new ShopRefresher().execute();
			super.onPostExecute(result);
		}
	}

	/**
	 * FishShopTimeReceiver receives this activity, so it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver timeReceiver = new FishShopTimeReceiver(this);
}
