/*
 * Tests the player page, opened either from the own menu or by a getuserinfo broadcast for another
 * player. The page's header, tabs, pager and hint popups are checked against the stub server's
 * players. The same popup helper reads both the base menu and the hints. The rules section builds
 * UserPage straight from an intent extra to check how the reply string is parsed. Command counts
 * from server.received() show that the progress tab fetches its data only once and that a fourth
 * like is still sent.
 */
package com.game.fishing;

import static com.game.fishing.NewsPaperTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.game.mrr.util.AssetUtils;
import com.game.mrr.util.BroadcastSender;
import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UserPageTest extends GameTestBase {

    /** Opens the own page from the base's menu, ПРОФИЛЬ. */
    private UserPage ownPage() {
        baza base = login("tester", "fish123");
        clickText(base.getWindow().getDecorView(), "Меню");
        // The menu item's text sits inside the row, so the loop below climbs to the nearest
        // clickable ancestor before clicking.
        View item = findText(popup(), "ПРОФИЛЬ");
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        return next(base, UserPage.class);
    }

    /** Opens another player's page as the chat's player list does, by asking getuserinfo/<name>. */
    private UserPage pageOf(String name) {
        baza base = login("tester", "fish123");
        // The page opens from a broadcast command alone, without going through a menu.
        BroadcastSender.broadcastPublic(base.context, "getuserinfo/" + name);
        return next(base, UserPage.class);
    }

    private static View popup() {
        // Both the base menu and the hints appear in popup windows, so the latest popup window is
        // whichever of them was shown last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the hint on screen. */
    private static String hint() {
        return ((TextView) popup().findViewById(R.id.tooltip_text)).getText().toString();
    }

    private static String text(UserPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> items(UserPage page, int gridId) {
        AdapterView<?> grid = (AdapterView<?>) page.findViewById(gridId);
        List<String> rows = new ArrayList<>();
        // Each adapter row is flattened into one string of its texts so that whole rows can be
        // compared with the lists below.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) rows.add(texts(grid.getAdapter().getView(i, null, grid)));
        return rows;
    }

    private static TabLayout tabs(UserPage page) {
        return (TabLayout) page.findViewById(R.id.userpage_tabs);
    }

    private int sent(String command) {
        // Counts exact matches, so repeats of the same command are counted one by one.
        return Collections.frequency(server.received(), command);
    }

    @Test
    public void ownPageShowsTheMainAchievementsAndProgressTabs() {
        UserPage page = ownPage();
        assertTrue(server.received().contains("getuserinfo/tester"));
        assertEquals("tester", text(page, R.id.userpage_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.userpage_premium).getVisibility());
        // On the player's own page the like button is gone, and three tabs are shown instead of
        // two.
        assertEquals(View.GONE, page.findViewById(R.id.set_like).getVisibility());
        assertEquals("4", text(page, R.id.userpage_likes));
        assertEquals(3, tabs(page).getTabCount());

        assertEquals(Arrays.asList("120", "12", "2", "Щукари"), Arrays.asList(text(page, R.id.userpage_exp),
                text(page, R.id.userpage_karma), text(page, R.id.userpage_wins), text(page, R.id.userpage_team)));
        assertEquals(Arrays.asList("Новичок", "Любитель"), items(page, R.id.userpage_rank));

        tabs(page).getTabAt(1).select();
        idle();
        AdapterView<?> achievements = (AdapterView<?>) page.findViewById(R.id.userpage_achivementlist);
        assertEquals(1, achievements.getAdapter().getCount());
        achievements.performItemClick(achievements.getAdapter().getView(0, null, achievements), 0, 0);
        // The hint includes today's date in dd.MM.yyyy form, so the test builds the expected text
        // at run time.
        assertEquals("достижение Первый улов получено " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()), hint());

        // The icon's alpha is saved before the progress tab dims its icons.
        int bright = AssetUtils.getDrawableByName(page, "ach_2").getAlpha();
        tabs(page).getTabAt(2).select();
        // The progress list's view may not exist until its page is created, so the wait also
        // checks for null.
        waitFor("progress", () -> page.findViewById(R.id.userpage_targetlist) != null
                && ((AdapterView<?>) page.findViewById(R.id.userpage_targetlist)).getAdapter().getCount() > 0);
        waitFor("wait dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Рыболов | поймать 10 рыб | прогресс: 3/10", "Добытчик | поймать 50 рыб | прогресс: 3/50",
                "Мастер | поймать 100 рыб | прогресс: 3/100", "Легенда | поймать 500 рыб | прогресс: 3/500"),
                items(page, R.id.userpage_targetlist));
        // The dimmed progress icons leave the same icon as it was where the achievement toasts load it.
        assertEquals(bright, AssetUtils.getDrawableByName(page, "ach_2").getAlpha());

        tabs(page).getTabAt(0).select();
        tabs(page).getTabAt(2).select();
        idle();
        // Going back to the progress tab reuses the loaded data, so getachinfo is sent only once.
        assertEquals(1, sent("getachinfo"));
    }

    @Test
    public void swipingAndTabsShowTheSamePage() {
        UserPage page = ownPage();
        ViewPager pager = (ViewPager) page.findViewById(R.id.userpage_pager);

        // Paging and tabs follow each other in both directions, and moving to a page also shows
        // that tab's hint.
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, tabs(page).getSelectedTabPosition());
        assertEquals("прогресс достижений", hint());
        waitFor("getachinfo", () -> sent("getachinfo") == 1);

        tabs(page).getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs(page).getSelectedTabPosition());
    }

    @Test
    public void likeOnAnotherPlayersPageCountsUntilNoneAreLeft() {
        UserPage page = pageOf("admin");
        assertEquals("admin", text(page, R.id.userpage_name));
        // Another player's page hides the premium icon with INVISIBLE and shows only two tabs.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.userpage_premium).getVisibility());
        assertEquals(2, tabs(page).getTabCount());
        assertEquals("не в команде", text(page, R.id.userpage_team));

        View like = page.findViewById(R.id.set_like);
        for (int i = 1; i <= 3; i++) {
            like.performClick();
            final String likes = String.valueOf(i);
            // Each tap must wait for the count to rise before the next tap, so the server's
            // replies arrive in order.
            waitFor("like " + i, () -> text(page, R.id.userpage_likes).equals(likes));
        }
        assertEquals("Вы поставили \"ЗАЧЕТ\". Доступно зачетов:0", hint());
        like.performClick();
        // The fourth like is still sent, and it is the server that refuses it.
        waitFor("refusal", () -> hint().equals("Вы не можете поставить \"ЗАЧЕТ\""));
        assertEquals(Arrays.asList("like/admin", "like/admin", "like/admin", "like/admin"),
                server.received().subList(server.received().size() - 4, server.received().size()));
        assertEquals(3, server.player("admin").likes);
        // The refusal leaves both the server's count and the shown count at 3.
        assertEquals("3", text(page, R.id.userpage_likes));
    }

    @Test
    public void hintsNameTheIcons() {
        UserPage page = ownPage();
        page.findViewById(R.id.userpage_premium).performClick();
        assertEquals("премиум аккаунт", hint());
        page.findViewById(R.id.userpage_likes).performClick();
        assertEquals("зачеты", hint());
        String[] hints = {"разряд", "карма", "победы", "команда"};
        int[] ids = {R.id.userpage_exp_image, R.id.userpage_karma_image, R.id.userpage_wins_image, R.id.userpage_team_image};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            assertEquals(hints[i], hint());
        }
        AdapterView<?> ranks = (AdapterView<?>) page.findViewById(R.id.userpage_rank);
        ranks.performItemClick(ranks.getAdapter().getView(1, null, ranks), 1, 1);
        assertEquals("звание: Любитель", hint());
    }

    // ---------------------------------------------------------------- rules

    /** parseUserInfo: empty ranks and achievements keep the defaults; no team field reads "не в команде". */
    @Test
    public void parseUserInfoReadsTheFieldsInOrderAndEmptyOnesAsDefaults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPage.class)
                .putExtra("userinfo", "getuserinfo/Bob|false|5||7|9||3");
        UserPage page = Robolectric.buildActivity(UserPage.class, intent).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(Arrays.asList("Bob", "3", "5", "7", "9", "не в команде"), Arrays.asList(text(page, R.id.userpage_name),
                text(page, R.id.userpage_likes), text(page, R.id.userpage_exp), text(page, R.id.userpage_karma),
                text(page, R.id.userpage_wins), text(page, R.id.userpage_team)));
        assertEquals(0, items(page, R.id.userpage_rank).size());
        tabs(page).getTabAt(1).select();
        idle();
        // With no achievements, the list is empty and a "нет достижений" label shows instead.
        assertEquals(0, items(page, R.id.userpage_achivementlist).size());
        assertTrue(findText(page.getWindow().getDecorView(), "нет достижений").isShown());
    }

    @Test
    public void parseUserInfoClosesThePageOnABrokenReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPage.class)
                .putExtra("userinfo", "getuserinfo/Bob|false|many||7|9||3");
        assertTrue(Robolectric.buildActivity(UserPage.class, intent).setup().get().isFinishing());
    }

    /** With every achievement got the server has no progress to list; the wait must still end. */
    @Test
    public void progressWithNothingLeftEndsTheWait() {
        Player tester = server.player("tester");
        // Keys 2 to 5 join the player's one existing achievement, giving the five that are checked
        // below.
        for (int key = 2; key <= 5; key++) tester.achievements.add(key + "@Достижение " + key + "@01.01.2024");
        UserPage page = ownPage();
        tabs(page).getTabAt(2).select();
        // Even with no progress to list, the wait dialog must close.
        waitFor("getachinfo reply", () -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(0, items(page, R.id.userpage_targetlist).size());
        assertEquals(5, items(page, R.id.userpage_achivementlist).size());
        assertFalse(page.isFinishing());
    }
}
