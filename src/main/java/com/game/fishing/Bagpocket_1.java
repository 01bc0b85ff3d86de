/*
 * Shows the player's fishing gear in five tabs (rods, reels, lines, hooks, baits), with one slot
 * image for each piece currently equipped. The shared category field picks the tab: slot taps
 * switch it, reloadItems fills items from GameState for it, bindAdapter turns items into list
 * rows, and updateDetails shows the equipped piece for it. Tapping a row or long-pressing a slot
 * opens a dialog whose button listeners are built with the handler and its action string. Set and
 * dropitem server commands each send a jupdate broadcast, and a jupdate command reparses the
 * profile and redraws everything, slot images included.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.items.Bait;
import com.game.mrr.items.FishingLine;
import com.game.mrr.items.Inventory;
import com.game.mrr.items.ShopItem;
import com.game.mrr.items.Hook;
import com.game.mrr.items.Rod;
import com.game.mrr.items.Reel;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.BroadcastSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//рюкзак. отображает собранное игроком снаряжение.
public class Bagpocket_1 extends BaseActivity
{

	ListView itemsList;
	
	/**
	 * Current tab: 1 rods, 2 reels, 3 fishing lines, 4 hooks, 5 baits. Any other value leaves the
	 * list empty and the details unchanged.
	 */
	int category = 0;
	/**
	 * Row last tapped in the list; slot taps reset it to 0.
	 */
	int selectedIndex = 0;
	
	/**
	 * Non-null items of the current tab in GameState order; list row positions index into it.
	 */
	List<ShopItem> items = new ArrayList<ShopItem>();
	
	/**
	 * One shared instance of each listener serves all five slot images.
	 */
	SlotClickListener slotListener = new SlotClickListener();
	ItemLongClickHandler longClickListener = new ItemLongClickHandler();
	ItemClickHandler itemClickListener = new ItemClickHandler();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagpocket_1);
		
		findViewById(R.id.bagpocket_1_Image01).setOnClickListener(slotListener);
		findViewById(R.id.bagpocket_1_Image02).setOnClickListener(slotListener);
		findViewById(R.id.bagpocket_1_Image03).setOnClickListener(slotListener);
		findViewById(R.id.bagpocket_1_Image04).setOnClickListener(slotListener);
		findViewById(R.id.bagpocket_1_image05).setOnClickListener(slotListener);
		
		findViewById(R.id.bagpocket_1_Image01).setOnLongClickListener(longClickListener);
		findViewById(R.id.bagpocket_1_Image02).setOnLongClickListener(longClickListener);
		findViewById(R.id.bagpocket_1_Image03).setOnLongClickListener(longClickListener);
		findViewById(R.id.bagpocket_1_Image04).setOnLongClickListener(longClickListener);
		findViewById(R.id.bagpocket_1_image05).setOnLongClickListener(longClickListener);
		
		findViewById(R.id.bagpocket_1_Image02).setBackgroundResource(R.drawable.fabricfield2);
		findViewById(R.id.bagpocket_1_Image03).setBackgroundResource(R.drawable.fabricfield2);
		findViewById(R.id.bagpocket_1_Image04).setBackgroundResource(R.drawable.fabricfield2);
		findViewById(R.id.bagpocket_1_image05).setBackgroundResource(R.drawable.fabricfield2);
		
		itemsList = (ListView) findViewById(R.id.bagpocket_1_itemslist);
		itemsList.setOnItemClickListener(itemClickListener);
		// Set before the first reload so the screen opens on the rods tab; the calls below keep
		// this order because bindAdapter reads the items that reloadItems fills.
		category = 1;
		reloadItems();
		bindAdapter();
		updateDetails();
		updateImages();
	}
	
	@Override
	protected void onServerCommand(String command, String[] arguments, String allText)
	{
		// Each command is tested separately; arguments[1] is read without a length check, so the
		// set and dropitem commands need at least two arguments.
		if(command.equals("jupdate")) applyProfileUpdate(allText);
		// Each of these sends a jupdate broadcast, so a jupdate command arriving here later
		// reparses the profile and refreshes the screen.
		if(command.equals("setspin")) requestUpdate(arguments[1]);
		if(command.equals("setkat")) requestUpdate(arguments[1]);
		if(command.equals("setles")) requestUpdate(arguments[1]);
		if(command.equals("setkru")) requestUpdate(arguments[1]);
		if(command.equals("setbait")) requestUpdate(arguments[1]);
		
		if(command.equals("dropitem")) requestUpdate(arguments[1]);
	}
	
	@Override
	protected void onBroadcastMessage(String text)
	{
		// Any broadcast message makes this screen leave: the wait dialog closes, Auth is started
		// with CLEAR_TOP, which removes activities stacked above it, and this activity finishes.
		dismissWaitDialog();
		
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private void requestUpdate(String result)
	{
		// Sends jupdate as a public broadcast using the context field.
		BroadcastSender.broadcastPublic(context, "jupdate");
	}
	
	private void applyProfileUpdate(String allText)
	{
		dismissWaitDialog();
		// Drops the first eight characters of the raw text and parses the rest as save data into
		// GameState; text shorter than eight characters throws.
		GameState.parseSaveData(allText.substring(8));
		// An empty player name after parsing is reported as a profile update error through a
		// private broadcast, but the screen is still redrawn from whatever GameState now holds.
		if(GameState.getPlayerName().length() <= 0)
		{
			BroadcastSender.broadcastPrivate(context, "Ошибка обновления профиля");
		}
		// Unlike a slot tap, this path also redraws the slot images, since the equipped gear may
		// have changed.
		reloadItems();
		bindAdapter();
		updateDetails();
		updateImages();
	}
	
	private void reloadItems()
	{
		// Cleared first so switching tabs never mixes items; null entries in the GameState arrays
		// are skipped, so list positions count only gear that is present.
		items.clear();
		
		if(category == 1)
		{
			for(Rod t : GameState.getRods())
			{
				if(t != null)
				{
					items.add(t);
				}
			}
		}else
		if(category == 3)
		{
			for(FishingLine f : GameState.getFishingLines())
			{
				if(f != null)
				{
					items.add(f);
				}
			}
		}else
		if(category == 2)
		{
			for(Reel w : GameState.getReels())
			{
				if(w != null)
				{
					items.add(w);
				}
			}
		}else
		if(category == 4)
		{
			for(Hook s : GameState.getHooks())
			{
				if(s != null)
				{
					items.add(s);
				}
			}
		}else
		if(category == 5)
		{
			for(Bait c : GameState.getBaits())
			{
				if(c != null)
				{
					items.add(c);
				}
			}
		}
	}
	
	private void bindAdapter()
	{
		// A new adapter is built on every call so the list always mirrors items; the keys name and
		// text fill the big and small text views of each shop2row row.
		SimpleAdapter adapter = new SimpleAdapter(this, buildListData(),
				R.layout.shop2row, new String[] { "name", "text" },
				new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext });
		
		itemsList.setAdapter(adapter);
	}
	
	private List<Map<String, String>> buildListData()
	{
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for(ShopItem item : items)
		{
			Map<String, String> m = new HashMap<String, String>();
			// Carriage returns and line feeds become spaces and the ends are trimmed so each row
			// stays on one line, e.g. "Rod\r\nX\n" becomes "Rod  X".
			m.put("name", item.getName().replace('\r', ' ').replace('\n', ' ').trim());
			m.put("text", item.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			data.add(m);
		}
		return data;
	}
	
	/**
	 * Shows the item equipped in the current tab's slot, not the tapped list row. Tabs map to the
	 * rod, reel, fishingLine, hook and bait fields.
	 */
	private void updateDetails()
	{
		// getCollectSpin is dereferenced without a null check here and in updateImages, so it must
		// return an Inventory.
		Inventory collectSpin = GameState.getCollectSpin();
		
		// Each case sets the tab title, then shows the equipped piece's cleaned name and info, or
		// the not-selected string with an empty info line; a category outside 1 to 5 leaves all
		// three views unchanged.
		switch(category)
		{
		case 1:
			((TextView)findViewById(R.id.bagpocket_1_maintext)).setText(R.string.bag_rods);
			if(collectSpin.rod != null){
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(collectSpin.rod.getName().replace('\r', ' ').replace('\n', ' ').trim());
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText(collectSpin.rod.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			}else{
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(R.string.bag_elementnotselect);
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 2:
			((TextView)findViewById(R.id.bagpocket_1_maintext)).setText(R.string.bag_reels);
			if(collectSpin.reel != null){
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(collectSpin.reel.getName().replace('\r', ' ').replace('\n', ' ').trim());
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText(collectSpin.reel.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			}else{
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(R.string.bag_elementnotselect);
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 3:
			((TextView)findViewById(R.id.bagpocket_1_maintext)).setText(R.string.bag_line);
			if(collectSpin.fishingLine != null){
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(collectSpin.fishingLine.getName().replace('\r', ' ').replace('\n', ' ').trim());
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText(collectSpin.fishingLine.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			}else{
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(R.string.bag_elementnotselect);
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 4:
			((TextView)findViewById(R.id.bagpocket_1_maintext)).setText(R.string.bag_hooks);
			if(collectSpin.hook != null){
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(collectSpin.hook.getName().replace('\r', ' ').replace('\n', ' ').trim());
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText(collectSpin.hook.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			}else{
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(R.string.bag_elementnotselect);
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 5:
			((TextView)findViewById(R.id.bagpocket_1_maintext)).setText(R.string.bag_baits);
			if(collectSpin.bait != null){
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(collectSpin.bait.getName().replace('\r', ' ').replace('\n', ' ').trim());
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText(collectSpin.bait.getInfo().replace('\r', ' ').replace('\n', ' ').trim());
			}else{
				((TextView)findViewById(R.id.bagpocket_1_textView1)).setText(R.string.bag_elementnotselect);
				((TextView)findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		}
	}
	
	private void updateImages()
	{
		// Slots are fixed: Image01 rod, Image02 reel, Image03 fishing line, Image04 hook, image05
		// bait. Each shows the equipped piece's bitmap, loaded by AssetUtils from the name
		// getImage returns, or its own placeholder drawable when empty.
		Inventory collectSpin = GameState.getCollectSpin();
		
		if(collectSpin.rod != null){
			((ImageView)findViewById(R.id.bagpocket_1_Image01)).setImageBitmap(
					AssetUtils.loadBitmap(context, collectSpin.rod.getImage()));
		}else{
			((ImageView)findViewById(R.id.bagpocket_1_Image01)).setImageResource(R.drawable.spin_null);
		}
		
		if(collectSpin.reel != null){
			((ImageView)findViewById(R.id.bagpocket_1_Image02)).setImageBitmap(
					AssetUtils.loadBitmap(context, collectSpin.reel.getImage()));
		}else{
			((ImageView)findViewById(R.id.bagpocket_1_Image02)).setImageResource(R.drawable.kat_null);
		}
		
		if(collectSpin.fishingLine != null){
			((ImageView)findViewById(R.id.bagpocket_1_Image03)).setImageBitmap(
					AssetUtils.loadBitmap(context, collectSpin.fishingLine.getImage()));
		}else{
			((ImageView)findViewById(R.id.bagpocket_1_Image03)).setImageResource(R.drawable.leska_null);
		}
		
		if(collectSpin.hook != null){
			((ImageView)findViewById(R.id.bagpocket_1_Image04)).setImageBitmap(
					AssetUtils.loadBitmap(context, collectSpin.hook.getImage()));
		}else{
			((ImageView)findViewById(R.id.bagpocket_1_Image04)).setImageResource(R.drawable.hook_null);
		}
		
		if(collectSpin.bait != null){
			((ImageView)findViewById(R.id.bagpocket_1_image05)).setImageBitmap(
					AssetUtils.loadBitmap(context, collectSpin.bait.getImage()));
		}else{
			((ImageView)findViewById(R.id.bagpocket_1_image05)).setImageResource(R.drawable.bait_null);
		}
	}
	
	/**
	 * Row tap handler: picks the command prefix for the current tab and opens a dialog whose
	 * positive button uses BagMountConfirmListener and negative button BagDropPromptListener, both
	 * built with this handler.
	 */
	class ItemClickHandler implements AdapterView.OnItemClickListener
	{
		/**
		 * Package-visible reference to the enclosing activity, reachable by any object given this
		 * handler.
		 */
		final Bagpocket_1 outer = Bagpocket_1.this;
		/**
		 * Prefix chosen on the last tap, or null when no dialog opens; held in a field so objects
		 * holding this handler can read it after onItemClick returns.
		 */
		String action;
		
		private ItemClickHandler() {}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Stored before the dialog opens, so the chosen row is already in selectedIndex when a
			// dialog button is pressed.
			selectedIndex = position;
			if(GameSettings.effectsEnabled){soundPlayer.click.accept(GameSettings.soundVolume);}
			Inventory collectSpin = GameState.getCollectSpin();
			// Reset on each tap so a prefix from an earlier tap never carries over.
			action = null;
			switch(category)
			{
			case 1:
				action = "setspin/";
				break;
			case 2:
				action = "setkat/";
				break;
			case 3:
				action = "setles/";
				break;
			case 4:
				action = "setkru/";
				break;
			case 5:
				// A bait can be chosen only with a hook equipped; otherwise a 1500 ms toast is
				// shown and break leaves action null, so no dialog opens.
				if(collectSpin.hook == null){
					NotificationQueue.showToast(context, getString(R.string.bag_hook_notselect), 1500);
					break;
				}
					action = "setbait/";
				break;
			}
			
			if(action != null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setPositiveButton(R.string.bag_selectelement, new BagMountConfirmListener(this));
				builder.setNegativeButton(R.string.bag_drop, new BagDropPromptListener(this));
				AlertDialog dialog = builder.create();
				
				dialog.setTitle(getString(R.string.bag_what_to_do));
				dialog.show();
			}

		}
		
	}
	
	/**
	 * Slot long-press handler: marks the slot orange, switches category to it and, if that slot
	 * holds gear, asks whether to remove it through BagRemoveConfirmListener.
	 */
	class ItemLongClickHandler implements View.OnLongClickListener
	{
		final Bagpocket_1 outer = Bagpocket_1.this;
		/**
		 * Full command such as setspin/255 for the pressed slot, or null; readable through this
		 * handler in the same way as ItemClickHandler.action.
		 */
		String action;
		
		private ItemLongClickHandler() {}
		
		@Override
		public boolean onLongClick(View v)
		{
			ImageView imageView = (ImageView) v;
			Inventory collectSpin = GameState.getCollectSpin();
			
			action = null;
			
			// All five backgrounds are reset before the pressed one is highlighted, so only one
			// slot is marked.
			findViewById(R.id.bagpocket_1_Image01).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image02).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image03).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image04).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_image05).setBackgroundResource(R.drawable.fabricfield2);
			
			imageView.setBackgroundResource(R.drawable.orangefield);
			
			switch(imageView.getId())
			{
				case R.id.bagpocket_1_Image01:
					category = 1;
					if(collectSpin.rod != null){
						action = "setspin/255";
					}else{
						NotificationQueue.showToast(context, getString(R.string.bag_rod_notselect), 1500);
					}
						break;
				case R.id.bagpocket_1_Image02:
					category = 2;
					if(collectSpin.reel != null){
						action = "setkat/255";
					}else{
						NotificationQueue.showToast(context, getString(R.string.bag_reel_notselect), 1500);
					}
					break;
				case R.id.bagpocket_1_Image03:
					category = 3;
					if(collectSpin.fishingLine != null){
						action = "setles/255";
					}else{
						NotificationQueue.showToast(context, getString(R.string.bag_line_notselect), 1500);
					}
					break;
				case R.id.bagpocket_1_Image04:
					category = 4;
					if(collectSpin.hook != null){
						action = "setkru/255";
					}else{
						NotificationQueue.showToast(context, getString(R.string.bag_hook_notselect), 1500);
					}
					break;
				// The bait slot only switches category; with action left null no dialog opens and
				// nothing is reloaded.
				case R.id.bagpocket_1_image05:
					category = 5;
					break;
			}
			
			if(action != null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setPositiveButton(R.string.bag_yes, new BagRemoveConfirmListener(this));
				AlertDialog dialog = builder.create();
				
				dialog.setTitle(getString(R.string.bag_wantremove));
				dialog.show();
				
				// These run right after show(), before the user answers, so they reflect the new
				// category, not the removal.
				reloadItems();
				bindAdapter();
				updateDetails();
			}
			
			// Returning false tells Android the long press is not consumed, so the slot's click
			// listener can still run when the finger lifts.
			return false;
		}
		
	}
	
	/**
	 * Slot tap handler: switches the tab to the tapped slot and refreshes the list and details;
	 * slot images are left as they are.
	 */
	private class SlotClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v) {
			if(GameSettings.effectsEnabled){soundPlayer.click.accept(GameSettings.soundVolume);}
			ImageView iv = (ImageView) v;
			
			// Reset because the list is rebuilt for a new tab and the old row position no longer
			// applies.
			selectedIndex = 0;
			
			findViewById(R.id.bagpocket_1_Image01).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image02).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image03).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_Image04).setBackgroundResource(R.drawable.fabricfield2);
			findViewById(R.id.bagpocket_1_image05).setBackgroundResource(R.drawable.fabricfield2);
			
			// The tapped slot gets fabricfield3 while the rest keep fabricfield2, marking the
			// current tab.
			iv.setBackgroundResource(R.drawable.fabricfield3);
			
			switch(iv.getId())
			{
			case R.id.bagpocket_1_Image01:
				category = 1;
				
				break;
			case R.id.bagpocket_1_Image02:
				category = 2;
				
				break;
			case R.id.bagpocket_1_Image03:
				category = 3;
				
				break;
			case R.id.bagpocket_1_Image04:
				category = 4;
				
				break;
			case R.id.bagpocket_1_image05:
				category = 5;
				
				break;
			}
			
			reloadItems();
			bindAdapter();
			updateDetails();
		}
		
	}
	
}
