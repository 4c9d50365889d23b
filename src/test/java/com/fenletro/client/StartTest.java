/*
 * Robolectric tests that drive the app's start-up from the splash screen against the test base's
 * server and check which activity each screen starts next. The first test takes a fresh install
 * through the three-page guide to the main screen, then opens a tab whose gift list must fill. The
 * second marks the guide as seen, so the splash goes straight to the main screen; it then has the
 * server offer an update and checks the dialog that a second splash shows. Each activity is built
 * by hand from the intent the one before it started, and waitFor covers results that arrive later.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenletro.client.activity.GuideActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.SplashActivity;
import com.fenletro.client.dialog.SimpleDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /**
     * Polls until the activity has started another one and returns that intent. Note that
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call would not
     * see it again.
     */
    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // A lambda may capture only effectively final locals, so the intent is kept in a
        // one-element array. The assignment inside the condition stores the first non-null intent
        // that the poll sees.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstOpenGoesThroughTheGuideToTheMainScreen() throws Exception {
        // This wait runs before any activity is built, so the install report with channelId 1001
        // has to come from something that runs before SplashActivity is set up.
        waitFor(() -> server.requests.toString().contains("clientInstall.html {clientinstall.channelId=1001}"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent guideIntent = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup()
                .pause().stop().restart().start().resume().get(); // home, then back to the guide
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages that were counted just above.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.enterApp).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // The default passed here is true, so a missing key also fails the check: the guide must
        // have written false itself.
        assertFalse(guide.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirstOpen", true));

        // Built from the intent that the guide started, so any extras the guide put on it reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertEquals("首页", ((TextView) main.findViewById(R.id.menu01text)).getText().toString());
        waitFor(() -> ((TextView) main.findViewById(R.id.news_text)).getText().length() > 0);
        main.findViewById(R.id.lewan_menu4).performClick();
        // The list view is checked for null first, so polling doesn't throw while the tab's
        // content has not been created yet.
        waitFor(() -> main.findViewById(R.id.lewan_gift_list) != null
                && ((android.widget.ListView) main.findViewById(R.id.lewan_gift_list)).getCount() > 0);
    }

    @Test
    public void laterOpenAsksForAnUpdateAndOffersANewerVersion() throws Exception {
        // commit() writes to storage before it returns, unlike apply(), so the splash built next
        // already reads false and skips the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstOpen", false).commit();

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        offerUpdate();
        try {
            SplashActivity later = Robolectric.setupActivity(SplashActivity.class);
            // The dialog fragment only appears after the splash has heard back from the server, so
            // the test polls for its tag instead of looking it up once.
            waitFor(() -> later.getSupportFragmentManager().findFragmentByTag("custom-tag") != null);
            AlertDialog dialog = (AlertDialog) ((SimpleDialogFragment) later.getSupportFragmentManager()
                    .findFragmentByTag("custom-tag")).getDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertEquals("立即升级", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            // Because this is in finally, "update" is reset to an empty object even when an
            // assertion above fails, so an update offer doesn't stay behind in the server's data.
            server.data.add("update", new JsonObject());
        }
    }
}
