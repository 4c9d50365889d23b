/*
 * Tests the app-download flow on MainActivity's game list and in the download manager. They cover
 * a full download and the hand-off to the installer, pause and resume, the manager's ordering,
 * install tracking and deletion, and refusal of a self-update whose package fails its check.
 * Before each test every saved download record is deleted and player01 logs in, so records from
 * earlier tests do not change the button states. Progress is awaited through the button text,
 * while statuses are read from the database record.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletro.client.activity.DownloadMgrActivity;
import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.SplashActivity;
import com.fenletro.client.dialog.SimpleDialogFragment;
import com.google.gson.JsonObject;
import com.other.appmarket.brodcast.InstallReceiver;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTestBase {

    @Before
    public void loggedInWithNoDownloads() throws Exception {
        BaseDbAdapter db = BaseDbAdapter.getInstance(RuntimeEnvironment.getApplication());
        for (AppInfoEntity e : db.getDownloadApps()) {
            db.deleteDownloadAppInfo(e.getId());
        }
        AccountTest.logIn(Robolectric.setupActivity(Activity.class), "player01", "123456");
    }

    private static Button rowButton(MainActivity main, int row) throws Exception {
        // The second menu tab shows the downloadable list. The helper waits until the requested
        // row exists before returning its button.
        main.findViewById(R.id.lewan_menu2).performClick();
        ListView list = main.findViewById(R.id.pull_refresh_list);
        waitFor(() -> list.getChildCount() > row);
        return list.getChildAt(row).findViewById(R.id.downloadButton);
    }

    @Test
    public void aRowDownloadsItsApkAndHandsItToTheInstaller() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Button button = rowButton(main, 0);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // The button goes from "下载" (download) to "安装" (install) once the file is complete.
        waitFor(() -> "安装".equals(button.getText().toString()));
        File apk = new File(ApkManager.getInstance().getApkPath(), "传奇霸业.apk");
        // The file is named after the game and must match the size the server sends, 200000 bytes.
        assertEquals(200000, apk.length());
        // Record "101", for row 0, holds status 4 once its download is finished.
        assertEquals(4, BaseDbAdapter.getInstance(main).getDownloadAppInfo("101").getAppStatus());

        // On a finished row the same button starts the installer: a VIEW intent for the apk's file
        // URI with the package-archive MIME type.
        button.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void aDownloadPausesOnATapAndResumesWhereItStopped() throws Exception {
        // The delay slows the server's transfer so a tap can land mid-download; it is removed in
        // finally so later tests run at full speed.
        server.data.addProperty("apkChunkDelay", 150);
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            Button button = rowButton(main, 1);
            button.performClick();
            // This waits for a percentage above 0%, so the pause happens with some bytes already
            // saved.
            waitFor(() -> button.getText().toString().endsWith("%") && !"0%".equals(button.getText().toString()));
            button.performClick();
            assertEquals("继续", button.getText().toString());
            AppInfoEntity paused = BaseDbAdapter.getInstance(main).getDownloadAppInfo("102");
            // A paused download holds status 3 and keeps its progress above zero in the database.
            assertEquals(3, paused.getAppStatus());
            assertTrue(paused.getdownloadProgress() > 0);

            // two seconds later, as a person taps: the stopped transfer has let go of the file by then
            long resumeAt = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > resumeAt);
            button.performClick();
            waitFor(() -> "安装".equals(button.getText().toString()));
            // The finished file must be exactly the full 201000 bytes, so resuming must neither
            // lose nor repeat any bytes.
            assertEquals(201000, new File(ApkManager.getInstance().getApkPath(), "梦幻西游.apk").length());
        } finally {
            server.data.remove("apkChunkDelay");
        }
    }

    /**
     * Builds a download record whose id doubles as its package id and whose name doubles as its
     * package name, with 1000 total bytes.
     */
    private static AppInfoEntity record(String id, String name, int status, String time) {
        AppInfoEntity e = new AppInfoEntity();
        e.setId(id);
        e.setPackageId(id);
        e.setName(name);
        e.setPackageName(name);
        e.setTotalBytes("1000");
        e.setAppStatus(status);
        e.setDownloadTime(time);
        e.setVersionCode(1);
        e.setmApkUrl("http://www.gamehub.example/apk/" + id + ".apk");
        return e;
    }

    /**
     * NATIVE graphics mode makes drawing produce real pixels, which the final check reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadManagerListsDownloadingFirstFollowsInstallsAndDeletesAnEntry() throws Exception {
        BaseDbAdapter db = BaseDbAdapter.getInstance(RuntimeEnvironment.getApplication());
        new File(ApkManager.getInstance().getApkPath()).mkdirs();
        // An empty apk is created on disk for the finished record.
        new File(ApkManager.getInstance().getApkPath(), "com.done.game.apk").createNewFile();
        db.saveDownloadAppInfo(record("201", "com.done.game", 4, "3"));
        // The paused record is saved after the finished one, yet it must be listed first.
        db.saveDownloadAppInfo(record("202", "com.paused.game", 3, "2"));
        DownloadMgrActivity manager = Robolectric.setupActivity(DownloadMgrActivity.class);
        ListView list = manager.findViewById(R.id.downloadapp_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("com.paused.game", ((TextView) list.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        // The header over the in-progress section counts one entry.
        assertEquals("下载中 (1)", ((TextView) list.getChildAt(0).findViewById(R.id.installcounttxt)).getText().toString());
        assertEquals("安装", ((TextView) list.getChildAt(1).findViewById(R.id.downLoadtxt)).getText().toString());

        // Simulates the system's package-added broadcast for the finished app. The adapter's item
        // moves to status 6 and its button shows "打开" (open).
        new InstallReceiver().onReceive(manager, new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.done.game")));
        assertEquals(6, ((AppInfoEntity) list.getAdapter().getItem(1)).getAppStatus());
        waitFor(() -> "打开".equals(((TextView) list.getChildAt(1).findViewById(R.id.downLoadtxt)).getText().toString()));
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.done.game";
        game.activityInfo.name = "com.done.game.Main";
        // Registers a launcher activity for the package, so that tapping open resolves to
        // "com.done.game.Main".
        shadowOf(manager.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.done.game"), game);
        list.getChildAt(1).findViewById(R.id.down_layout).performClick();
        assertEquals("com.done.game.Main", shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        // Deleting needs the confirm button in the dialog; after that, the record is gone from
        // both the adapter and the database.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(null, db.getDownloadAppInfo("202"));
        assertEquals("com.done.game", ((AppInfoEntity) list.getAdapter().getItem(0)).getPackageName());

        // after the last delete, nothing of the deleted row is left on screen
        Rect row = new Rect();
        // The row's on-screen bounds are taken before the last delete. After the empty view
        // appears, the window is drawn into a bitmap, and every pixel in those bounds must equal
        // the top-left one.
        list.getChildAt(0).getGlobalVisibleRect(row);
        list.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
        waitFor(() -> manager.findViewById(R.id.empty_layout).isShown());
        View screen = manager.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        for (int y = row.top; y < row.bottom; y++) {
            for (int x = row.left; x < row.right; x++) {
                assertEquals(shot.getPixel(row.left, row.top), shot.getPixel(x, y));
            }
        }
    }

    @Test
    public void selfUpdateRefusesAPackageThatFailsTheCheck() throws Exception {
        // External storage is mounted so the update has somewhere to download to, and the app is
        // marked as already opened once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstOpen", false).commit();
        offerUpdate();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("custom-tag") != null);
            ((android.app.AlertDialog) ((SimpleDialogFragment) splash.getSupportFragmentManager()
                    .findFragmentByTag("custom-tag")).getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> "更新失败,安装包校验未通过".equals(ShadowToast.getTextOfLatestToast()));
            // A package that fails the check is toasted as refused. It stays on external storage,
            // and the splash still continues to MainActivity.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "client.apk").exists());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertFalse(((TextView) splash.findViewById(R.id.tv_updateinfo)).getText().toString().isEmpty());
        } finally {
            // The update is replaced with an empty object, so later tests in the class are not
            // offered it.
            server.data.add("update", new JsonObject());
        }
    }
}
