/*
 * Shows the keepnet's fish as rows of uppercased class name and formatted mass, with a total mass
 * and piece count, and lets the player pick a fish to release. setupList reads GameState through
 * loadItemMaps at creation and again after each "jupdate" command is parsed. A "fishfree" reply of
 * "ok" shows a toast and broadcasts "jupdate", with a wait dialog open until the refresh arrives.
 * Any broadcast message sends the player back to the Auth screen.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bagpocket_3 extends BaseActivity
{

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bagpocket_3);
        setupList();
    }
	
	@Override
	protected void onServerCommand(String cmd, String[] params, String cmdLine) {
		if(cmd.equals("jupdate")) {
			refreshBag(cmdLine);
		}
		if(cmd.equals("fishfree")) {
			onReleaseResult(params);
		}
	}
	
	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		// The message text is ignored, so any broadcast ends this screen; FLAG_ACTIVITY_CLEAR_TOP
		// clears activities above an existing Auth instead of stacking another one.
		Intent authIntent = new Intent(Bagpocket_3.this, Auth.class);
        authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(authIntent);
        Bagpocket_3.this.finish();
	}	
	
	class ReleaseItemListener implements AdapterView.OnItemClickListener {
		final Bagpocket_3 outer = Bagpocket_3.this;
		private ReleaseItemListener() {}

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			// Clicks on the empty-keepnet placeholder row open nothing because of this check. The
			// position passed on is the row index, and rows skip null keepnet slots, so it equals
			// the keepnet index only while no null slot comes before that fish.
			if (GameState.countNonNull(GameState.getKeepnet()) > 0)
			{
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
				builder.setPositiveButton(R.string.bag_releasefish, new BagReleaseConfirmListener(this, position));
				android.support.v7.app.AlertDialog alert = builder.create();

				alert.setTitle(getString(R.string.bag_what_to_do));
				alert.show();
			}
		}
	}
	
	private void refreshBag(String cmdLine) {
		dismissWaitDialog();
        // Drops the first 8 characters, the length of "jupdate" plus one separator, before
        // parsing; an empty player name afterwards counts as a failed load.
        GameState.parseSaveData(cmdLine.substring(8));
        if(GameState.getPlayerName().length() <= 0) {
        	BroadcastSender.broadcastPrivate(Bagpocket_3.this.context, getString(R.string.bag_profile_error));
        }
        setupList();
	}

	private void setupList()
	{
		ListView list = (ListView) findViewById(R.id.bagpocket_3_list);
		SimpleAdapter adapter = new SimpleAdapter(this, loadItemMaps(), R.layout.shop2row,
							new String[] {"name","mass"}, new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext });
			 
		list.setOnItemClickListener(new ReleaseItemListener());
       	list.setAdapter(adapter);
       	list.setSelection(0);
	}
	
	private List<Map<String, ?>> loadItemMaps()
	{
		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		int summass = 0;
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
					// An entry such as "pike.1500" gives the row PIKE with 1.5 kg; an entry with
					// no dot or a non-integer mass throws from the index or from parseInt.
					fishClass = parts[0].toUpperCase();
					
					map.put("name", fishClass); 
					int mass = Integer.parseInt(parts[1]);
					summass += mass;
					map.put("mass", formatMass(mass));
					items.add(map);
				}
			}
			
			TextView massText = (TextView) findViewById(R.id.bagpocket_fishnass);
			massText.setText(formatMass(summass));
			TextView countText = (TextView) findViewById(R.id.bagpocket3_counttext);
			countText.setText(String.valueOf(items.size()).concat(getString(R.string.bag_pcs))); 
		}
		else
		{
			TextView massText = (TextView) findViewById(R.id.bagpocket_fishnass);
			massText.setText(formatMass(0));
			TextView countText = (TextView) findViewById(R.id.bagpocket3_counttext);
			countText.setText(R.string.bag_0pcs);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", getString(R.string.bag_tankisempty));
			map.put("mass", getString(R.string.bag_timetogo));
			items.add(map);
		}
	
		return items;
	}
		
	private String formatMass(int mass) {
		String measure = getString(R.string.bag_gr);
		String massStr = String.valueOf(mass).concat(measure);
		// Only masses strictly above 1000 grams switch to kilograms: 1000 stays "1000" plus the
		// gram label, 2500 becomes "2.5" plus the kilogram label.
		if(mass > 1000) {
			measure = getString(R.string.bag_kg);
			massStr = String.valueOf((float)mass/(float)1000).concat(measure);
		}
		return massStr;
	}
	
	private void onReleaseResult(String[] params) {
		dismissWaitDialog();
		// Any other result only closes the wait dialog, with no message; on "ok" a new wait dialog
		// stays open until refreshBag dismisses it.
		if(params[1].equals("ok")) {
			NotificationQueue.showToast(context, getString(R.string.bag_fishreleased), 1500);
			showWaitDialog(getString(R.string.bag_update));
			BroadcastSender.broadcastPublic(context, "jupdate");
		}
	}
}
