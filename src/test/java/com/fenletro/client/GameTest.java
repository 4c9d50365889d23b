/*
 * Drives the app's game screens end to end under Robolectric against the shared server: the home
 * page, the paged game list, a game's detail, search, and the hot-games list with its detail. Each
 * test builds activities and waits with waitFor until the network-backed views fill. It then taps
 * rows and reads the Intent that the tap started. Several tests edit server.data or stop the
 * server to force error and offline paths. They always put the JSON back, or start a fresh
 * StandInServer, in a finally block, because later tests share that server and its data.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import standin.StandInServer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.activity.GameDetailActivity;
import com.fenletro.client.activity.HotGameDetailActivity;
import com.fenletro.client.activity.ImagePagerActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.SearchResultActivity;
import com.fenletro.client.common.ConstantValue;
import com.fenletro.client.domain.UserHistory;
import com.fenletro.client.fragment.HotGameFragment;
import com.fenletro.client.engine.HistoryUtils;
import com.other.appmarket.entity.AppInfoEntity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTestBase {

    /**
     * Polls the activity's shadow until a started activity is recorded, then returns that Intent.
     * getNextStartedActivity also consumes the entry, so a second call yields the next one or
     * null. The one-element array lets the lambda pass its result out, since a captured local must
     * stay effectively final.
     */
    private static Intent started(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * getChildAt indexes the views that are laid out, not adapter positions. That is why callers
     * first wait for the rows to appear, and why it only fits a list still scrolled to its top.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void homePageShowsBannerNewsAndRecommendsAndReplaysItsCacheOffline() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = main.findViewById(R.id.lewan_hot_game);
        // Waits for three separate loads: eight hot games in the grid, three banner dots in
        // ll_index, and a news headline. Tapping before the grid fills would hit a missing child.
        waitFor(() -> grid.getCount() == 8 && ((LinearLayout) main.findViewById(R.id.ll_index)).getChildCount() == 3
                && ((TextView) main.findViewById(R.id.news_text)).getText().length() > 0);
        click(grid, 1);
        // The second grid entry carries game id 104 in the server data, so the started detail
        // Intent must hold it.
        assertEquals("104", started(main).getStringExtra("gameId"));

        // With the server stopped, a new MainActivity can only fill its grid from what the first
        // run kept, so reaching eight items shows that the cache is replayed. The finally block
        // reassigns the shared field to a started server even if the wait fails.
        server.stop();
        try {
            MainActivity offline = Robolectric.setupActivity(MainActivity.class);
            GridView cached = offline.findViewById(R.id.lewan_hot_game);
            waitFor(() -> cached.getCount() == 8);
        } finally {
            server = new StandInServer().start();
        }
    }

    @Test
    public void homePageWithoutBannerPicturesOrAScoreStaysUp() throws Exception {
        // The copy is taken before the loop edits the live objects in place. The finally block
        // adds it back under the same key, replacing the edited array.
        com.google.gson.JsonElement games = server.data.get("games").deepCopy();
        try {
            // Strips the client_index_top tag from every game's sort list, leaving no banner
            // entries, and drops every score, so both missing cases are shown at once.
            for (com.google.gson.JsonElement game : server.data.getAsJsonArray("games")) {
                game.getAsJsonObject().getAsJsonArray("sort").remove(new com.google.gson.JsonPrimitive("client_index_top"));
                game.getAsJsonObject().getAsJsonObject("game").remove("score");
            }
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            GridView grid = main.findViewById(R.id.lewan_hot_game);
            ViewPager pager = main.findViewById(R.id.viewpager);
            // Waiting for laid-out children and a pager adapter makes the checks below run after
            // the home-page response is handled, not before.
            waitFor(() -> grid.getCount() == 8 && grid.getChildCount() > 0 && pager.getAdapter() != null);
            assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll_index)).getChildCount());
            // The busy-server toast here would mean the missing fields were treated as a failed
            // response.
            assertNotEquals("服务器繁忙,请稍后重试...", ShadowToast.getTextOfLatestToast());
            // A down and an up at the same point make a tap. With no banner pages, it must start
            // nothing.
            pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            pager.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            server.data.add("games", games);
        }
    }

    @Test
    public void gameListPagesByTenAndEndsWithNoMoreData() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.lewan_menu2).performClick();
        ListView list = main.findViewById(R.id.pull_refresh_list);
        // The second menu tab shows the game list, whose first page holds ten entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Selecting the last row of the first page loads the next one, and a count of at least 12
        // proves a second page arrived. Selecting the new last row asks again, and the server's
        // lack of more rows gives the no-more-data toast.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() >= 12);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Rows in this list pass the whole AppInfoEntity as a Serializable extra rather than an
        // id, so name and apk URL are read from the deserialized copy.
        click(list, 0);
        AppInfoEntity entity = (AppInfoEntity) started(main).getSerializableExtra("AppInfoEntity");
        assertEquals("传奇霸业", entity.getName());
        assertEquals("http://www.gamehub.example/apk/101.apk", entity.getmApkUrl());
    }

    @Test
    public void gameDetailShowsTheGameAndSharesIt() throws Exception {
        // The same Intent is reused for the failing, unknown-id and offline runs below, so every
        // screen asks for game 102.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", "102");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView version = detail.findViewById(R.id.tv_version);
        waitFor(() -> version.getText().length() > 0);
        assertEquals("版本:1.1.0", version.getText().toString());
        assertEquals("时间:2026/11/02", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(((ViewPager) detail.findViewById(R.id.mViewPager)).getAdapter().getCount() > 0);

        // Sharing sends ACTION_SEND text holding the game's name and its apk link. By then the
        // game name is the first entry of the user history.
        detail.findViewById(R.id.share).performClick();
        Intent share = started(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("梦幻西游"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.gamehub.example/apk/102.apk"));
        List<UserHistory> history = HistoryUtils.getUserHistory(detail);
        assertTrue(history.toString(), history.size() > 0 && "梦幻西游".equals(history.get(0).content));

        // Without the games key the server fails the detail request. The new screen must show the
        // busy toast yet still show version 1.1.0, which only the earlier successful load could
        // have left behind.
        com.google.gson.JsonElement games = server.data.remove("games");
        try {
            GameDetailActivity failed = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
            waitFor(() -> "服务器繁忙,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("版本:1.1.0", ((TextView) failed.findViewById(R.id.tv_version)).getText().toString());
        } finally {
            server.data.add("games", games);
        }

        // An id the server does not know gives the not-exist toast. With no game loaded, share
        // must start nothing.
        GameDetailActivity unknown = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(intent).putExtra("gameId", "999")).setup().get();
        waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.share).performClick();
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());

        // Offline, tv_version is still filled from what earlier loads of game 102 kept.
        server.stop();
        try {
            GameDetailActivity offline = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
            waitFor(() -> ((TextView) offline.findViewById(R.id.tv_version)).getText().length() > 0);
            assertEquals("版本:1.1.0", ((TextView) offline.findViewById(R.id.tv_version)).getText().toString());
        } finally {
            server = new StandInServer().start();
        }
    }

    @Test
    public void searchRefusesAnEmptyKeyThenListsMatchingGamesAndGifts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.layout_search).performClick();
        // The search tap opens a PopupWindow, not an activity, so it is taken from the application
        // shadow to reach its field and button.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With the field empty, search shows the enter-keyword toast and starts nothing. With a
        // keyword, it starts the result screen with the key extra and makes the key the newest
        // history entry.
        popup.getContentView().findViewById(R.id.gosearch).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.lewan_auto_edt_search)).setText("传奇");
        popup.getContentView().findViewById(R.id.gosearch).performClick();
        Intent search = started(main);
        assertEquals("传奇", search.getStringExtra("key"));
        assertEquals("传奇", HistoryUtils.getUserHistory(main).get(0).content);

        // The result screen is built from the very Intent search started, so it gets the same key.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        ViewPager pager = result.findViewById(R.id.pager);
        // The games list sits in a pager page and may not exist yet, hence the null check before
        // the cast. Three games match, and the third leads to game 112.
        waitFor(() -> result.findViewById(R.id.pull_refresh_list) != null
                && ((ListView) result.findViewById(R.id.pull_refresh_list)).getCount() == 3);
        ListView games = result.findViewById(R.id.pull_refresh_list);
        click(games, 2);
        assertEquals("112", started(result).getStringExtra("gameId"));

        // The second pager page lists gifts; switching to it creates the page, and one gift
        // matches.
        pager.setCurrentItem(1);
        waitFor(() -> result.findViewById(R.id.lewan_gift_list) != null
                && ((ListView) result.findViewById(R.id.lewan_gift_list)).getCount() == 1);
    }

    @Test
    public void hotGamesListAndDetailShowTheThirdPartyData() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The fragment is added to the main container by hand. Its three rows pass full
        // AppInfoEntity objects like the game list does.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main, new HotGameFragment()).commit();
        waitFor(() -> main.findViewById(R.id.pull_refresh_list) != null
                && ((ListView) main.findViewById(R.id.pull_refresh_list)).getCount() == 3);
        click((ListView) main.findViewById(R.id.pull_refresh_list), 1);
        Intent intent = started(main);
        assertEquals("天天爱消除", ((AppInfoEntity) intent.getSerializableExtra("AppInfoEntity")).getName());

        // The controller is kept so this same activity can be recreated below.
        org.robolectric.android.controller.ActivityController<HotGameDetailActivity> controller =
                Robolectric.buildActivity(HotGameDetailActivity.class, intent).setup();
        HotGameDetailActivity detail = controller.get();
        TextView description = detail.findViewById(R.id.tv_description);
        waitFor(() -> description != null && description.getText().length() > 0);
        assertEquals("天天爱消除: 热门手机游戏", description.getText().toString());

        LinearLayout images = detail.findViewById(R.id.images);
        // Three screenshots are shown. Tapping the third opens ImagePagerActivity on index 2, with
        // all three image URLs in the IMAGES extra.
        assertEquals(3, images.getChildCount());
        images.getChildAt(2).performClick();
        Intent pager = started(detail);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(3, pager.getStringArrayListExtra(ConstantValue.Extra.IMAGES).size());

        // Recreated, as on rotation, the detail asks for the same game again.
        HotGameDetailActivity recreated = controller.recreate().get();
        waitFor(() -> recreated.findViewById(R.id.tv_description) != null
                && ((TextView) recreated.findViewById(R.id.tv_description)).getText().length() > 0);
        // A request matches only if it has m=j and the id followed by a comma, so an id that
        // merely starts with this one is not counted. Two matches mean the first setup and the
        // recreation each fetched the game.
        String id = "id=" + ((AppInfoEntity) intent.getSerializableExtra("AppInfoEntity")).getId() + ",";
        waitFor(() -> server.requests.stream().filter(r -> r.contains("m=j") && r.contains(id)).count() == 2);
    }
}
