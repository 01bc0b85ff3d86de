/*
 * Keeps a shared fish badge with a catch count near the top right. start adds a catch and drops
 * the badge in from one fish height above. update runs once per frame: it finishes the drop, then
 * after 50 frames rocks the badge between -4 and 4 degrees until six swings end back at 0, and
 * waits again. lock recycles the badge and refuses start until unlock. contains uses the position
 * from the last draw.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SwingCounter {
	private static boolean locked = false;
	private static Matrix matrix = new Matrix();
	private static Bitmap bitmap;
	private static float angle, offsetY, dropStep, dropSpeed;

	private static float swings;
	private static int waitFrames;

	private static boolean swingRight;
	private static int drawX, drawY;
	private static int count = 0;

	public static synchronized void start(Bitmap fish) {
		if (locked || fish == null) {
			return;
		} else {
			if (bitmap == null) {
				bitmap = fish;
			}

			angle = 0;
			dropSpeed = 5f;
			// The drop offsets come from the passed fish even when an earlier bitmap is kept.
			offsetY = -fish.getHeight();
			dropStep = fish.getHeight() / 2;

			waitFrames = 0;

			swings = 0;
			swingRight = true;

			if (count < 99) {
				count++;
			}
		}
	}

	public static synchronized void update() {
		if (bitmap == null) {
			return;
		} else {
			// For a 40 px fish the offset goes -40, -20, -10, -5, -2.5, -1.25, -0.45, then 0, as
			// the step halves down to a floor of 0.8.
			if (offsetY < 0) {
				offsetY += dropStep;
				if (offsetY > 0) {
					offsetY = 0;
				}
				dropStep = dropStep * 0.5f;

				if (dropStep < 0.8) {
					dropStep = 0.8f;
				}
			} else {
				if (waitFrames >= 50) {
					// swings counts turns at ±4; after the sixth, once angle is back at 0, the
					// wait restarts.
					if (swings > 5 && angle == 0) {
						waitFrames = 0;
						swings = 0;
						swingRight = true;
						return;
					}

					if (swingRight) {
						angle += 2;
						if (angle > 2) {
							swingRight = false;
							swings++;
						}
					} else {
						angle -= 2;
						if (angle < -2) {
							swingRight = true;
							swings++;
						}
					}
				} else {
					waitFrames++;
				}
			}
		}
	}

	public static synchronized void draw(Canvas canvas, int x, int y) {
		if (bitmap == null)
			return;

		drawX = canvas.getWidth() - bitmap.getHeight() / 2 - 8;
		// This sits one fish height plus 8 px above BounceCounter's position.
		drawY = bitmap.getHeight() + bitmap.getHeight() / 2 + 16;

		matrix.reset();
		matrix.setTranslate(bitmap.getHeight() / 2, bitmap.getHeight() / 2);
		matrix.setRotate(angle);

		// A rotated copy is made on every draw.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		canvas.drawBitmap(rotated, (float) (drawX - rotated.getHeight() / 2), drawY - rotated.getHeight() / 2 + offsetY, null);

		Paint pnt = new Paint();

		pnt.setColor(Color.WHITE);
		pnt.setTextSize(canvas.getWidth() < 360 ? 10 : 20);
		pnt.setShadowLayer(1, 1, 3, Color.BLACK);

		canvas.drawText(String.valueOf(count), drawX - bitmap.getHeight() / 2 - pnt.measureText(String.valueOf(count)) / 2, drawY + bitmap.getHeight()
				/ 2 + offsetY + pnt.descent(), pnt);
	}

	public static synchronized void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		count = 0;
	}

	public static synchronized void lock() {
		locked = true;
		count = 0;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public static synchronized void unlock() {
		locked = false;
	}

	public static synchronized boolean contains(int x, int y) {
		if (bitmap == null) {
			return false;
		} else {

			int left = drawX - bitmap.getHeight() / 2;
			int top = drawY - bitmap.getHeight() / 2;

			if (x >= left && x <= left + bitmap.getWidth() && y >= top + offsetY && y <= top + offsetY + bitmap.getHeight()) {
				return true;
			} else {
				return false;
			}
		}
	}
}
