/*
 * Plain holder for a key, a display label and a value, all strings.
 */
package com.game.mrr.gui_helpers;

public class ListEntry {
	public String key;
	public String label;
	public String value;
}
