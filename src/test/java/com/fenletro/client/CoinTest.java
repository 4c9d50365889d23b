/*
 * Tests for the coin features: daily sign-in, the lottery draw and the goods exchange. Each result
 * is checked both on screen and in the server's user records, whose balances coins() reads
 * directly. Each test starts logged out and logs in with AccountTest.logIn. player02's balance of
 * 5 is below the 10-coin draw price. player03 ends at 10 after one 10-coin draw, so it starts at
 * 20. The lottery tests put back any server data they change, in finally.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.activity.ExchangeCentralityActivity;
import com.fenletro.client.activity.LotteryActivity;
import com.fenletro.client.activity.SignInActivity;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.dialog.SimpleDialogFragment;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed 360x800 dp screen gives every test the same layout, and so the same visible grid cells
 * and list rows.
 */
@Config(qualifiers = "w360dp-h800dp")
public class CoinTest extends AppTestBase {

    @Before
    public void loggedOut() {
        GlobleParams.getInstance().ISLOGIN = false;
    }

    private static double coins(String user) {
        // Users are stored in order. For example, "player03".substring(6) is "03", which parses to
        // 3 and gives index 2.
        return server.data.getAsJsonArray("users").get(Integer.parseInt(user.substring(6)) - 1).getAsJsonObject()
                .get("platFormMoney").getAsDouble();
    }

    @Test
    public void signInOncePerDayAddsCoinsAndMarksToday() throws Exception {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        signIn.findViewById(R.id.linear_checkin).performClick();
        assertEquals("请登录后再签到", ShadowToast.getTextOfLatestToast());
        // A logged-out tap toasts and sends the user to the login screen instead of signing in.
        assertEquals(UserActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        AccountTest.logIn(signIn, "player01", "123456");
        double before = coins("player01");
        // A new activity is set up after login so that it starts with the logged-in session.
        SignInActivity loggedIn = Robolectric.setupActivity(SignInActivity.class);
        loggedIn.findViewById(R.id.linear_checkin).performClick();
        AccountTest.waitForToast("签到成功,获得5乐玩币");
        // The expected text concatenates a double; for example, a balance of 100.0 gives
        // "我的乐玩币:105.0".
        assertEquals("我的乐玩币:" + (before + 5), ((TextView) loggedIn.findViewById(R.id.tv_text04)).getText().toString());
        assertEquals(before + 5, coins("player01"), 0);
        // Calendar.DATE is the day of the month, which is the text the grid's cells show.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
        GridView grid = loggedIn.findViewById(R.id.gridview);
        // The grid is redrawn after the server reply, so the code polls until today's cell exists
        // and carries the check-in mark drawable.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView cell = grid.getChildAt(i).findViewById(R.id.tvtext);
                if (today.equals(cell.getText().toString())) {
                    return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.ic_checkin_mark;
                }
            }
            return false;
        });
        // Cells asked for again or out of order keep their own day; a blank cell reused from a day shows none.
        android.widget.ListAdapter days = grid.getAdapter();
        int first = 0;
        // Cells before day 1 are blank, so first stops at the position of day 1. If no cell shows
        // "1", first ends at getCount().
        while (first < days.getCount() && !"1".equals(dayOf(days.getView(first, null, grid)))) {
            first++;
        }
        // The same position is asked for twice with no view to reuse, and both answers must be day
        // 6. So a cell's day does not depend on the order of the calls.
        assertEquals("6", dayOf(days.getView(first + 5, null, grid)));
        assertEquals("6", dayOf(days.getView(first + 5, null, grid)));
        // This is the position just before day 1. If day 1 is the first cell, the last cell is
        // used instead.
        int blank = first > 0 ? first - 1 : days.getCount() - 1;
        // Day 1's own view is passed as the view to reuse, so the blank position must clear "1"
        // rather than keep it.
        assertEquals("", dayOf(days.getView(blank, days.getView(first, null, grid), grid)));

        loggedIn.findViewById(R.id.linear_checkin).performClick();
        AccountTest.waitForToast("今天已经签到过了");
        // A second sign-in on the same day is refused, and the balance stays at before + 5.
        assertEquals(before + 5, coins("player01"), 0);
    }

    private static String dayOf(android.view.View cell) {
        return ((TextView) cell.findViewById(R.id.tvtext)).getText().toString();
    }

    private static LotteryActivity openLottery() throws Exception {
        LotteryActivity lottery = Robolectric.setupActivity(LotteryActivity.class);
        TextView cell = lottery.findViewById(R.id.act_luckytrain_txt09);
        // The ninth prize cell gets text only after the prize list arrives, so this waits until
        // the draw can actually start.
        waitFor(() -> cell.getText().length() > 0);
        return lottery;
    }

    @Test
    public void aTapBeforeThePrizesLoadLeavesTheDrawFree() throws Exception {
        // Prizes are swapped for an empty array, and the original list is put back in finally
        // because the server data is shared by every test in the class.
        com.google.gson.JsonElement prizes = server.data.remove("prizes");
        try {
            server.data.add("prizes", new com.google.gson.JsonArray());
            LotteryActivity lottery = Robolectric.setupActivity(LotteryActivity.class);
            // This waits until the prize-list request has reached the server, so the taps come
            // after the app has seen the empty list.
            waitFor(() -> server.requests.toString().contains("drawlist.html"));
            lottery.findViewById(R.id.lottey_btn).performClick();
            waitOutQuickTap();
            lottery.findViewById(R.id.lottey_btn).performClick();
            // With no prizes the first tap must not start a draw, so the second tap is not told
            // that a draw is running.
            assertNotEquals("正在抽奖中,请不要频繁点击", ShadowToast.getTextOfLatestToast());
        } finally {
            server.data.add("prizes", prizes);
        }
    }

    @Test
    public void aDrawChargesCoinsStopsOnThePrizeAndRefusesRepeatsAndShortCoins() throws Exception {
        AccountTest.logIn(Robolectric.setupActivity(Activity.class), "player03", "123456");
        LotteryActivity lottery = openLottery();
        assertEquals("充电宝", ((TextView) lottery.findViewById(R.id.act_luckytrain_txt01)).getText().toString());
        lottery.findViewById(R.id.lottey_btn).performClick();
        waitOutQuickTap();
        // waitOutQuickTap lets this second tap get past the 300 ms tap filter, so it reaches the
        // check that a draw is running.
        lottery.findViewById(R.id.lottey_btn).performClick();
        assertEquals("正在抽奖中,请不要频繁点击", ShadowToast.getTextOfLatestToast());
        // A longer limit than the default 10 seconds is used, because the dialog appears only when
        // the draw ends.
        waitFor(30, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("恭喜您抽中了") || message.startsWith("很遗憾"));
        // The server charges exactly one draw, 20 - 10; the session balance is updated later, so
        // it is awaited.
        assertEquals(10, coins("player03"), 0);
        waitFor(() -> GlobleParams.getInstance().LEWANMONEY == 10);

        AccountTest.logIn(lottery, "player02", "123456");
        lottery.findViewById(R.id.lottey_btn).performClick();
        // player02 has 5 coins, under the 10 a draw costs, so the draw is refused and the server
        // balance stays at 5.
        AccountTest.waitForToast("乐玩币不足,每次抽奖需要10乐玩币");
        assertEquals(5, coins("player02"), 0);
        // The back tap has to come after the quick-tap window, or it would be ignored.
        waitOutQuickTap();
        lottery.findViewById(R.id.lottey_goback).performClick();
        assertTrue(lottery.isFinishing());
    }

    @Test
    public void exchangeAsksLoggedOutUsersToLogInAndChecksTheForm() throws Exception {
        ExchangeCentralityActivity exchange = Robolectric.setupActivity(ExchangeCentralityActivity.class);
        ListView list = exchange.findViewById(R.id.exchange_list);
        // The server lists four goods. Row 2 is sold out ("已领完") and row 3 has expired ("已过期"),
        // and that button is disabled.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("已领完", ((TextView) list.getChildAt(2).findViewById(R.id.v_get)).getText().toString());
        assertEquals("已过期", ((TextView) list.getChildAt(3).findViewById(R.id.v_get)).getText().toString());
        assertFalse(list.getChildAt(3).findViewById(R.id.v_get).isEnabled());
        list.getChildAt(0).findViewById(R.id.v_get).performClick();
        // A logged-out tap opens a dialog fragment under "custom-tag" rather than the exchange
        // form.
        waitFor(() -> exchange.getSupportFragmentManager().findFragmentByTag("custom-tag") instanceof SimpleDialogFragment);

        AccountTest.logIn(exchange, "player01", "123456");
        double before = coins("player01");
        ExchangeCentralityActivity loggedIn = Robolectric.setupActivity(ExchangeCentralityActivity.class);
        ListView rows = loggedIn.findViewById(R.id.exchange_list);
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(0).findViewById(R.id.v_get).performClick();
        // Logged in, the same tap opens an AlertDialog form with phone, address and name fields.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.et_1)).setText("13800138000");
        form.findViewById(R.id.v_get).performClick();
        // A partly filled form is rejected locally, with no request sent.
        assertEquals("信息未填写完整,请检查后重试", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_2)).setText("北京市海淀区");
        ((EditText) form.findViewById(R.id.et_3)).setText("小明");
        form.findViewById(R.id.v_get).performClick();
        AccountTest.waitForToast("兑换成功,我们会尽快为您发放");
        // A successful exchange takes one item from the stock, leaving 4, and charges 50 coins.
        assertEquals(4, server.data.getAsJsonArray("goods").get(0).getAsJsonObject().get("leftCount").getAsInt());
        assertEquals(before - 50, coins("player01"), 0);
    }
}
