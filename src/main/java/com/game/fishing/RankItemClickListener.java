/*
 * Shows a tooltip for a tapped rank row. The ListItem at the clicked position is read from the
 * adapter, and a fixed prefix plus its title is put in the fragment's shared tooltip.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.gui_helpers.AchievementListAdapter;
import com.game.mrr.gui_helpers.ListItem;

/**
 * Listener for rank item click
 */
class RankItemClickListener implements AdapterView.OnItemClickListener {

    final UserPageMainFragment owner;
    final AchievementListAdapter adapter;

    RankItemClickListener(UserPageMainFragment owner, AchievementListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only the title is used, because the rank items built by UserPageMainFragment carry
            // an empty text.
            ListItem item = (ListItem) adapter.getItem(position);
        owner.tooltip.setText("\u0437\u0432\u0430\u043d\u0438\u0435: " + item.title);
        owner.tooltip.showOnViewDelayed(view);
    }
}
