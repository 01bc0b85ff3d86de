package com.game.mrr.items;

/**
 * One slot per item kind. A null slot means nothing of that kind is held, so readers must
 * null-check each field.
 */
public class Inventory {
	public Rod tool = null;
	public Reel weapon = null;
	public FishingLine fish = null;
	public Hook supplies = null;
	public Bait consumable = null;
}
