/*
 * Builds a player's page from a UserInfo held in the inherited callback field. initView reads exp,
 * karma, wins, team and tags from it, fills the text views and a rank grid, and attaches a
 * listener to each stat image and text. All those listeners write to the one TooltipPopup made in
 * onCreate.
 */
package com.game.fishing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.gui_helpers.AchievementListAdapter;
import com.game.mrr.gui_helpers.BaseFragment;
import com.game.mrr.gui_helpers.ExpandableHeightGridView;
import com.game.mrr.gui_helpers.ListItem;
import com.game.mrr.gui_helpers.UserInfo;
import com.game.mrr.gui_helpers.popup.TooltipPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows player stats from the UserInfo handed over as callback; each stat's image and text show
 * the same tooltip label.
 */
public class UserPageMainFragment extends BaseFragment {

    /**
     * Kept from onCreate for buildRankList, which loads the rank icon through it.
     */
    private Context context;

    /**
     * Package-private so that the click listeners can set its text and show it; it is null until
     * onCreate runs.
     */
    TooltipPopup tooltip;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        tooltip = new TooltipPopup(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.userpage_fragment_main;
    }

    @Override
    public View initView(View view) {
        // The layout must define each of these ids with these view types, because the calls below
        // use the views without a null check.
        TextView exp = (TextView) view.findViewById(R.id.userpage_exp);
        TextView karma = (TextView) view.findViewById(R.id.userpage_karma);
        TextView wins = (TextView) view.findViewById(R.id.userpage_wins);
        TextView team = (TextView) view.findViewById(R.id.userpage_team);
        ExpandableHeightGridView rankList = (ExpandableHeightGridView) view.findViewById(R.id.userpage_rank);

        ImageView exp_image = (ImageView) view.findViewById(R.id.userpage_exp_image);
        exp_image.setOnClickListener(new ExpImageClickListener(this));

        ImageView karma_image = (ImageView) view.findViewById(R.id.userpage_karma_image);
        karma_image.setOnClickListener(new KarmaImageClickListener(this));

        ImageView team_image = (ImageView) view.findViewById(R.id.userpage_team_image);
        team_image.setOnClickListener(new TeamImageClickListener(this));

        ImageView wins_image = (ImageView) view.findViewById(R.id.userpage_wins_image);
        wins_image.setOnClickListener(new WinsImageClickListener(this));


        TextView empty = (TextView) view.findViewById(R.id.empty_text);
        // Ranks are read when the view is made; later changes to the ranks appear only
        // after the view is rebuilt.
        AchievementListAdapter adapter = new AchievementListAdapter(getContext(), buildRankList());
        // When there are no tags, the grid shows the empty text view instead.
        rankList.setEmptyView(empty);
        rankList.setExpanded(true);
        rankList.setAdapter(adapter);
        rankList.setOnItemClickListener(new RankItemClickListener(this, adapter));

        // Set data
        exp.setText(String.valueOf(((UserInfo) callback).exp));
        exp.setOnClickListener(new ExpTextClickListener(this));

        karma.setText(String.valueOf(((UserInfo) callback).karma));
        karma.setOnClickListener(new KarmaTextClickListener(this));

        wins.setText(String.valueOf(((UserInfo) callback).wins));
        wins.setOnClickListener(new WinsTextClickListener(this));

        team.setText(String.valueOf(((UserInfo) callback).team));
        team.setOnClickListener(new TeamTextClickListener(this));

        return view;
    }

    @Override
    public void setupViews() {

    }

    /**
     * No server command changes this page; everything shown comes from callback when the view is
     * made.
     */
    @Override
    public void onServerCommand(String action, String[] extras, String payload) {

    }

    /**
     * Turns each tag into one rank item with the tag as its title, empty text and the same rank
     * icon; tags a and b give two items, in that order.
     */
    private List<ListItem> buildRankList() {

        List<ListItem> items = new ArrayList<>();

        for (String item : ((UserInfo) callback).tags) {
            ListItem li = new ListItem();
            li.type = ListItem.ItemType.Rang;
            li.title = item;
            li.text = "";
            li.icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.rank, null);

            items.add(li);
        }

        return items;
    }
}
