/*
 * Keeps one shared fish badge with a catch count. start adds a catch, pop removes one, bounce
 * moves the badge up and down over time, and draw paints it at the right edge with the count
 * beside it. All state is static and every method locks the class, so there is one badge per
 * class. hitTest reads the position stored by the last draw, so it matches only after draw has
 * run.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BounceCounter {
	private static boolean active = false, rising;
	private static Matrix matrix = new Matrix();
	private static Bitmap bitmap;
	private static float angle, drift;
	private static int frame;
	private static float pivot, bounce, tilt;
	private static int drawX, drawY;

	/**
	 * The shown count stays between 0 and 99, and drops to 0 only through release.
	 */
	private static int count = 0;

	public static synchronized void start(Bitmap fish) {
		if (fish == null) {
			return;
		} else {
			// The first fish bitmap is kept, and later ones are not stored while a badge exists.
			if (bitmap == null) {
				bitmap = fish;
			}

			angle = 0;
			drift = 0;
			bounce = 0;
			pivot = 0;
			frame = 0;
			tilt = 0;

			rising = true;

			if (count < 99) {
				count++;
			}
		}
	}

	public static synchronized void pop() {
		if (bitmap == null) {
			return;
		}

		angle = 0;
		drift = 0;
		bounce = 0;
		pivot = bitmap.getHeight() / 2;
		frame = 0;
		tilt = 0;

		rising = true;

		// Dropping the last catch recycles the bitmap and zeroes the count, which hides the badge.
		if (count > 1) {
			count--;
		} else {
			release();
		}
	}

	public static synchronized void bounce(float seconds) {
		if (bitmap == null) {
			return;
		} else {
			if (rising) {
				// The badge moves 10 px per second between 0 and 5, so each leg takes half a
				// second; a call with seconds 0.2 adds 2.
				bounce += (float) (5 * 2) * seconds;
				if (bounce >= 5) {
					rising = false;
					bounce = 5;
				}
			} else {
				bounce -= (float) (5 * 2) * seconds;
				if (bounce <= 0) {
					rising = true;
					bounce = 0;
				}
			}
		}
	}

	public static synchronized void draw(Canvas canvas, int x, int y) {
		if (bitmap == null)
			return;

		// A 40 px tall bitmap on a 480 px canvas gives drawX 452 and drawY 124.
		drawX = canvas.getWidth() - bitmap.getHeight() / 2 - 8;
		drawY = bitmap.getHeight() + bitmap.getHeight() + bitmap.getHeight() / 2 + 24;

		matrix.reset();
		matrix.setRotate(angle, bitmap.getHeight() / 2, bitmap.getHeight() / 2);

		canvas.drawBitmap(bitmap, (float) (drawX - bitmap.getWidth() / 2), drawY - bitmap.getHeight() / 2 + bounce, null);

		Paint pnt = new Paint();

		pnt.setColor(Color.WHITE);
		pnt.setTextSize(canvas.getWidth() < 360 ? 10 : 20);
		pnt.setShadowLayer(1, 1, 3, Color.BLACK);

		canvas.drawText(String.valueOf(count), drawX - bitmap.getHeight() / 2 - pnt.measureText(String.valueOf(count)) / 2, drawY + bitmap.getHeight()
				/ 2 + bounce + pnt.descent(), pnt);
	}

	public static synchronized void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		count = 0;
	}

	public static synchronized boolean hitTest(int x, int y) {
		if (bitmap == null) {
			return false;
		} else {

			// The box starts 10 px beyond half the height and spans the bitmap plus 10 px, shifted
			// down by bounce like the drawing.
			int left = drawX - bitmap.getHeight() / 2 - 10; // magic numbers
			int top = drawY - bitmap.getHeight() / 2 - 10; // magic numbers

			if (x >= left && x <= left + bitmap.getWidth() + 10 && y >= top + bounce && y <= top + bounce + bitmap.getHeight() + 10) {
				return true;
			} else {
				return false;
			}
		}
	}
}
