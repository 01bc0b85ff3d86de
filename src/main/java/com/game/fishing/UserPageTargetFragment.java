/*
 * Lists progress items received from the server. setupViews asks for the data with a "getachinfo"
 * broadcast while a wait state is shown. onServerCommand parses the reply into ListItems, adds
 * them to the list given to the adapter, and ends the wait.
 */
package com.game.fishing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.game.mrr.gui_helpers.AchievementListAdapter;
import com.game.mrr.gui_helpers.BaseFragment;
import com.game.mrr.gui_helpers.ListItem;
import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.BroadcastSender;

import java.util.ArrayList;
import java.util.List;

public class UserPageTargetFragment extends BaseFragment {
    /**
     * Package-private so that TargetItemClickListener can read items by position.
     */
    AchievementListAdapter adapter;
    private List<ListItem> items;
    /**
     * Becomes true only after a reply is parsed, so a reply without data leaves it false and the
     * next setupViews asks again.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        loaded = false;
        adapter = new AchievementListAdapter(getContext(), items);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.userpage_fragment_target;
    }

    @Override
    public View initView(View view) {
        GridView achList = (GridView) view.findViewById(R.id.userpage_targetlist);
        achList.setAdapter(adapter);

        achList.setOnItemClickListener(new TargetItemClickListener(this));

        return view;
    }

    @Override
    public void setupViews() {
        adapter.notifyDataSetChanged();
        /**
         * Request data only on first load
         */
        if (handler != null && !loaded) {
            // 300: start waiting
            handler.sendEmptyMessage(300);

            BroadcastSender.broadcastPublic(getContext(), "getachinfo");
        }
    }

    @Override
    public void onServerCommand(String action, String[] extras, String payload) {
        /**
         * Since this stage is targets, we need update only on getachinfo action
         */
        if (action.equals("getachinfo") && extras.length > 1 && !extras[1].equals("not possible")) {

            // extras[1] holds rows split by '|', and each row holds fields split by '#': icon
            // suffix, title, text, current and limit. So "7#A#B#3#10" gives icon ach_7 with
            // progress 3 of 10.
            String[] rows = extras[1].split("\\|");

            for (int i = 0; i < rows.length; ++i) {
                // Parsing stops at the first empty row, and the rows after it are not read.
                if (rows[i].isEmpty()) break;

                String[] cols = rows[i].split("\\#");

                ListItem li = new ListItem();
                li.title = cols[1];
                li.text = cols[2];
                int current = Integer.parseInt(cols[3]);
                int limit = Integer.parseInt(cols[4]);

                Drawable icon = AssetUtils.getDrawableByName(getContext(), String.format("ach_%s", cols[0]));
                // An alpha of 150 out of 255 dims the icon; mutate keeps the dimming to this copy.
                icon.mutate().setAlpha(150);
                li.icon = icon;
                li.args = new Object[] { current, limit };
                li.type = ListItem.ItemType.Progress;

                // Rows are appended to those already listed; earlier rows are kept.
                items.add(li);
            }

            loaded = true;
            adapter.notifyDataSetChanged();

            // 301: stop waiting
            handler.sendEmptyMessage(301);

        } else if (action.equals("getachinfo")) {
            // Nothing to list: the wait still ends.
            handler.sendEmptyMessage(301);
        }
    }
}
