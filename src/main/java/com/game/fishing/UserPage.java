/*
 * Shows a player's profile built from a server reply passed in the "userinfo" extra. The string is
 * parsed into a UserInfo, tabs are added, and each tab's fragment class is registered by tab index
 * in tabClasses for FragmentTabAdapter. Selecting a tab moves the pager, gives that fragment the
 * shared handler, sets up its views, shows the tab title as a tooltip and reports a screen view. A
 * successful "like" reply updates the likes count here, while a refused like and every other reply
 * go to the selected tab's fragment. A setup error finishes the page, and an error while handling
 * a reply restarts it with the same intent.
 */
package com.game.fishing;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.gui_helpers.BaseFragment;
import com.game.mrr.gui_helpers.FragmentTabAdapter;
import com.game.mrr.gui_helpers.ListEntry;
import com.game.mrr.gui_helpers.UserInfo;
import com.game.mrr.gui_helpers.popup.TooltipPopup;
import com.game.mrr.util.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserPage extends BaseActivity implements
		TabLayout.OnTabSelectedListener {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentTabAdapter pagerAdapter;
	/**
	 * Maps tab index to fragment class, and is filled by addTab in the same order as the tabs, so
	 * the keys run 0, 1 and sometimes 2.
	 */
	private HashMap<Integer, Class<?>> tabClasses;
	/**
	 * One counter serves as both the TabLayout position and the tabClasses key, which keeps the
	 * two aligned.
	 */
	private int nextTabIndex = 0;

	UserInfo userInfo;

	private TextView likesView;
	private Button likeButton;

	/**
	 * Given to the selected fragment, and taken back (set to null) when its tab is unselected.
	 */
	private Handler pageHandler;
	private TooltipPopup tooltip;

	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_page);
		// The window fills the screen in both directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.CENTER);
		Bundle bundle = this.getIntent().getExtras();
		tooltip = new TooltipPopup(this.context);
		tabClasses = new HashMap<Integer, Class<?>>();
		tracker = this.application.getTracker();
		// setFinishOnTouchOutside exists only from API 11, so older devices skip it; where it is
		// set, a touch outside the window closes the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(true);
		}
		pageHandler = new UserPageHandler(this);
		String infoStr = bundle.getString("userinfo");
		try {
			// Parsing and all view setup share one try, so a malformed info string finishes the
			// activity instead of leaving a half-built page.
			userInfo = parseUserInfo(infoStr);
			tabLayout = (TabLayout) findViewById(R.id.userpage_tabs);
			viewPager = (ViewPager) findViewById(R.id.userpage_pager);
			// Tabs are added before the adapter is created below, because the adapter is given
			// tabClasses as addTab fills it.
			this.addTabs();
			((TextView) this.findViewById(R.id.userpage_name))
					.setText(userInfo.name);
			ImageView premium = (ImageView) this
					.findViewById(R.id.userpage_premium);
			premium.setVisibility(userInfo.premium ? View.VISIBLE
					: View.INVISIBLE);
			premium.setOnClickListener(new PremiumClickListener(this));
			likeButton = (Button) this.findViewById(R.id.set_like);
			// The like button appears only on another player's page, and on one's own page it is
			// removed from the layout with GONE.
			if (!userInfo.name.equals(GameState.getPlayerName())) {
				likeButton.setVisibility(View.VISIBLE);
				likeButton.setOnClickListener(new LikeClickListener(this));
			} else
				likeButton.setVisibility(View.GONE);
			likesView = (TextView) this.findViewById(R.id.userpage_likes);
			likesView.setText(String.valueOf(userInfo.likes));
			likesView.setOnClickListener(new CreditsClickListener(this));
			this.pagerAdapter = new FragmentTabAdapter(
					getSupportFragmentManager(), tabClasses, userInfo);
			viewPager.setAdapter(pagerAdapter);
			// The pager updates the tab strip, and the tab strip moves the pager through
			// onTabSelected, which keeps the two in step.
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
			tabLayout.setOnTabSelectedListener(this);
		} catch (Exception e) {
			Logger.error(getClass().getSimpleName(), "USERPAGE_LOAD", e);
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Two tabs are always added, and a third progress tab only on the player's own page, so tab
	 * indexes are 0..1 or 0..2.
	 */
	private void addTabs() {
		this.addTab("основная информация", R.drawable.maininfo,
				UserPageMainFragment.class);

		this.addTab("полученные достижения", R.drawable.ach_complite,
				AchievementsFragment.class);

		if (userInfo.name.equals(GameState.getPlayerName())) {
			this.addTab("прогресс достижений", R.drawable.ach_progress,
					UserPageTargetFragment.class);
		}
	}

	/**
	 * The title is stored as the tab's tag, not its text, and onTabSelected reads it back for the
	 * tooltip.
	 */
	private void addTab(String title, int icon, Class cls) {
		tabLayout.addTab(tabLayout.newTab().setIcon(icon).setTag(title),
				nextTabIndex);

		tabClasses.put(nextTabIndex, cls);
		nextTabIndex++;
	}

	/**
	 * Needs at least two '/'-separated sections, and the second holds '|'-separated fields: 0
	 * name, 1 premium, 2, 4, 5 and 7 integers, 3 tags, 6 achievements, and an optional 8 team. For
	 * example, "x/nick|true|5||1|2||3" has no ninth field, so the team becomes the no-team text,
	 * and the empty tags and achievements are skipped.
	 */
	private UserInfo parseUserInfo(String info) {
		String[] sections = info.split("\\/");
		String[] fields = sections[1].split("\\|");
		UserInfo userInfo = new UserInfo(fields[0],
				Boolean.parseBoolean(fields[1]),
				Integer.parseInt(fields[2]),
				Integer.parseInt(fields[4]),
				Integer.parseInt(fields[5]),
				Integer.parseInt(fields[7]),
				(fields.length < 9) ? "не в команде" : 
					(fields[8].equals("_") ? "не в команде" : fields[8]));
				
		// Empty fields are skipped, because splitting an empty string yields one empty entry, and
		// for achievements that entry would have no parts[1].
		if (fields[3].isEmpty() == false)
			userInfo.tags = this.parseTagEntries(fields[3]);
		if (fields[6].isEmpty() == false)
			userInfo.entries = parseAchievements(fields[6]);
		return userInfo;
	}

	private List<ListEntry> parseAchievements(String data) {
		List<ListEntry> entries = new ArrayList<ListEntry>();
		// Entries are separated by '#', and each has three '@'-separated parts: key, label and
		// value. Trailing empty parts are dropped by split, so "a@b@" has only two parts and
		// throws, which onCreate turns into finish().
		String[] entryTexts = data.split("\\#");
		for (String entry : entryTexts) {
			String[] parts = entry.split("\\@");
			ListEntry listEntry = new ListEntry();
			listEntry.key = parts[0];
			listEntry.label = parts[1];
			listEntry.value = parts[2];
			entries.add(listEntry);
		}
		return entries;
	}

	private List<String> parseTagEntries(String data) {
		// Arrays.asList returns a fixed-size list backed by the split array, so adding tags to it
		// later throws.
		return Arrays.asList(data.split("#"));
	}

	@Override
	protected void onServerCommand(String procName, String[] parameters,
			String additional) {
		try {
			// For "like", parameters[1] equal to "not possible" means the like was refused;
			// otherwise parameters[2] is the new likes count and parameters[3] is the number of
			// likes still available.
			if (procName.equals("like")) {
				if (!parameters[1].equals("not possible")) {
					this.likesView.setText(parameters[2]);
					this.showHint(likesView,
							"Вы поставили \"ЗАЧЕТ\". Доступно зачетов:"
									+ parameters[3]);
					// Only a successful like returns here, so a refused like also falls through to
					// the selected fragment.
					return;
				} else
					this.showHint(likesView,
							"Вы не можете поставить \"ЗАЧЕТ\"");
			}
			((BaseFragment) pagerAdapter.getItem(tabLayout
					.getSelectedTabPosition())).onServerCommand(procName,
					parameters, additional);
		} catch (Exception e) {
			e.printStackTrace();
			// Any error, such as a short parameters array or a failed cast, rebuilds the whole
			// page.
			reloadPage();
		}
	}

	@Override
	protected void onBroadcastMessage(String what) {
		// The tooltip is dismissed before finish(), so the popup is not left attached to a closing
		// window; any message text closes the page.
		this.tooltip.dismiss();
		finish();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
		// getItem is called again on each selection, and the handler and setupViews go to whatever
		// fragment it returns.
		BaseFragment fragment = (BaseFragment) pagerAdapter
				.getItem(tab.getPosition());
		this.tooltip.setText((String) tab.getTag());
		this.tooltip.showOnViewDelayed(tabLayout);
		fragment.setHandler(this.pageHandler);
		fragment.setupViews();
		// The screen name is "Image~" plus the fragment's simple class name, so the second tab
		// reports Image~AchievementsFragment.
		this.tracker.setScreenName("Image~" + fragment.getClass().getSimpleName());
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		Logger.info("USERPAGE",
				String.format("SELECTED ID:%s NAME:%s", tab.getPosition(),
						tab.getText()));
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// Only the selected tab's fragment holds the page handler, so replies routed through the
		// handler reach one fragment at a time.
		BaseFragment fragment = (BaseFragment) pagerAdapter
				.getItem(tab.getPosition());
		fragment.setHandler(null);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	/**
	 * Rebuilds the page from the same "userinfo" extra.
	 */
	void reloadPage() {
		finish();
		// Reusing getIntent() keeps every extra, so the new instance parses the same reply again.
		startActivity(getIntent());
	}

}
