/*
 * Handles a tap on a row of the target fragment's grid by fetching that row's ListItem from the
 * fragment's adapter by position.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.gui_helpers.ListItem;

class TargetItemClickListener implements AdapterView.OnItemClickListener {

    final UserPageTargetFragment fragment;

    TargetItemClickListener(UserPageTargetFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) fragment.adapter.getItem(position);
    }
}
