/*
 * Draws one reusable oval that grows and fades. reset or configure sets its center, end size and
 * stroke, and each draw or drawStroke paints it a step larger until age passes length.
 */
package com.game.mrr.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.game.mrr.util.RandomHolder;

public class Ripple {
	private int x;
	int y, length, age, alphaStep;
	Paint paint = new Paint();

	public Ripple() {
		length = (int) (RandomHolder.getRandom().nextFloat() * 30.0f) + 30;
		age = 6;
		paint.setColor(Color.WHITE);

		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth((int) (RandomHolder.getRandom().nextFloat() * 3) + 1);

		this.x = 0;
		y = 0;

		alphaStep = 170 / length;

		paint.setAlpha(175);
	}

	public void reset(int newx, int newy) {
		x = newx;
		y = newy;
		// Length is 30 to 59, and 170 / length keeps alpha at 35 or more; length 40 gives step 4
		// and alpha 181 at age 6.
		length = (int) (RandomHolder.getRandom().nextFloat() * 30.0f) + 30;
		paint.setStrokeWidth((int) (RandomHolder.getRandom().nextFloat() * 3) + 1);
		age = 6;
		alphaStep = 170 / length;

		paint.setAlpha(175);
	}

	public void configure(int newx, int newy, int len, int strokeWidth) {
		x = newx;
		y = newy;
		length = len;
		paint.setStrokeWidth(strokeWidth);
		age = 6;
		// len must be nonzero, and alpha then stays at 5 or more.
		alphaStep = 200 / length;

		paint.setAlpha(205);
	}

	public void draw(Canvas canvas) {
		if (age <= length) {
			int halfwd = age / 2;
			// The oval is five times wider than tall and grows by 3 px a call.
			int halfhd = age / 5;
			paint.setAlpha(205 - alphaStep * age);

			canvas.drawOval(new RectF(x - halfwd, y - halfhd, x + halfwd, y + halfhd), paint);

			age += 3;
		}
	}

	public void drawStroke(Canvas canvas) {
		if (age <= length) {

			int halfwd = age / 2; // radius
			// This outline is a circle and grows by 1 px a call.
			int halfhd = age / 2;

			paint.setAlpha(205 - alphaStep * age);

			paint.setStrokeWidth(3);

			canvas.drawOval(new RectF(x - halfwd, y - halfhd, x + halfwd, y + halfhd), paint);

			age++;
		}
	}

	public boolean isFinished() {
		return age <= length ? false : true;
	}
}
