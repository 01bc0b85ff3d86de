/*
 * Holds a shared gauge value from 0 to 100, starting at 20, plus up to ten item strings. decay
 * lowers the value, and consumeItem raises it. draw paints a back bitmap at (8,500), then a fill
 * bitmap over it clipped to a width proportional to the value. Both bitmaps must first be set
 * through setBitmaps.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GaugeBar {
	private static Bitmap fillBitmap;
	private static Bitmap backBitmap;

	private static float value = 20;
	private static List<String> items = new ArrayList<String>();
	private static RectF clipRect = new RectF();

	public static synchronized void setBitmaps(Bitmap fill, Bitmap back) {
		fillBitmap = fill;
		backBitmap = back;
	}

	public static synchronized void setValue(float num) {
		value = num;
		if (value > 100) {
			value = 100;
		}
		if (value < 0) {
			value = 0;
		}
	}

	public static synchronized float getValue() {
		return value;
	}

	public static synchronized void consumeItem(int index) {
		if (items.size() > index) {
			// The item's second '#'-separated field must be an integer. For "x#15" at value 90 the
			// sum is 105, which is capped to 100, and the item is removed.
			value += Integer.parseInt(items.get(index).split("\\#")[1]);
			value = value > 100 ? 100 : value;

			items.remove(index);
		}
	}

	public static synchronized int getItemCount() {
		return items.size();
	}

	public static synchronized void addItem(String item) {
		if (items.size() < 10) {
			items.add(item);
		}
	}

	/**
	 * The live list is returned, and setItems stores its list as given, bypassing the ten-item
	 * cap.
	 */
	public static synchronized List<String> getItems() {
		return items;
	}

	public static synchronized void setItems(List<String> values) {
		items = values;
	}

	public static synchronized void decay() {
		// At 0.15 per call, a full gauge empties after about 667 calls.
		value = value - 0.15f;
		if (value < 0) {
			value = 0;
		}
	}

	public static synchronized void draw(Canvas canvas, int x, int y) {
		if (backBitmap != null && fillBitmap != null) {
			// A value of 100 maps to 133 px and 50 maps to 66.5 px, never wider than the back
			// bitmap.
			float rx = value * 1.33f;
			if (rx > backBitmap.getWidth()) {
				rx = backBitmap.getWidth();
			}
			if (rx < 0) {
				rx = 0;
			}

			canvas.drawBitmap(backBitmap, 8, 500, null);
			canvas.save();
			clipRect.set(8, 500, rx + 8, 541);
			canvas.clipRect(clipRect);
			canvas.drawBitmap(fillBitmap, 8, 500, null);
			canvas.restore();
		}
	}

	public static synchronized void recycle() {
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if (fillBitmap != null) {
			fillBitmap.recycle();
			fillBitmap = null;
		}
	}
}
