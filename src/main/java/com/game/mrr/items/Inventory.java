/*
 * Current equipment, one slot per item type; each slot is null while empty.
 */
package com.game.mrr.items;

public class Inventory {
	public Rod rod = null;
	public Reel reel = null;
	public FishingLine fishingLine = null;
	public Hook hook = null;
	public Bait bait = null;
}
