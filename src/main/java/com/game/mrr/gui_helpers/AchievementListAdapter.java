/*
 * Adapts a list of ListItem rows for an Android list, picking one of three row layouts by each
 * item's type. getView inflates a layout only when no recycled row is given, then bindIcon and
 * bindText fill it. Because getViewTypeCount and getItemViewType report the type, a recycled row
 * always comes from the same layout as its item. The list passed in is kept by reference.
 */
package com.game.mrr.gui_helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.R;

import java.util.List;

public class AchievementListAdapter extends BaseAdapter {
    private Context context; 
    private List<ListItem> items; 
 
    public AchievementListAdapter(Context context, List<ListItem> values){ 
        this.context = context;  
        this.items = values;
    } 
     
    /**
     * Количество элементов
     */
    @Override 
    public int getCount() { 
        return items.size(); 
    } 
 
    /**
     * Элемент по позиции
     */
    @Override 
    public Object getItem(int position) { 
        return items.get(position); 
    } 
 
    /**
     * Идентификатор по позиции (всегда 0)
     */
    @Override 
    public long getItemId(int position) { 
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0; 
    } 

    /**
     * Количество типов разметки, чтобы View переиспользовались только для элементов своего типа
     */
    @Override
    public int getViewTypeCount() {
        // One view type per ItemType constant; a new constant raises this count and needs its own
        // case in getView, or convertView stays null and bindIcon fails.
        return ListItem.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal runs from 0 to values().length - 1, the range the count above allows; a
        // Progress item gives 2.
        return ((ListItem) getItem(position)).type.ordinal();
    }
 
    /**
     * Вывод элемента
     */
    @SuppressLint("InflateParams") 
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
        ListItem item = (ListItem) getItem(position); 
                 
        // A non-null convertView already has this item's layout, since rows are recycled only
        // within the same view type.
        if (convertView == null) { 
            LayoutInflater inflater = LayoutInflater.from(context);
             
            switch (item.type) { 
            case Achivement: 
                // With a null root, the layout parameters on the inflated layout's root are not
                // applied.
                convertView = inflater.inflate(R.layout.userpage_achiv_item, null); 
                break; 
                 
            case Rang: 
                convertView = inflater.inflate(R.layout.userpage_rank_item, null); 
                break; 
                 
            case Progress: 
            	convertView = inflater.inflate(R.layout.userpage_achivprogress_item, null); 
                break; 
            } 
        } 
         
        bindIcon(convertView, item); 
         
        bindText(convertView, item); 
         
        return convertView; 
    } 
     
    /**
     * Связывание иконки с элементом списка по его типу
     */
    private void bindIcon (View rowView, ListItem item) {
    	// The switch below replaces this view for every type, since each layout keeps its icon
    	// under its own id: achive_icon, rank_icon or icon.
    	ImageView icon = item.type == ListItem.ItemType.Achivement ? 
                (ImageView) rowView.findViewById(R.id.achive_icon) 
                : (ImageView) rowView.findViewById(R.id.rank_icon); 
        
        switch (item.type) {
        case Achivement:
        	icon = (ImageView) rowView.findViewById(R.id.achive_icon);
        	break;
        	
        case Rang:
        	icon = (ImageView) rowView.findViewById(R.id.rank_icon);
        	break;
        	
        case Progress:
        	icon = (ImageView) rowView.findViewById(R.id.icon);
        	break;
        }

        // A null icon clears the image.
        icon.setImageDrawable(item.icon); 
    }
    
    /**
     * Связывание надписей с элементом списка по его типу
     */
    private void bindText (View rowView, ListItem item) {
    	// Achivement rows get no text here, only their icon; Rang fills one label and Progress
    	// three.
    	switch (item.type) { 
        case Rang: 
        	((TextView)rowView.findViewById(R.id.rank_text)).setText(item.title); 
            break; 
            
        // Progress needs args to hold at least two values, shown first and second; args {3, 10}
        // make the third label read "прогресс: 3/10".
        case Progress: 
        	((TextView)rowView.findViewById(R.id.title)).setText(item.title);
  		  	((TextView)rowView.findViewById(R.id.text)).setText(item.text); 
  		  	((TextView)rowView.findViewById(R.id.text2)).setText(String.format("прогресс: %s/%s", item.args[0], item.args[1])); 
            break; 
        } 
    }
}
