/*
 * Shows the list of tournaments and lets the user open a tournament's details, view its players
 * and sign up. onCreate registers TourTimeReceiver and broadcasts "gettourheaders" under a wait
 * dialog. Server replies arrive in onServerCommand, which routes each command name to a handler
 * that dismisses the wait dialog and updates the screen. Header replies are stored in tourHeadList
 * and turned into list rows by getTourData. The info dialog held in infoDialog wires the players
 * and register buttons to their listeners, and any broadcast message sends the user back to Auth.
 */
package com.game.fishing;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPaperTour extends BaseActivity {
	Dialog infoDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver updateReceiver = new TourTimeReceiver(this);
	List<String> tourHeadList = new ArrayList<String>();
	String tourId = "";
	/**
	 * Fills the name field of the info dialog and the registration success toast; starts empty.
	 */
	String tourname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_tour);
		registerReceiver(updateReceiver, new IntentFilter(BroadcastSender.ACTION_UPDATE));
		showWaitDialog("Обновление");
		BroadcastSender.broadcastPublic(context, "gettourheaders");
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered; the catch lets
			// onDestroy still reach super.onDestroy.
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	protected void onServerCommand(String cmd, String[] params, String data) {
		// The checks are independent ifs, so a command with no matching name is simply ignored.
		if (cmd.equals("jupdate"))
			handleUpdate(data);

		if (cmd.equals("gettourheaders"))
			showTourList(params);

		if (cmd.equals("gettourinfo"))
			showTourInfo(params);

		if (cmd.equals("tourplayers"))
			showTourPlayers(params);

		if (cmd.equals("register"))
			showRegistration(params);
	}

	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		// CLEAR_TOP removes the activities above an existing Auth instance so the user lands on
		// it, and finish closes this screen as well.
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void handleUpdate(String data) {
		dismissWaitDialog();
		// Drops the first eight characters of data and parses the rest as save data; an empty
		// player name afterwards is reported as an update error.
		GameState.parseSaveData(data.substring(8));
		if (GameState.getPlayerName().length() <= 0)
			BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
	}

	private void showTourList(String[] params) {
		dismissWaitDialog();
		// A params[1] of "notour" means there are no tournaments, so the list is left as it is.
		// Otherwise every parameter except the command echo and those of one character or less is
		// appended to tourHeadList. params must hold at least two entries.
		if (!params[1].equals("notour")) {
			for (String param : params) {
				if (param.equals("gettourheaders"))
					continue;
				if (param.length() > 1)
					tourHeadList.add(param);
			}
			showList();
		}
	}

	private void showTourInfo(String[] params) {
		dismissWaitDialog();
		if (!params[1].equals("noinfo")) {
			// Details are '#'-separated as arbiter, start, end and message, so at least four
			// fields are required; "a#s#e#m" gives labels built from a, s and e plus the message
			// m.
			String[] specs = params[1].split("\\#");
			String arbitrname = specs[0];
			String start = specs[1];
			String end = specs[2];
			String mess = specs[3];
			showInfoDialog("Арбитр:" + arbitrname, "Начало: " + start, "Окончание: " + end, mess);
		}
	}

	private void showRegistration(String[] params) {
		dismissWaitDialog();
		if (params[1].equals("not possible"))
			NotificationQueue.showToast(this, "Запись не возможна. Видимо, турнир начался, либо вы уже записаны.", 1500);

		else
			NotificationQueue.showToast(this, "Поздравляем. Вы записались на турнир " + tourname, 1500);
	}

	private void showTourPlayers(String[] params) {
		dismissWaitDialog();
		// Players are read from index 2 onward, one per line, skipping empty entries: {cmd, "ok",
		// "x", "", "y"} gives "x\r\ny\r\n", and no names gives the placeholder text.
		if (params[1].equals("ok")) {
			String mess = "";
			for (int t = 2; t < params.length; t++) {
				if (params[t].length() > 0)
					mess = mess + params[t] + "\r\n";
			}
			if (mess.length() == 0)
				mess = "Записавшихся нет";
			showTourUsersDialog(mess);
		}
	}

	// ////////////диалог - список участников
	private void showTourUsersDialog(String players) {
		// This local dialog is separate from the field infoDialog, which keeps holding the info
		// dialog.
		Dialog playersDialog = new Dialog(this, R.style.FullHeightDialog);
		playersDialog.setTitle("Список участников турнира");
		playersDialog.setContentView(R.layout.dialog_tourusers);
		TextView text = (TextView) playersDialog.findViewById(R.id.dialog_tourusers_text);
		text.setText(players);
		playersDialog.show();
	}

	// /////////////////диалог с описанием турнира
	private void showInfoDialog(String arbitr, String start, String end, String mess) {
		infoDialog = new Dialog(this, R.style.FullHeightDialog);

		// The findViewById calls below work only because setContentView has already inflated the
		// layout into the dialog.
		infoDialog.setContentView(R.layout.tour_registr);
		infoDialog.setTitle("Описание турнира");
		((TextView) infoDialog.findViewById(R.id.tour_register_name)).setText(tourname);
		((TextView) infoDialog.findViewById(R.id.tour_register_arbitr)).setText(arbitr);
		((TextView) infoDialog.findViewById(R.id.tour_register_start)).setText(start);
		((TextView) infoDialog.findViewById(R.id.tour_register_end)).setText(end);
		((TextView) infoDialog.findViewById(R.id.tour_register_mess)).setText(mess);
		infoDialog.show();
		infoDialog.findViewById(R.id.tour_register_view).setOnClickListener(new TourPlayersClickListener(this));
		infoDialog.findViewById(R.id.tour_registrer_reg).setOnClickListener(new TourRegisterClickListener(this));
	}

	private void showList() {
		ListView headerList = (ListView) findViewById(R.id.newspaper_tour_list);
		SimpleAdapter sAdapter = new SimpleAdapter(this, getTourData(), R.layout.news3row, new String[] {
				"name", "count", "date"
		}, new int[] {
				R.id.news3row_bigtext, R.id.news3row_smolltext, R.id.news3row_smolltext2
		});
		headerList.setAdapter(sAdapter);
		// TourItemClickListener receives this activity so it can act on the chosen row.
		headerList.setOnItemClickListener(new TourItemClickListener(this));
	}

	private List<Map<String, ?>> getTourData() {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (String val : tourHeadList) {
			Map<String, Object> m = new HashMap<String, Object>();
			// Each header is '#'-separated: field 0 is not shown, field 1 is the name, 2 the
			// signed-up count and 3 the start. For example, "t#Cup#12#s" gives the name Cup, the
			// count 12 and the start s.
			String[] words = val.split("\\#");
			m.put("name", words[1]);
			m.put("count", "записалось - " + words[2]);
			m.put("date", "начало - " + words[3]);
			data.add(m);
		}
		return data;
	}

	public void toBack(View v) {
		finish();
	}
}
