package com.game.mrr.gui_helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * One player as read from the getuserinfo reply. UserPage hands it to its fragments as their
 * callback.
 */
public class UserInfo implements FragmentCallback {
	public String name;
	public boolean premium;
	public int exp;
	public int karma;
	public int wins;
	public int likes;
	public String team;
	/** Ranks, shown in the rank grid */
	public List<String> tags = new ArrayList<String>();
	/** Achievements received */
	public List<ListEntry> entries = new ArrayList<ListEntry>();
	/** Sent with "like/"; players are addressed by name */
	public String id;

	public UserInfo(String name, boolean premium, int exp, int karma, int wins, int likes, String team) {
		this.name = name;
		this.premium = premium;
		this.exp = exp;
		this.karma = karma;
		this.wins = wins;
		this.likes = likes;
		this.team = team;
		this.id = name;
	}
}
