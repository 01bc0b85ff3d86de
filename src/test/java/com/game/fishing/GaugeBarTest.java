/*
 * Checks GaugeBar's static food list and hunger value, and their round trip through the
 * GameSettings preferences. Foods are "name#value" strings, and eating one adds its value to the
 * gauge.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.game.mrr.effects.GaugeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hunger gauge: its list of foods and its value, kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class GaugeBarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void foodListHoldsTenAndComesBackFromThePreferences() {
        // The list is static, so it is emptied first to keep items from other tests out of the
        // count.
        GaugeBar.setItems(new ArrayList<>());
        List<String> bought = new ArrayList<>();
        // Eleven foods are bought, but the list holds ten; the eleventh is dropped and the first
        // ten come back in order after the save and load.
        for (int i = 0; i < 11; i++) {
            String food = i % 2 == 0 ? "Сыр#60" : "Хлеб#35";
            GaugeBar.addItem(food);
            bought.add(food);
        }
        assertEquals(10, GaugeBar.getItemCount());
        GameSettings.saveEatArray(context);

        GaugeBar.setItems(new ArrayList<>());
        GameSettings.loadEatArray(context);
        assertEquals(bought.subList(0, 10), GaugeBar.getItems());
    }

    @Test
    public void eatingAddsTheFoodsValueUpToAHundredAndTheHungerIsKept() {
        GameSettings.loadHunger(context);
        // With no hunger saved, loading gives 20.
        assertEquals(20f, GaugeBar.getValue(), 0f);
        GaugeBar.setItems(new ArrayList<>(Arrays.asList("Хлеб#35", "Колбаса#80")));

        // Worked case: 20 + 35 gives 55; index 5 is past the end and changes nothing; 55 + 80 is
        // capped at 100, and both eaten foods leave the list.
        GaugeBar.consumeItem(0);
        assertEquals(55f, GaugeBar.getValue(), 0f);
        GaugeBar.consumeItem(5);
        GaugeBar.consumeItem(0);
        assertEquals(100f, GaugeBar.getValue(), 0f);
        assertEquals(0, GaugeBar.getItemCount());

        GaugeBar.setValue(42.5f);
        GameSettings.saveHunger(context);
        GaugeBar.setValue(0);
        GameSettings.loadHunger(context);
        assertEquals(42.5f, GaugeBar.getValue(), 0f);
    }
}
