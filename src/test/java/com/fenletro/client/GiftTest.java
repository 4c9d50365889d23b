/*
 * Covers the gift flows: the gift list's login gate, claiming a code through the type and server
 * spinners, the all-server case, the single-gift screen and the saved gift history. Before each
 * test the login flag is cleared and the MyGiftHistory table in fenletro.db is emptied, so no test
 * sees codes claimed by another. Login goes through AccountTest.logIn. Dialogs are caught by
 * comparing against whichever dialog was latest before the click.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenletro.client.activity.GiftDetailActivity;
import com.fenletro.client.activity.GiftGetActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.MyGiftHistoryActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.MyGiftHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

public class GiftTest extends AppTestBase {

    @Before
    public void noGiftHistory() throws Exception {
        // ISLOGIN sits on a shared singleton, so a login left over from an earlier test would skip
        // the login prompts checked here.
        GlobleParams.getInstance().ISLOGIN = false;
        x.getDb(new DbManager.DaoConfig().setDbName("fenletro.db")).delete(MyGiftHistory.class);
    }

    /**
     * Builds the detail Intent the way the gift list does, with the picture path derived from the
     * id; for example, G1 gives /images/giftpic_G1.png.
     */
    private static GiftDetailActivity openDetail(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class)
                .putExtra("giftId", id).putExtra("giftName", name).putExtra("giftPic", "/images/giftpic_" + id + ".png");
        return Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
    }

    /** Picks an entry; the spinner reports it to its listener on the next layout pass. */
    private static void pick(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        // There is nothing to poll, so the wait only holds the test for 300 ms through waitFor,
        // giving that layout pass time to happen.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static AlertDialog clickForDialog(View button) throws Exception {
        // getLatestAlertDialog keeps returning the last dialog shown, so without comparing against
        // the previous one, an older dialog would satisfy the wait at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void giftListAsksForALoginThenOpensTheGift() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.lewan_menu4).performClick();
        ListView list = main.findViewById(R.id.lewan_gift_list);
        // Five gifts, with more than one row drawn, since the first two rows are tapped.
        waitFor(() -> list.getCount() == 5 && list.getChildCount() > 1);
        assertEquals("2026-12-01 09:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.lewan_gift_time)).getText().toString());
        list.getChildAt(0).findViewById(R.id.lewan_gift_getbtn).performClick();
        assertEquals("请登录后再领取礼包", ShadowToast.getTextOfLatestToast());
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After login, the same list, not rebuilt, lets the second gift through and starts its
        // detail with id G2 and its name.
        AccountTest.logIn(main, "player01", "123456");
        list.getChildAt(1).findViewById(R.id.lewan_gift_getbtn).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("G2", detail.getStringExtra("giftId"));
        assertEquals("梦幻西游至尊礼包", detail.getStringExtra("giftName"));
    }

    @Test
    public void aGiftCodeNeedsTypeAndServerIsCopiedSavedAndGivenOnce() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AccountTest.logIn(host, "player02", "123456");
        GiftDetailActivity detail = openDetail("G1", "传奇霸业新手礼包");
        Spinner types = detail.findViewById(R.id.lewan_giftdetail_type_spinner);
        Spinner servers = detail.findViewById(R.id.lewan_giftdetail_server_spinner);
        // Position 0 of each spinner counts as no choice, so the button refuses until a type and
        // then a server are picked. The server entries load only after a type is chosen, hence the
        // wait for three.
        waitFor(() -> types.getCount() == 3);
        detail.findViewById(R.id.lewan_giftdetail_btn).performClick();
        assertEquals("请选择礼包类型", ShadowToast.getTextOfLatestToast());
        pick(types, 1);
        waitFor(() -> servers.getCount() == 3);
        detail.findViewById(R.id.lewan_giftdetail_btn).performClick();
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
        pick(servers, 2);

        AlertDialog dialog = clickForDialog(detail.findViewById(R.id.lewan_giftdetail_btn));
        // Confirming copies the code. Idling the main looper runs the posted work before the toast
        // and clipboard are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已成功复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("G1A001", clipboard.getText().toString());

        // The claimed code was saved, so the history screen shows exactly one row holding it.
        MyGiftHistoryActivity history = Robolectric.setupActivity(MyGiftHistoryActivity.class);
        ListView rows = history.findViewById(R.id.mListview);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("G1A001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_cdkey)).getText().toString());

        // A second claim of the same gift shows an already-claimed dialog instead of a new code.
        AlertDialog again = clickForDialog(detail.findViewById(R.id.lewan_giftdetail_btn));
        assertEquals("您已经领取过该礼包", shadowOf(again).getMessage().toString());
    }

    @Test
    public void anAllServerGiftOffersOneServerForAll() throws Exception {
        GiftDetailActivity detail = openDetail("G4", "天龙八部全服礼包");
        Spinner types = detail.findViewById(R.id.lewan_giftdetail_type_spinner);
        Spinner servers = detail.findViewById(R.id.lewan_giftdetail_server_spinner);
        waitFor(() -> types.getCount() == 3);
        // For G4, the third type gives a server list of two: the no-choice entry and one
        // all-server entry.
        pick(types, 2);
        waitFor(() -> servers.getCount() == 2);
        assertEquals("全服通用", servers.getItemAtPosition(1));
    }

    @Test
    public void singleGiftNeedsALoginAndHandsOutACode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftGetActivity.class).putExtra("giftId", "G3");
        GiftGetActivity gift = Robolectric.buildActivity(GiftGetActivity.class, intent).setup().get();
        TextView name = gift.findViewById(R.id.tv_name);
        waitFor(() -> "剑侠情缘见面礼包".equals(name.getText().toString()));
        // Not logged in, the claim button opens UserActivity. After login, a dialog shows code
        // G3A001 in its title.
        gift.findViewById(R.id.lv_get).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());

        AccountTest.logIn(gift, "player01", "123456");
        AlertDialog dialog = clickForDialog(gift.findViewById(R.id.lv_get));
        assertEquals("领取成功,您的激活码为:G3A001", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void emptyGiftHistoryHidesTheList() {
        MyGiftHistoryActivity history = Robolectric.setupActivity(MyGiftHistoryActivity.class);
        // The @Before step left the history table empty, so the list is GONE.
        assertEquals(View.GONE, history.findViewById(R.id.mListview).getVisibility());
    }
}
