/*
 * Shows a player's achievements in a grid. buildAchievementItems turns each ListEntry of the
 * UserInfo held in callback into a ListItem, with the value as text, the label as title and the
 * drawable named "ach_<key>" as icon, then sorts them by the date in the text. initView gives that
 * list to an AchievementListAdapter and hands the same adapter to the click listener. onCreate
 * must run before initView, because it sets the context that item building and the adapter use.
 */
package com.game.fishing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;

import com.game.mrr.gui_helpers.AchievementListAdapter;
import com.game.mrr.gui_helpers.BaseFragment;
import com.game.mrr.gui_helpers.ExpandableHeightGridView;
import com.game.mrr.gui_helpers.ListEntry;
import com.game.mrr.gui_helpers.ListItem;
import com.game.mrr.gui_helpers.UserInfo;
import com.game.mrr.gui_helpers.popup.TooltipPopup;
import com.game.mrr.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists the achievements from the UserInfo handed over as callback, oldest first.
 */
public class AchievementsFragment extends BaseFragment {

	private Context context;
	TooltipPopup tooltip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getContext();

		tooltip = new TooltipPopup(context);

	}

	@Override
	public int getLayoutResId() {
		return R.layout.userpage_fragment_achiv;
	}

	@Override
	public View initView(View view) {

		ExpandableHeightGridView achievementList = (ExpandableHeightGridView) view
				.findViewById(R.id.userpage_achivementlist);
		TextView emptyView = (TextView) view.findViewById(R.id.empty_text);
		// The grid shows this text instead of items when the adapter holds no entries.
		emptyView.setText("нет достижений");
		achievementList.setEmptyView(emptyView);
		AchievementListAdapter achievementsAdapter = new AchievementListAdapter(
				context, buildAchievementItems());
		achievementList.setExpanded(true);
		achievementList.setAdapter(achievementsAdapter);
		// The listener gets the same adapter, so a clicked position refers to the sorted list.
		achievementList.setOnItemClickListener(new AchievementItemClickListener(
				this, achievementsAdapter));
		return view;
	}

	@Override
	public void setupViews() {

	}

	@Override
	public void onServerCommand(String event, String[] args, String data) {

	}

	private List<ListItem> buildAchievementItems() {
		List<ListItem> all = new ArrayList<ListItem>();
		// callback must be a UserInfo here, or the cast throws ClassCastException.
		for (ListEntry entry : ((UserInfo) callback).entries) {
			ListItem item = new ListItem();
			item.text = entry.value;
			item.title = entry.label;
			item.type = ListItem.ItemType.Achivement;
			// The icon is found by resource name, for example key "first" looks up the drawable
			// "ach_first" in this package.
			int id = context.getResources().getIdentifier(
					String.format("ach_%s", entry.key), "drawable",
					context.getPackageName());

			item.icon = ResourcesCompat.getDrawable(
					context.getResources(), id, null);
			all.add(item);
		}

		// Sorting happens once, after all items are built, so the adapter only ever sees the
		// ordered list.
		Collections.sort(all, new AchievementDateComparator());

		return all;
	}

	private class AchievementDateComparator implements
			java.util.Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate(((ListItem) o1), ((ListItem) o2));
		}

		public int compareByDate(ListItem o1, ListItem o2) {
			// Text must be in dd.MM.yyyy form, such as "05.03.2015". If either date comes back
			// null, the pair compares as equal, and the stable Collections.sort keeps those items
			// in their original order.
			Date d1 = DateUtil.parseDate(o1.text, "dd.MM.yyyy");
			Date d2 = DateUtil.parseDate(o2.text, "dd.MM.yyyy");
			if (d1 != null && d2 != null) {
				return d1.compareTo(d2);
			} else {
				return 0;
			}
		}
	}
}
