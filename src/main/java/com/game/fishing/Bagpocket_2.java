/*
 * Lists the food entries GaugeBar holds, each a name and a value joined by '#', and lets the
 * player eat one. setupList builds rows from buildFoodList and attaches FoodClickListener; a
 * successful tap consumes the entry in GaugeBar, saves the eat array and hunger through
 * GameSettings, and calls setupList again to rebuild the list. Server commands are ignored, and
 * any broadcast message returns to Auth.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.mrr.effects.GaugeBar;
import com.game.mrr.gui_helpers.NotificationQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//рюкзак. отображает актуальные в данный момент запасы еды.
//еда заново не запрашивается при каждом посещении это активити, а берётся из синглетона GaugeBar.
public class Bagpocket_2 extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagpocket_2);
		setupList();
	}
	
	@Override
	protected void onServerCommand(String command, String[] arguments, String allText)
	{
		
	}
	
	@Override
	protected void onBroadcastMessage(String text)
	{
		dismissWaitDialog();
		
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Maps a localized food name to its description string; a name matching none of the four
	 * returns an empty string.
	 */
	private String getFoodDescription(String foodName)
	{
		String foodDescription = "";
		
		if(foodName.equals(getString(R.string.bag_sausage)))
		{
			foodDescription = getString(R.string.bag_sausage2);
		}

		if(foodName.equals(getString(R.string.bag_canned)))
		{
			foodDescription = getString(R.string.bag_canned2);
		}

		if(foodName.equals(getString(R.string.bag_cheese)))
		{
			foodDescription = getString(R.string.bag_cheese2);
		}
		
		if(foodName.equals(getString(R.string.bag_bread)))
		{
			foodDescription = getString(R.string.bag_bread2);
		}
		
		return foodDescription;
	}
	
	private void setupList()
	{
		ListView foodList = (ListView) this.findViewById(R.id.bagpocket_2_listofitems);
		ListAdapter adapter = new SimpleAdapter(this, buildFoodList(), R.layout.shop2row, new String[]
				{ "name", "kall" }, new int[]
				{ R.id.shop2row_bigtext, R.id.shop2row_smolltext });
		
		foodList.setAdapter(adapter);
		// A fresh adapter is set after each meal; setSelection(0) scrolls back to the first row.
		foodList.setSelection(0);
		foodList.setOnItemClickListener(new FoodClickListener());
	}
	
	private List<Map<String, String>> buildFoodList()
	{
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		
		if(GaugeBar.getItemCount() > 0)
		{
			for(String foodItem : GaugeBar.getItems())
			{
				if(foodItem != null)
				{
					Map<String, String> m = new HashMap<String, String>();
					
					// Entries are split on '#': "Bread#25" gives the name Bread and the text
					// bag_foodvalue followed by 25%; an entry with no '#' throws on fields[1].
					String[] fields = foodItem.split("\\#");
					m.put("name", fields[0]);
					m.put("kall", getString(R.string.bag_foodvalue).concat(fields[1]).concat("%"));
					
					data.add(m);
				}
			}
		}else{
			
			// With no food a single hint row is shown; taps on it are caught by the item-count
			// check in FoodClickListener.
			Map<String, String> m = new HashMap<String, String>();
			m.put("name", getString(R.string.bag_needfood));
			m.put("kall", " ");
			data.add(m);
		}
		
		return data;
	}
	
	private class FoodClickListener implements AdapterView.OnItemClickListener
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if(GameSettings.effectsEnabled){soundPlayer.click.accept(GameSettings.soundVolume);}
			if(GaugeBar.getItemCount() <= 0)
			{
				NotificationQueue.showToast(context, getString(R.string.bag_eatbackpack), 1500);
			}else{
				// Eating is refused while the gauge is above 98.0.
				if(GaugeBar.getValue() > 98.0F)
				{
					NotificationQueue.showToast(context, getString(R.string.bag_cant_eat), 1500);
				}else{
					
					// Position indexes GaugeBar's item list directly, the same list the rows were
					// built from.
					String foodItem = GaugeBar.getItems().get(position);
					String[] fields = foodItem.split("\\#");
					String foodName = fields[0];
					String foodDescription = getFoodDescription(foodName);
					
					NotificationQueue.showToast(context, getString(R.string.bag_eat).concat(foodDescription), 1500);
					// Consumed before saving so the stored eat array and hunger include this meal,
					// then the list is rebuilt from the updated items.
					GaugeBar.consumeItem(position);
					GameSettings.saveEatArray(context);
					GameSettings.saveHunger(context);
					setupList();
				}
			}
		}
		
	}
	
}
