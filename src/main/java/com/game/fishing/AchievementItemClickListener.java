/*
 * Shows a tooltip over a tapped achievement row. The row's ListItem is fetched from the adapter by
 * position, and its title and text are joined with fixed words into the owning fragment's shared
 * tooltip.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.gui_helpers.AchievementListAdapter;
import com.game.mrr.gui_helpers.ListItem;

/**
 * Listener for achievement item click
 */
class AchievementItemClickListener implements AdapterView.OnItemClickListener {

    final AchievementsFragment owner;
    final AchievementListAdapter adapter;

    AchievementItemClickListener(AchievementsFragment owner, AchievementListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is used on the adapter directly, so it must index the adapter's
            // rows one to one.
            ListItem item = (ListItem) adapter.getItem(position);
            owner.tooltip.setText("\u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u0435 " + item.title + " \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u043e " + item.text);
            owner.tooltip.showOnViewDelayed(view);
    }
}
