/*
 * Lists items sold for real or game currency, shows their details and buys the selected one.
 * onCreate broadcasts "getrealshop" under a wait dialog; getData parses the reply into items,
 * fillList shows it, and a "getrealmoney" request goes out alongside. Balance replies update
 * realmoney or GameState's money, and updateMoney redraws the header. showItemDetails and
 * bindDialogButtons read the item at selected2 into aDialog1, so both must be set first. After a
 * successful purchase, the refresh flag makes onDestroy broadcast "jupdate".
 */
package com.game.fishing;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.game.mrr.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealShop extends BaseActivity {

	BroadcastReceiver updateReceiver = new ClockReceiver(this);
	/**
	 * Rebuilt by each getData call; selected2 indexes into it.
	 */
	List<ShopItem> items = new ArrayList<ShopItem>();
	Dialog aDialog1;
	/**
	 * Real-currency balance from "getrealmoney" replies; it stays 0 until one arrives.
	 */
	int realmoney = 0;
	View.OnClickListener radioListener;
	/**
	 * When true, bindDialogButtons compares the real price against realmoney; when false, it
	 * compares the game price against GameState's money.
	 */
	boolean paygame = true;
	int selected2;
	/**
	 * Set after a successful purchase so that onDestroy asks for fresh save data.
	 */
	boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realshop);
		registerReceiver(updateReceiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
		showWaitDialog("Загрузка...");
		BroadcastSender.broadcastPublic(context, "getrealshop");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		// Requests a full save-data update only if something was bought while the shop was open.
		if (refresh)
			BroadcastSender.broadcastPublic(context, "jupdate");
		super.onDestroy();
	}

	@Override
	protected void onServerCommand(String cmd, String[] params, String data) {
		// Each known command goes to its handler; other commands are ignored.
		if (cmd.equals("jupdate"))
			updateJogresData(data);

		if (cmd.equals("getrealshop"))
			showShopPanel(data, params[1]);

		if (cmd.equals("getrealmoney"))
			showRealMoney(params);

		if (cmd.equals("getgamemoney"))
			showGameMoney(params);

		if (cmd.equals("buyrealitem"))
			payReport(params);
	}

	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void updateJogresData(String data) {
		dismissWaitDialog();
		// Drops the first eight characters of data, parses the rest as save data, then redraws the
		// balances from the new state.
		GameState.parseSaveData(data.substring(8));
		if (GameState.getPlayerName().length() <= 0)
			BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
		updateMoney();
	}

	private void showShopPanel(String data, String status) {
		dismissWaitDialog();
		// On "not possible" nothing is shown. Otherwise the real balance is requested first; then
		// a parse failure shows the closed-shop toast and success fills the list.
		if (!status.equals("not possible")) {
			BroadcastSender.broadcastPublic(context, "getrealmoney");
			if (!getData(data))
				NotificationQueue.showToast(this, "Магазин закрыт на учет", 1500);
			else
				fillList();
		}
	}

	private void showRealMoney(String[] params) {
		if (!params[1].equals("not possible")) {
			// Stores the balance and redraws both balance lines.
			realmoney = Integer.parseInt(params[1]);
			updateMoney();
		}
	}

	private void showGameMoney(String[] params) {
		dismissWaitDialog();
		if (!params[1].equals("not possible")) {
			GameState.setMoney(Integer.parseInt(params[1]));
			updateMoney();
		}
	}

	private void payReport(String[] params) {
		dismissWaitDialog();
		// On success the server text is shown as it is, and both balances are requested again;
		// their replies arrive later through onServerCommand.
		if (!params[1].equals("not possible")) {
			NotificationQueue.showToast(context, params[1], 1500);
			BroadcastSender.broadcastPublic(context, "getrealmoney");
			BroadcastSender.broadcastPublic(context, "getgamemoney");
			refresh = true;
		}
	}

	private void updateMoney() {
		TextView rmoney = (TextView) findViewById(R.id.realshop_realmoney);
		TextView gmoney = (TextView) findViewById(R.id.realshop_gamemoney);
		rmoney.setText("Реальный счет - " + String.valueOf(realmoney) + " руб.");
		gmoney.setText("Игровой счет - " + String.valueOf(GameState.getMoney()) + " руб.");
	}

	private boolean getData(String data) {
		boolean result = true;
		// Records are '/'-separated and fields '.'-separated: owner id, name, real price, game
		// price, category and, unless the category is "другое", extra. For example,
		// "o.Rod.50.100.удочка.3#800" gives realPrice 50, gamePrice 100 and extra "3#800". The
		// constructor takes the game price (field 3) before the real price (field 2).
		String[] headers = data.split("\\/");
		// Items are cleared before parsing, so after a failure the list holds only the records
		// read before the bad one.
		items.clear();
		try {
			for (String header : headers) {
				if (header.length() > 0) {
					if (header.equals("getrealshop"))
						continue;
					String[] values = header.split("\\.");
					String extra = "";
					if (!values[4].equals("другое"))
						extra = values[5];
					items.add(new ShopItem(values[0], values[1], Integer
							.parseInt(values[3]), Integer.parseInt(values[2]), values[4],
							extra));
				}
			}
		} catch (Exception e) {
			// A short record or a non-numeric price lands here and makes the method return false.
			Logger.error(getClass().getSimpleName(), "REALSHOP_LOAD", e);
			result = false;
		}
		return result;
	}

	private void fillList() {
		ListView shopList = (ListView) findViewById(R.id.realshop_list);
		SimpleAdapter sAdapter = new SimpleAdapter(this, getShopData(), R.layout.shop2row,
				new String[] {
						"name", "category"
				}, new int[] {
						R.id.shop2row_bigtext, R.id.shop2row_smolltext
				});
		shopList.setAdapter(sAdapter);
		shopList.setOnItemClickListener(new ShopItemClickListener(this));

	}

	private List<Map<String, ?>> getShopData() {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (ShopItem val : items) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("name", val.getSellerName());
			m.put("category", val.getCategory());
			data.add(m);
		}
		return data;
	}

	@SuppressLint("SetTextI18n")
	final void showItemDetails() {
		((TextView) aDialog1.findViewById(R.id.realshop_seller_name))
				.setText(items.get(selected2).getSellerName());
		// A price of 0 means the item is not sold for that currency.
		if (items.get(selected2).getRealPrice() != 0)
			((TextView) aDialog1.findViewById(R.id.realshop_seller_real))
					.setText("Цена за реал - "
							+ String.valueOf(items.get(selected2).getRealPrice()
									+ " руб."));
		else
			((TextView) aDialog1.findViewById(R.id.realshop_seller_real))
					.setText("За реал не продается");
		if (items.get(selected2).getGamePrice() != 0)
			((TextView) aDialog1.findViewById(R.id.realshop_seller_game))
					.setText("Цена за игровые - "
							+ String.valueOf(items.get(selected2).getGamePrice()
									+ " руб."));
		else
			((TextView) aDialog1.findViewById(R.id.realshop_seller_game))
					.setText("За игровые не продается");

		((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
				.setText("");
		((TextView) aDialog1.findViewById(R.id.realshop_seller_persent_lenth))
				.setText("");

		// The two spec fields were cleared above, so categories without a branch, such as
		// "другое", leave them empty. For rods and reels, extra is "value#condition" with the
		// condition in tenths: "3#800" shows 3 kg and 80%, and integer division turns 957 into
		// 95%.
		if (items.get(selected2).category.equals("удочка")) {
			String[] spec = items.get(selected2).extra.split("\\#");

			((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
					.setText("Вес - " + spec[0] + " кг.");
			((TextView) aDialog1.findViewById(R.id.realshop_seller_persent_lenth))
					.setText("Состояние - "
							+ String.valueOf(Integer.parseInt(spec[1]) / 10) + "%");
		}
		if (items.get(selected2).category.equals("леска")) {
			String[] spec = items.get(selected2).extra.split("\\#");

			((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
					.setText("Вес - " + spec[0] + " кг.");
			((TextView) aDialog1.findViewById(R.id.realshop_seller_persent_lenth))
					.setText("Длина - "
							+ String.valueOf(Integer.parseInt(spec[1])) + " м.");
		}
		if (items.get(selected2).category.equals("катушка")) {
			String[] spec = items.get(selected2).extra.split("\\#");
			((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
					.setText("Мощность - " + spec[0] + "%");
			((TextView) aDialog1.findViewById(R.id.realshop_seller_persent_lenth))
					.setText("Состояние - "
							+ String.valueOf(Integer.parseInt(spec[1]) / 10) + "%");
		}
		// Bait shows extra unparsed, in the first field only.
		if (items.get(selected2).category.equals("наживка")) {
			((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
					.setText(items.get(selected2).extra);
		}
		// The second part is divided by 10 with integer division, so 25 shows 2 h.
		if (items.get(selected2).category.equals("путевка")) {
			String[] spec = items.get(selected2).extra.split("\\#");
			((TextView) aDialog1.findViewById(R.id.realshop_seller_mass_power))
					.setText("Локация - " + spec[0]);
			((TextView) aDialog1.findViewById(R.id.realshop_seller_persent_lenth))
					.setText("Время - "
							+ String.valueOf(Integer.parseInt(spec[1]) / 10) + " ч.");
		}
	}

	/**
	 * Enables the buy button only if the price in the current mode is nonzero and covered by the
	 * matching balance; with realmoney 40 and a real price of 50 it stays disabled. Both radio
	 * buttons share one SellerModeChangeListener, which is created anew on each call.
	 */
	public void bindDialogButtons() {
		radioListener = new SellerModeChangeListener(this);

		if (paygame) {
			if (realmoney >= items.get(selected2).realPrice && items.get(selected2).realPrice != 0)
				aDialog1.findViewById(R.id.realshop_seller_buybutton)
						.setEnabled(true);
			else
				aDialog1.findViewById(R.id.realshop_seller_buybutton)
						.setEnabled(false);
		} else {
			if (GameState.getMoney() >= items.get(selected2).gamePrice && items.get(selected2).gamePrice != 0)
				aDialog1.findViewById(R.id.realshop_seller_buybutton)
						.setEnabled(true);
			else
				aDialog1.findViewById(R.id.realshop_seller_buybutton)
						.setEnabled(false);
		}
		aDialog1.findViewById(R.id.realshop_seller_radiogame).setOnClickListener(radioListener);
		aDialog1.findViewById(R.id.realshop_seller_radioreal).setOnClickListener(radioListener);
		aDialog1.findViewById(R.id.realshop_seller_buybutton).setOnClickListener(new BuyClickListener(this));
	}

	/**
	 * A non-static inner class; the outer activity reads its extra and category fields directly,
	 * which Java allows for private members of nested classes.
	 */
	public class ShopItem {
		private String sellerName;
		String ownerId;
		/**
		 * Both prices are 0 when the item is not sold for that currency.
		 */
		int gamePrice;
		int realPrice;
		private String extra;
		private String category;

		public ShopItem(String ownerId, String sellerName, int gamePrice,
				int realPrice, String category, String extra) {
			setOwnerId(ownerId);
			setSellerName(sellerName);
			setGamePrice(gamePrice);
			setRealPrice(realPrice);
			setCategory(category);
			setExtra(extra);
		}

		void setOwnerId(String id) {
			ownerId = id;
		}

		void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}

		String getSellerName() {
			return sellerName;
		}

		void setGamePrice(int price) {
			gamePrice = price;
		}

		int getGamePrice() {
			return gamePrice;
		}

		void setRealPrice(int price) {
			realPrice = price;
		}

		int getRealPrice() {
			return realPrice;
		}

		void setExtra(String extra) {
			this.extra = extra;
		}

		void setCategory(String category) {
			this.category = category;
		}

		String getCategory() {
			return category;
		}
	}
}
