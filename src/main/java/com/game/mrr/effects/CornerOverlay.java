/*
 * Draws one bitmap at (10,10) inside a dark stroked frame of the same size, and reports taps on
 * it. setBitmap takes ownership and recycles any earlier bitmap; it needs a non-null bitmap
 * because its size is read at once. clear recycles the bitmap and hides the overlay.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CornerOverlay {
	private static Bitmap bitmap;
	private static Paint paint = new Paint();
	private static Rect bounds = new Rect();

	public static synchronized void draw(Canvas canvas) {
		if (bitmap != null) {
			// The frame is 5 px wide on canvases narrower than 360 px and 10 px otherwise.
			paint.setStrokeWidth(canvas.getWidth() < 360 ? 5 : 10);
			canvas.drawRect(bounds, paint);
			canvas.drawBitmap(bitmap, 10, 10, null);
		}
	}

	public static synchronized void setBitmap(Bitmap bmp) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = bmp;

		bounds.left = 10;
		bounds.top = 10;
		bounds.right = 10 + bitmap.getWidth();
		bounds.bottom = 10 + bitmap.getHeight();

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#ff222f27"));
	}

	public static synchronized void clear() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public static synchronized boolean contains(int x, int y) {
		return bitmap != null && x >= 10 && x <= 10 + bitmap.getWidth() && y >= 10 && y <= 10 + bitmap.getHeight();
	}
}
