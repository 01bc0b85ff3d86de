/*
 * Loads game assets and resources with fallbacks in place of exceptions: bitmaps and text come
 * from the APK asset manager, and drawables come from resources by id or by name. Both asset
 * readers normalise the path the same way, so callers may pass paths with a leading separator,
 * backslashes and mixed case. On failure a reader returns a black placeholder bitmap, a text with
 * a NUL char appended, or a fallback drawable.
 */
package com.game.mrr.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.game.fishing.R;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

	public static Bitmap loadBitmap(Context context, String path) {

		AssetManager assets = context.getAssets();
		InputStream inputStream = null;
		Bitmap bitmap = null;

		try {
			// Backslashes become slashes, the first character is dropped and the rest is
			// lowercased, so "\Images\Fish.PNG" opens "images/fish.png". An empty path throws here
			// and lands in the catch.
			inputStream = assets.open(path.replace("\\", "/").substring(1).toLowerCase());
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			// Any failure to open or decode yields a 100x100 black RGB_565 bitmap, so callers
			// never see an exception.
			bitmap = Bitmap.createBitmap(100, 100, Config.RGB_565);
			bitmap.eraseColor(Color.BLACK);
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return bitmap;
	}

	public static String readAssetText(Context context, String path) {
		StringBuilder builder = new StringBuilder("");
		AssetManager assets = context.getAssets();
		InputStream inputStream;
		int data;
		InputStreamReader isr;
		try {
			inputStream = assets.open(path.replace("\\", "/").substring(1).toLowerCase());
			isr = new InputStreamReader(inputStream, "UTF-8");
			// Reads one char at a time until read returns -1.
			while ((data = isr.read()) > -1) {
				builder.append((char) data);
			}
			if (isr != null)
				isr.close();
			if (inputStream != null)
				inputStream.close();
		} catch (Exception e) {
			// On failure a NUL char is appended to whatever was read so far, so callers still get
			// a string.
			builder.append((char) 0);
		}
		// Both the read text and the failure result pass through Codec.transform with argument 50
		// before they are returned.
		return Codec.transform(builder.toString(), 50);
	}

	public static Drawable getDrawable(Resources resources, int drawableId) {
		// Loads the drawable with no theme.
		return ResourcesCompat.getDrawable(resources, drawableId, null);
	}

	public static Drawable getDrawableByName(Context context, String drawableName) {
		Drawable drawable;
		try {
			Resources res = context.getResources();
			// Looks up the id by name among this package's drawables; any exception during lookup
			// or loading falls back to the logodroid drawable.
			final int drawableId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
			drawable = getDrawable(res, drawableId);
		} catch (Exception e) {
			drawable = getDrawable(context.getResources(), R.drawable.logodroid);
		}
		return drawable;
	}
}
