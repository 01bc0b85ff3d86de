/*
 * Shows a weather icon and, on demand, a card with three values beside it. toggle shows the panel
 * in a waiting state in which a circle pulses around the icon. setValues ends the wait, so the
 * next draw shows the card text. update hides the card 5 s after it appears, or gives up waiting
 * after 15 s. The icon bitmap is static, so all panels share the one most recently constructed.
 */
package com.game.mrr.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class WeatherPanel {
	private String[] values;

	private Paint textPaint;
	private float lineHeight;
	private Rect bounds, textArea;
	private LinearGradient gradient;
	private Paint fillPaint;

	private static Bitmap background;

	private boolean visible, idle;
	private float flashTime, hideTime;

	Ripple ripple = new Ripple();

	public WeatherPanel(int x, int y, Bitmap bmp) {
		background = bmp;

		visible = false;
		idle = true;

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#ff222f27"));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		// Icons taller than 32 px get 16 px text and a 350 px card with 20 px margins. Smaller
		// icons get 10 px text, a 200 px card and 10 px margins, and their hit box is raised by
		// the icon width.
		if (bmp.getHeight() > 32) {
			textPaint.setTextSize(16);
			lineHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

			bounds = new Rect(x, y, x + background.getWidth(), y + background.getHeight());
			textArea = new Rect(bounds.left + 20, bounds.top + 20, bounds.left + 20 + 350, bounds.top + 20 + (int) (lineHeight * 4));

			// The gradient uses canvas coordinates, fading from white at x 0 to transparent at x
			// 350.
			gradient = new LinearGradient(0, 0, 350, 0, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		} else {
			textPaint.setTextSize(10);
			lineHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

			bounds = new Rect(x, y - background.getWidth(), x + background.getWidth(), y + background.getHeight());
			textArea = new Rect(bounds.left + 10, bounds.top + 10, bounds.left + 10 + 200, bounds.top + 10 + (int) (lineHeight * 4));

			gradient = new LinearGradient(0, 0, 200, 0, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		}

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setShader(gradient);
	}

	public synchronized void update(float seconds) {
		if (visible && idle) {
			flashTime += seconds;

			if (flashTime > 5f) {
				flashTime = 0;
				visible = false;
			}
		} else if (!idle && visible) {
			hideTime += seconds;

			if (hideTime > 15f) {
				visible = false;
				idle = true;
				hideTime = 0f;
			}
		}
	}

	public void toggle() {
		visible = !visible;

		if (visible) {
			flashTime = 0;
			hideTime = 0;
			idle = false;

			// A 32 px tall icon gets a circle centered 12 px in, at most 25 px across, with a 2 px
			// stroke; other icons get 28, 50 and 4.
			ripple.configure(bounds.left + (background.getHeight() == 32 ? 12 : 28), bounds.top + (background.getHeight() == 32 ? 12 : 28), background.getHeight() == 32 ? 25 : 50,
					background.getHeight() == 32 ? 2 : 4);
		} else {
			idle = true;
		}
	}

	public synchronized boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public synchronized void draw(Canvas canvas) {
		// values must hold at least three entries, drawn to the right of the icon.
		if (visible & idle) {
			canvas.drawRect(textArea, fillPaint);

			canvas.drawText(String.format("давление: %s мм.рт.ст.", values[0]), bounds.right + 5, textArea.top + lineHeight, textPaint);
			canvas.drawText(String.format("температура: %s С.", values[1]), bounds.right + 5, textArea.top + lineHeight * 2, textPaint);
			canvas.drawText(String.format("ветер: %s", values[2]), bounds.right + 5, textArea.top + lineHeight * 3, textPaint);
		}

		canvas.drawBitmap(background, bounds.left, bounds.top, null);

		if (!idle) {
			ripple.drawStroke(canvas);

			// The circle restarts from age 6 once it passes its length, so it keeps pulsing until
			// the wait ends.
			if (ripple.isFinished()) {
				ripple.configure(bounds.left + (background.getHeight() == 32 ? 12 : 28), bounds.top + (background.getHeight() == 32 ? 12 : 28),
						background.getHeight() == 32 ? 25 : 50, background.getHeight() == 32 ? 2 : 4);
			}
		}
	}

	public void setValues(String[] vals) {
		values = vals;
		idle = true;
	}

	public void recycle() {
		background.recycle();
	}
}
