/*
 * Exercises the menu opened from the fifth main tab: memory, SD card and cache figures, cache
 * clearing, the lottery login gate, feedback, the about page, a message detail and the QR scanner.
 * openMenu waits until the memory figure shows, so each test starts from a loaded menu. The
 * scanner tests reach CaptureActivity's private camera field by reflection. They push one
 * hand-built preview frame through the camera shadow, so decoding runs on a picture the test draws
 * itself.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.client.activity.MainActivity;
import com.fenletro.client.activity.MessageDetail;
import com.fenletro.client.activity.UserActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.fragment.AboutFragment;
import com.fenletro.client.fragment.FeedbackMsgFragment;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

    private static MainActivity openMenu() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.lewan_menu5).performClick();
        // memoryValue is filled after setup, so seeing text there tells the menu has finished
        // loading.
        waitFor(() -> ((TextView) main.findViewById(R.id.rl_middle).findViewById(R.id.memoryValue)).getText().length() > 0);
        return main;
    }

    @Test
    public void menuShowsMemoryAndClearsTheCacheAndAsksForALogin() throws Exception {
        GlobleParams.getInstance().ISLOGIN = false;
        // Mounted storage with registered stats gives the SD card figure something to read. The
        // 2048-byte cache file makes the cache size exactly 2.00KB, since 2048 / 1024 = 2.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin"));
        out.write(new byte[2048]);
        out.close();

        MainActivity main = openMenu();
        TextView memory = main.findViewById(R.id.rl_middle).findViewById(R.id.memoryValue);
        // Accepts any used/total pair of sizes with an optional K, M, G or T unit, so the check
        // does not depend on the host's memory.
        assertTrue(memory.getText().toString(), memory.getText().toString().matches("[0-9.]+[KMGT]?B/[0-9.]+[KMGT]?B"));
        TextView sd = main.findViewById(R.id.rl_middle).findViewById(R.id.sdCardValue);
        waitFor(() -> sd.getText().toString().contains("/"));
        TextView cache = main.findViewById(R.id.rl_middle).findViewById(R.id.cachesize);
        assertEquals("2.00KB", cache.getText().toString());

        main.findViewById(R.id.rl_middle).findViewById(R.id.clear).performClick();
        // Confirming the dialog and idling the looper lets the clearing finish, so the size reads
        // 0B and no fragment is pushed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0B", cache.getText().toString());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // Without a login, the lottery button shows a toast and opens UserActivity.
        main.findViewById(R.id.rl_middle).findViewById(R.id.btn_lottery).performClick();
        assertEquals("登录后才可以抽奖", ShadowToast.getTextOfLatestToast());
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesEmptyContentAndIsSent() throws Exception {
        MainActivity main = openMenu();
        main.findViewById(R.id.rl_middle).findViewById(R.id.btn_feedback).performClick();
        // The feedback page replaces the main container, so it is looked up by that container id.
        FeedbackMsgFragment feedback = (FeedbackMsgFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        feedback.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.getView().findViewById(R.id.edt_content)).setText("希望多上架一些单机游戏");
        feedback.getView().findViewById(R.id.tv_submit).performClick();
        // The text is read back from what the server stored under clientSuggestions.html, proving
        // it was posted as evaluationContent.
        AccountTest.waitForToast("您的反馈成功!");
        assertEquals("希望多上架一些单机游戏", server.data.getAsJsonArray("clientSuggestions.html").get(0)
                .getAsJsonObject().get("evaluationContent").getAsString());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        MainActivity main = openMenu();
        main.findViewById(R.id.rl_middle).findViewById(R.id.btn_about).performClick();
        AboutFragment about = (AboutFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        assertEquals("乐玩游戏1.0", ((TextView) about.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void messageDetailShowsItsContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetail.class).putExtra("content", "新服开启,快来领取礼包");
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, intent).setup().get();
        assertEquals("新服开启,快来领取礼包", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    /** Opens the scanner, lets its preview start and feeds the camera one frame holding a QR code of the text. */
    private static CaptureActivity scan(String text) throws Exception {
        // Setup alone creates no surface. Calling each registered callback's surfaceCreated is
        // what gets the activity to open the camera and start its preview.
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        // A fixed 320x240 preview size makes the frame laid out below match what the scanner
        // reads.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        Bitmap qr = EncodingHandler.createQRCode(text, 200);
        // A YUV 4:2:0 frame is 320*240 luminance bytes plus half as many chroma bytes, 115200 in
        // all. Only the luminance plane is filled, with white.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        java.util.Arrays.fill(frame, 0, 320 * 240, (byte) 255);
        // Copies the 200-pixel code into the luminance plane at offset (60, 20), with black
        // modules as 0 and the rest white. For example, pixel (0,0) lands at index 20*320+60 =
        // 6460. The code fits because 60+200 and 20+200 stay within 320 and 240.
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[(y + 20) * 320 + x + 60] = (byte) (qr.getPixel(x, y) == 0xFF000000 ? 0 : 255);
            }
        }
        // Handing the frame to the preview callback is what sets off decoding. The caller's checks
        // read the outcome right after this returns.
        shadowOf(camera).invokePreviewCallback(frame);
        return capture;
    }

    @Test
    public void qrScanOpensAWebAddressAndShowsOtherText() throws Exception {
        // A scanned http address starts ACTION_VIEW with that address and finishes the scanner.
        // Plain text is shown as a toast instead.
        CaptureActivity web = scan("http://www.gamehub.example/apk/101.apk");
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.gamehub.example/apk/101.apk", view.getDataString());
        assertTrue(web.isFinishing());

        scan("乐玩游戏邀请码 8848");
        assertEquals("乐玩游戏邀请码 8848", ShadowToast.getTextOfLatestToast());

        // an address without a scheme is not started: no activity would take it
        CaptureActivity bare = scan("www.gamehub.example/gift");
        assertEquals(null, shadowOf(bare).getNextStartedActivity());
        assertEquals("www.gamehub.example/gift", ShadowToast.getTextOfLatestToast());

        // The cancel button finishes the scanner without any scan.
        CaptureActivity cancel = Robolectric.setupActivity(CaptureActivity.class);
        cancel.findViewById(R.id.btn_cancel_scan).performClick();
        assertTrue(cancel.isFinishing());
    }
}
