package com.game.fishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the bag and shop tests share: opening the bag, reading and tapping list rows and dialogs. */
abstract class BagShopTestBase extends GameTestBase {

    /** Opens the bag from the base's menu (Меню, then РЮКЗАК) and waits for its four tabs. */
    protected BagMain openBag(baza base) {
        clickText(base.getWindow().getDecorView(), "Меню");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu item's row takes the tap, not its title.
        ((View) findText(menu.getContentView(), "РЮКЗАК").getParent()).performClick();
        BagMain bag = next(base, BagMain.class);
        waitFor("the bag's tabs", () -> bag.getTabWidget().getTabCount() == 4);
        return bag;
    }

    /** Taps the bag's tab (1-4) and returns the screen it shows. */
    protected static <T extends Activity> T tab(BagMain bag, int number, Class<T> screen) {
        bag.getTabWidget().getChildTabViewAt(number - 1).performClick();
        idle();
        return screen.cast(bag.getLocalActivityManager().getActivity(String.valueOf(number)));
    }

    /** The texts each row of the list shows, the row's text views joined by " | ". */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the word on the dialog shown last. */
    protected static void dialogClick(String word) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), word);
    }

    /** The toasts of the test, after the login's greeting. */
    protected static List<String> toastsAfterLogin() {
        List<String> texts = toasts();
        return texts.subList(1, texts.size());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the server got the command and the screen has taken the reply. */
    protected void waitForReply(String command, java.util.function.BooleanSupplier shown) {
        waitFor(command, () -> server.received().contains(command));
        waitFor("the screen after " + command, shown);
    }
}
