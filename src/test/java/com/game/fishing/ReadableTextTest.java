/*
 * Renders screens with Robolectric's native graphics and measures whether text regions actually
 * show. Each region's brightness spread must exceed 100 out of 255. One contrast helper draws a
 * dialog's decor view into a bitmap and maps a TextView's window location into that bitmap. The
 * other scans the pixels of a rectangle in any bitmap. The tests cover the about dialog, the
 * progress dialog, and the tension figure in a frame drawn by the fishing thread.
 */
package com.game.fishing;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.game.mrr.effects.FishingThread;
import com.game.mrr.gui_helpers.ProgressDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Texts drawn as the screen draws them stand out from what lies under them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableTextTest extends PlaceTestBase {

    /** The spread of brightness over the area: a text that shows spans light and dark. */
    private static int contrast(Bitmap picture, Rect area) {
        // Starting at min 255 and max 0 lets the first pixel set both; an empty area skips the
        // loops and returns -255.
        int min = 255, max = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                int c = picture.getPixel(x, y);
                // Integer luma weights add up to 1000, so light stays in 0..255; pure white gives
                // 255 and pure red gives 76245 / 1000 = 76.
                int light = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                min = Math.min(min, light);
                max = Math.max(max, light);
            }
        }
        return max - min;
    }

    /** Draws the dialog's window and returns the contrast over the text view. */
    private static int contrast(Dialog dialog, TextView text) {
        View root = dialog.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so the view must already be laid out,
        // or the width and height are zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        int[] at = new int[2], origin = new int[2];
        text.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        // Both locations are in window coordinates, so subtracting the root's location gives the
        // text's offset inside the drawn bitmap.
        int left = at[0] - origin[0], top = at[1] - origin[1];
        return contrast(picture, new Rect(left, top, left + text.getWidth(), top + text.getHeight()));
    }

    @Test
    public void plainDialogsShowTheirTextsOnTheirPanel() {
        baza base = login("tester", "fish123");
        BazaTest.menu(base, "ОБ ИГРЕ");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(contrast(about, about.findViewById(R.id.about_versiya)) > 100);
        about.dismiss();

        ProgressDialog wait = ProgressDialog.show(base, "Ждите", "Покупка...");
        // Running the main looper lets the dialog lay out, so the text view has a size and
        // position before it is measured.
        idle();
        TextView message = wait.findViewById(R.id.xprogressdialog_text);
        assertTrue(contrast(wait, message) > 100);
        // The view must be at least as wide as the painted string, so the message is not clipped.
        assertTrue(message.getWidth() >= message.getPaint().measureText("Покупка..."));
    }

    @Test
    public void tensionFigureShowsOnTheEmptyBarBeforeACast() {
        startClock();
        Location place = arrive(0);
        Bitmap view = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Holding the game thread's monitor while calling drawFrame by reflection keeps the call
        // from running alongside the thread's own drawing.
        synchronized (place.gameThread) {
            ReflectionHelpers.callInstanceMethod(FishingThread.class, place.gameThread, "drawFrame",
                    ReflectionHelpers.ClassParameter.from(Canvas.class, new Canvas(view)));
            Bitmap scene = ReflectionHelpers.getField(place.gameThread, "frameBitmap");
            // The rectangle is in frameBitmap's coordinates, which reach past the 320×470 canvas
            // passed in.
            assertTrue(contrast(scene, new Rect(115, 542, 145, 553)) > 100); // under "0%"
        }
    }
}
