/*
 * Holds a bitmap placed with its right edge at ax and its top at ay, draws it there, and hit-tests
 * it with a 10 px margin.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

public class Sprite {
	private Bitmap bitmap;
	private float x, y;

	public Sprite(Bitmap bmp, int ax, int ay) {
		// With a null bitmap nothing is stored, draw does nothing, and contains must not be
		// called.
		if (bmp == null) {
			return;
		} else {
			bitmap = bmp;
			x = (float) (ax - bitmap.getWidth());
			y = ay;
		}
	}

	public Point getPosition() {
		return new Point((int) x, (int) y);
	}

	public synchronized void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

	public synchronized boolean contains(int ax, int ay) {
		return ax >= x - 10 && ax <= x + bitmap.getWidth() + 10 && ay >= y - 10 && ay <= y + bitmap.getHeight() + 10;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
