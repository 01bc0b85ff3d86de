/*
 * Holds the player's game state in static fields and fills it from a save string. parseSaveData
 * splits the string into "/"-separated records of "|"-separated fields, matches the first field as
 * a key and overwrites the matching state, and reset restores the defaults. The getters are
 * synchronized and return the stored arrays and Inventory themselves, so callers read and change
 * the shared state directly. isDataLoaded and getTackleKind read the equipped set in collectSpin,
 * which comes from the CollectSpin record.
 */
package com.game.fishing;

import com.game.mrr.effects.TackleKind;
import com.game.mrr.items.Bait;
import com.game.mrr.items.FishingLine;
import com.game.mrr.items.Inventory;
import com.game.mrr.items.Hook;
import com.game.mrr.items.Rod;
import com.game.mrr.items.Reel;

public class GameState {

	private static String playerName = "", pinCode = "", location = "0.База";
	private static int money = 0;
	private static int experience = 0;
	private static boolean echoLotEnabled = false, statusEnabled = false;

	/**
	 * Ten slots for each item kind, indexed as in their save records, where a null slot is empty.
	 */
	private static Rod[] rods = new Rod[10];
	private static Reel[] reels = new Reel[10];
	private static FishingLine[] fishingLines = new FishingLine[10];
	private static Hook[] hooks = new Hook[10];
	private static Bait[] baits = new Bait[10];
	private static Inventory collectSpin = new Inventory();
	/**
	 * Raw strings from pSadok (50), Put (10) and pSumka (10).
	 */
	private static String[] keepnet = new String[50];
	private static String[] putItems = new String[10];
	private static String[] bag = new String[10];

	/**
	 * Fresh arrays replace the old ones, so arrays fetched earlier through getters keep their old
	 * contents.
	 */
	public static void reset() {
		playerName = "";
		money = 0;
		location = "0.База";
		echoLotEnabled = false;
		experience = 0;
		statusEnabled = false;
		rods = new Rod[10];
		reels = new Reel[10];
		fishingLines = new FishingLine[10];
		hooks = new Hook[10];
		baits = new Bait[10];
		collectSpin = new Inventory();
		keepnet = new String[50];
		putItems = new String[10];
		bag = new String[10];
	}

	public synchronized static String[] getBag() {
		return bag;
	}

	public synchronized static boolean isEchoLotEnabled() {
		return echoLotEnabled;
	}

	public synchronized static String getPlayerName() {
		return playerName;
	}

	public synchronized static int getMoney() {
		return money;
	}

	public synchronized static void setMoney(int _money) {
		money = _money;
	}

	public synchronized static int getExperience() {
		return experience;
	}

	public synchronized static Rod[] getRods() {
		return rods;
	}

	public synchronized static Reel[] getReels() {
		return reels;
	}

	public synchronized static FishingLine[] getFishingLines() {
		return fishingLines;
	}

	public synchronized static Hook[] getHooks() {
		return hooks;
	}

	public synchronized static Bait[] getBaits() {
		return baits;
	}

	public synchronized static Inventory getCollectSpin() {
		return collectSpin;
	}

	public synchronized static String[] getKeepnet() {
		return keepnet;
	}

	// get items count in array
	public synchronized static int countNonNull(String[] data) {
		// Counts the non-null slots, for example {"a", null, "b"} gives 2 and an all-null array
		// gives 0.
		int i = 0;
		for (int j = 0; j < data.length; j++) {
			if (data[j] != null)
				i += 1;
		}
		return i;
	};

	/**
	 * True only when all five equipped slots and their names are set. getTackleKind checks this
	 * before it reads hook.name.
	 */
	public synchronized static boolean isDataLoaded() {
		return (collectSpin.rod != null && collectSpin.reel != null
				&& collectSpin.fishingLine != null && collectSpin.hook != null
				&& collectSpin.bait != null
				&& collectSpin.rod.name != null
				&& collectSpin.reel.name != null
				&& collectSpin.fishingLine.name != null
				&& collectSpin.hook.name != null && collectSpin.bait.name != null);
	}

	// get active bottom type according to terminal equipped
	public synchronized static TackleKind getTackleKind() {
		// Stays NOTHING until all five equipped parts and their names are loaded.
		TackleKind actualkind = TackleKind.NOTHING;
		if (isDataLoaded()) {
			// "Fider", "Fider 2" and "Fider 3" give DONKA, and any other hook name gives POPL. For
			// example, "Fider 4" yields POPL. The single | evaluates all three comparisons but
			// gives the same result as ||.
			actualkind = (getCollectSpin().hook.name.equals("Fider")
					| getCollectSpin().hook.name.equals("Fider 2") | getCollectSpin().hook.name
					.equals("Fider 3")) ? TackleKind.DONKA : TackleKind.POPL;
		}
		return actualkind;
	}

	// load game state object
	public synchronized static void parseSaveData(String _data) {
		// PARSE GAME DATA
		String[] records = _data.split("\\/");
		for (int i = 0; i < records.length; i++) {
			String[] fields = records[i].split("\\|");
			// A record with only a key is skipped. An unknown key changes nothing, and a key
			// repeated in a later record overwrites the earlier value.
			if (fields.length > 1) {
				if (fields[0].equals("plname")) {
					playerName = fields[1];
				}
				if (fields[0].equals("pin")) {
					pinCode = fields[1];
				}
				if (fields[0].equals("money")) {
					// Integer.parseInt throws NumberFormatException on non-numeric text, and
					// fields applied from earlier records stay set.
					money = Integer.parseInt(fields[1]);
				}
				if (fields[0].equals("location")) {
					location = fields[1];
				}
				if (fields[0].equals("echolot")) {
					// Only the exact text "true" enables it, and anything else sets false.
					echoLotEnabled = fields[1].equals("true");
				}
				if (fields[0].equals("experiance")) {
					experience = Integer.parseInt(fields[1]);
				}
				if (fields[0].equals("pStatus")) {
					statusEnabled = fields[1].equals("true");
				}
				// ======================= ITEMS =========================
				if (fields[0].equals("pUdocki")) {
					// Item records need ten slot fields after the key, and the text "null" empties
					// a slot. With fewer than eleven fields the loop throws
					// ArrayIndexOutOfBoundsException.
					for (int y = 0; y < 10; y++) {
						if (!fields[y + 1].equals("null")) {
							// Field order is name, then field 1 to the fourth argument, fields 2
							// and 3 to the second and third, and field 4 last. For example,
							// "X#5#7#9#y" gives Rod("X", 7, 9, 5, "y").
							String[] itemFields = fields[y + 1].split("\\#");
							rods[y] = new Rod(itemFields[0], Integer
									.parseInt(itemFields[2]), Integer
									.parseInt(itemFields[3]), Integer
									.parseInt(itemFields[1]), itemFields[4]);
						} else
							rods[y] = null;
					}
				}
				// Uses the same five-field layout and argument order as pUdocki, as do pLeski and
				// pKruchki below.
				if (fields[0].equals("pKatushki")) {
					for (int y = 0; y < 10; y++) {
						if (!fields[y + 1].equals("null")) {
							String[] itemFields = fields[y + 1].split("\\#");
							reels[y] = new Reel(itemFields[0], Integer
									.parseInt(itemFields[2]), Integer
									.parseInt(itemFields[3]), Integer
									.parseInt(itemFields[1]), itemFields[4]);
						} else
							reels[y] = null;
					}
				}
				if (fields[0].equals("pLeski")) {
					for (int y = 0; y < 10; y++) {
						if (!fields[y + 1].equals("null")) {
							String[] itemFields = fields[y + 1].split("\\#");
							fishingLines[y] = new FishingLine(itemFields[0], Integer
									.parseInt(itemFields[2]), Integer
									.parseInt(itemFields[3]), Integer
									.parseInt(itemFields[1]), itemFields[4]);
						} else
							fishingLines[y] = null;
					}
				}
				if (fields[0].equals("pKruchki")) {
					for (int y = 0; y < 10; y++) {
						if (!fields[y + 1].equals("null")) {
							String[] itemFields = fields[y + 1].split("\\#");
							hooks[y] = new Hook(itemFields[0], Integer
									.parseInt(itemFields[2]), Integer
									.parseInt(itemFields[3]), Integer
									.parseInt(itemFields[1]), itemFields[4]);
						} else
							hooks[y] = null;
					}
				}
				if (fields[0].equals("pNagivki")) {
					for (int y = 0; y < 10; y++) {
						if (!fields[y + 1].equals("null")) {
							String[] itemFields = fields[y + 1].split("\\#");
							// Four fields only. For example, "X#5#7#y" gives Bait("X", 7, 5,
							// "y").
							baits[y] = new Bait(itemFields[0], Integer
									.parseInt(itemFields[2]), Integer
									.parseInt(itemFields[1]), itemFields[3]);
						} else
							baits[y] = null;
					}
				}
				// Fields 1 to 5 are rod, reel, fishingLine, hook and bait, in that order. A
				// "null" in any of them makes isDataLoaded false.
				if (fields[0].equals("CollectSpin")) {
					if (!fields[1].equals("null")) {
						String[] itemFields = fields[1].split("\\#");
						collectSpin.rod = new Rod(itemFields[0], Integer
								.parseInt(itemFields[2]), Integer
								.parseInt(itemFields[3]), Integer
								.parseInt(itemFields[1]), itemFields[4]);
					} else
						collectSpin.rod = null;

					if (!fields[2].equals("null")) {
						String[] itemFields = fields[2].split("\\#");
						collectSpin.reel = new Reel(itemFields[0], Integer
								.parseInt(itemFields[2]), Integer
								.parseInt(itemFields[3]), Integer
								.parseInt(itemFields[1]), itemFields[4]);
					} else
						collectSpin.reel = null;

					if (!fields[3].equals("null")) {
						String[] itemFields = fields[3].split("\\#");
						collectSpin.fishingLine = new FishingLine(itemFields[0], Integer
								.parseInt(itemFields[2]), Integer
								.parseInt(itemFields[3]), Integer
								.parseInt(itemFields[1]), itemFields[4]);
					} else
						collectSpin.fishingLine = null;

					if (!fields[4].equals("null")) {
						String[] itemFields = fields[4].split("\\#");
						collectSpin.hook = new Hook(itemFields[0], Integer
								.parseInt(itemFields[2]), Integer
								.parseInt(itemFields[3]), Integer
								.parseInt(itemFields[1]), itemFields[4]);
					} else
						collectSpin.hook = null;

					// Bait uses the four-field layout, like pNagivki.
					if (!fields[5].equals("null")) {
						String[] itemFields = fields[5].split("\\#");
						collectSpin.bait = new Bait(itemFields[0],
								Integer.parseInt(itemFields[2]), Integer
										.parseInt(itemFields[1]), itemFields[3]);
					} else
						collectSpin.bait = null;

				}
				// Needs 50 slot fields, kept as raw strings without parsing.
				if (fields[0].equals("pSadok")) {
					for (int y = 0; y < 50; y++) {
						if (!fields[y + 1].equals("null")) {
							keepnet[y] = fields[y + 1];
						} else
							keepnet[y] = null;
					}
				}
				if (fields[0].equals("Put")) {
					for (int y = 0; y < 10; y++) {
						// Each slot is read inside try, so a short record fills what is present
						// and leaves later slots unchanged. For example, "Put|a|b" sets slots 0
						// and 1 and skips 2 to 9.
						try {
							if (!fields[y + 1].equals("null")) {
								putItems[y] = fields[y + 1];
							} else
								putItems[y] = null;
						} catch (Exception e) {
						}
					}
				}
				if (fields[0].equals("pSumka")) {
					for (int y = 0; y < 10; y++) {
						// Like the item lists but unlike Put, this record must carry all ten
						// slots.
						if (!fields[y + 1].equals("null"))
							bag[y] = fields[y + 1];
						else
							bag[y] = null;
					}
				}
			}
		}
	}
}
