/*
 * Lists the items in GameState's bag by their raw strings and lets the player use or drop one. A
 * single UseItemListener, created with the activity and kept across list rebuilds, stores the
 * clicked row's map and opens a dialog whose use and drop buttons receive that listener. Replies
 * to "use" and "removeitem" close the wait dialog and, on "ok", show a toast and broadcast
 * "jupdate"; an incoming "jupdate" command reparses the save data and rebuilds the list. Any
 * broadcast message returns to the Auth screen.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bagpocket_4 extends BaseActivity
{
	/**
	 * Created once per activity, so it survives setupList calls, and each click overwrites its
	 * selectedItem.
	 */
	UseItemListener itemListener = new UseItemListener();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bagpocket_4);
        setupList();
    }

	@Override
	public void onServerCommand(String cmd, String[] params, String cmdLine) {
		if(cmd.equals("jupdate")) {
			refreshBag(cmdLine);
		}
		if(cmd.equals("use")) {
			onUseResult(params[1]);
		}
		if(cmd.equals("removeitem")) {
			onItemRemoved(params[1]);
		}
	}

	@Override
	protected void onBroadcastMessage(String message) {
		dismissWaitDialog();
		Intent authIntent = new Intent(Bagpocket_4.this, Auth.class);
        authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(authIntent);
        Bagpocket_4.this.finish();
	}
	
	private void onItemRemoved(String result) {
		dismissWaitDialog();
		if(result.equals("ok")) {
			NotificationQueue.showToast(this, getString(R.string.bag_isdone), 1500);
			showWaitDialog(getString(R.string.bag_update));
			BroadcastSender.broadcastPublic(context, "jupdate");
		}
	}
	
	private void onUseResult(String result) {
		dismissWaitDialog();
		if(result.equals("ok")) {
			NotificationQueue.showToast(this, getString(R.string.bag_isdone), 1500);
			showWaitDialog(getString(R.string.bag_update));
			BroadcastSender.broadcastPublic(context, "jupdate");
		}
		else {
			// Unlike onItemRemoved, a result other than "ok" is reported with a toast.
			NotificationQueue.showToast(this, getString(R.string.bag_notwork), 1500);
		}
	}
	
	private void refreshBag(String cmdLine) {
		dismissWaitDialog();
        // Skips the first 8 characters, the length of "jupdate" plus one separator, before
        // parsing.
        GameState.parseSaveData(cmdLine.substring(8));
        if(GameState.getPlayerName().length() <= 0) {
        	BroadcastSender.broadcastPrivate(Bagpocket_4.this.context, getString(R.string.bag_updateerror));
        }
        setupList();
	}

	private void setupList()
	{
		ListView list = (ListView) findViewById(R.id.bagpocket_4_list);
       	SimpleAdapter adapter = new SimpleAdapter(this, loadItemMaps(), R.layout.shop2row, new String[] {"name","discription"}, new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext });
       	list.setAdapter(adapter);
       	list.setSelection(0);
		list.setOnItemClickListener(itemListener);
	}
	
	private List<Map<String, ?>> loadItemMaps()
	{
		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		if (GameState.countNonNull(GameState.getBag()) > 0)
		{
			
			for (String item : GameState.getBag())
			{
				if (item != null)
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", item); 
					// The second text view gets an empty string, since bag entries carry no
					// description.
					map.put("discription", "");
					items.add(map);
				}
			}
		}
		else
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", getString(R.string.bag_is_empty));
			map.put("discription", "");
			items.add(map);
		}
	
		return items;
	}
	
	class UseItemListener implements AdapterView.OnItemClickListener {
		final Bagpocket_4 outer = Bagpocket_4.this;

		HashMap<String, String> selectedItem;

		private UseItemListener() {}
		
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			if(GameSettings.effectsEnabled) soundPlayer.click.accept(GameSettings.soundVolume);
			// The placeholder row shown for an empty bag opens no dialog.
			if (GameState.countNonNull(GameState.getBag()) > 0)
			{
				// The cast holds because loadItemMaps builds every row as a HashMap; the map is
				// kept in selectedItem so the dialog listeners, which receive this listener, can
				// read the chosen row.
				selectedItem = (HashMap<String, String>) adapter.getItemAtPosition(position);
				
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
				builder.setPositiveButton(R.string.bag_use, new BagUseConfirmListener(this));
				builder.setNegativeButton(getString(R.string.bag_drop), new BagUseWarningListener(this));
				android.support.v7.app.AlertDialog alert = builder.create();
				alert.setTitle(selectedItem.get("name"));
				alert.show();
			}
		}
	}
}
