/*
 * Scrolls two single-line messages leftward, each on a translucent band: topText on red and
 * bottomText on black. Each draw moves every message 2 px left from x = 160 and clears it once it
 * has fully left the screen. draw must therefore run every frame for the text to move. Both
 * setters share one Paint and restart their message at 160.
 */
package com.game.mrr.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class MessageTicker {
	private static String topText = "";
	private static String bottomText = "";
	private static float topX = 160;
	private static float bottomX = 160;
	private static Paint paint = new Paint();
	private static Rect textBounds = new Rect();

	public static synchronized void draw(Canvas canvas) {
		if (topText.length() > 0 || bottomText.length() > 0) {
			int topOffsetY = 10;
			paint.setTextSize(canvas.getWidth() < 360 ? 10 : 20);

			if (topText.length() > 0) {
				paint.getTextBounds(topText, 0, topText.length(), textBounds);

				// The topText band starts at 30 plus the text height, so it sits below the
				// bottomText band at y = 20.
				int ty = 20 + textBounds.height() + topOffsetY;

				paint.setColor(Color.RED);
				paint.setAlpha(150);
				canvas.drawRect(0, ty - 3, canvas.getWidth(), ty + textBounds.height() + 3, paint);

				paint.setColor(Color.WHITE);
				// setColor resets alpha, so this text is drawn opaque.
				canvas.drawText(topText, topX, ty + textBounds.height() - paint.descent(), paint);

				topX -= 2;

				// A 300 px wide message is cleared on the 231st draw, when x reaches -302.
				if (topX < 0 - paint.measureText(topText)) {
					topText = "";
					topX = 160;
				}
			}
			if (bottomText.length() > 0) {
				paint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);

				int by = 20; // bottom offset

				paint.setColor(Color.BLACK);
				paint.setAlpha(150);
				canvas.drawRect(0, by - 3, canvas.getWidth(), by + textBounds.height() + 3, paint);

				paint.setColor(Color.WHITE);
				paint.setAlpha(200);
				canvas.drawText(bottomText, bottomX, by + textBounds.height() - paint.descent(), paint);

				bottomX -= 2;

				if (bottomX < 0 - paint.measureText(bottomText)) {
					bottomText = "";
					bottomX = 160;
				}
			}
		}
	}

	public static synchronized void setTopText(String text) {
		paint.setAntiAlias(true);
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);

		// Line breaks become spaces because drawText draws a single line.
		topText = text.replace('\n', ' ').replace('\r', ' ');
		topX = 160;
	}

	public static synchronized void setBottomText(String text) {
		paint.setAntiAlias(true);
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);

		bottomText = text.replace('\n', ' ').replace('\r', ' ');
		bottomX = 160;
	}

	/**
	 * The x positions are left as they are, and each setter resets its own.
	 */
	public static synchronized void clear() {
		topText = "";
		bottomText = "";
	}
}
