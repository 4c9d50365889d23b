/*
 * Tests the promoter pages, each shown by PromoterActivity with a PromoterActivity:Type extra
 * choosing the page: 1 apply, 2 home, 4 info, 5 profit query, 6 ranking. open logs a player in
 * first, so each page loads that player's data from the server. The class runs with native
 * graphics so the saved QR PNG holds real pixels, which ZXing then decodes back to the link.
 */
package com.fenletro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenletro.client.activity.PromoterActivity;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.fragment.PromoterLoading;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoterTest extends AppTestBase {

    private static PromoterActivity open(String user, int type) throws Exception {
        // Login runs on a plain Activity, since the promoter screen depends only on the shared
        // login state it leaves behind.
        AccountTest.logIn(Robolectric.setupActivity(Activity.class), user, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoterActivity.class).putExtra("PromoterActivity:Type", type);
        PromoterActivity activity = Robolectric.buildActivity(PromoterActivity.class, intent).setup().get();
        // The always-true condition is only there so the page's first load can be handled before
        // the caller reads it.
        waitFor(() -> true);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void applyingNeedsEveryFieldThenWaitsForReview() throws Exception {
        // The form opens with the player's name filled in. With only the phone typed, register
        // refuses with the incomplete-form toast.
        PromoterActivity activity = open("player02", 1);
        assertEquals("玩家小红", ((TextView) activity.findViewById(R.id.txt_promotername)).getText().toString());
        type(activity, R.id.edt_phonenum, "13700137000");
        activity.findViewById(R.id.promoter_register).performClick();
        assertEquals("信息未填写完整,请检查后重试", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_promoterqq, "778899");
        type(activity, R.id.edt_promotermailbox, "xiaohong@mail.example");
        waitOutQuickTap();
        activity.findViewById(R.id.promoter_register).performClick();
        // A complete form is posted, and the page switches to PromoterLoading. The server must
        // have stored the phone number typed above.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.promoter_content) instanceof PromoterLoading);
        assertEquals("13700137000", server.data.getAsJsonArray("applyPromoter.html").get(0).getAsJsonObject().get("phoneNum").getAsString());
    }

    @Test
    public void promoterHomeCopiesTheLinkAndSavesItsQrCode() throws Exception {
        // Mounted external storage is needed for the QR picture to be written under lewan/pic.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PromoterActivity activity = open("player01", 2);
        String link = "http://www.gamehub.example/apk/client.apk";
        assertTrue(((TextView) activity.findViewById(R.id.promoter_downlink)).getText().toString().endsWith(link));

        // Copy puts the bare link on the clipboard, shows a toast and opens a share chooser.
        activity.findViewById(R.id.promoter_copy).performClick();
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        assertEquals(link, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.promoter_zxing).performClick();
        assertEquals("二维码已生成", ShadowToast.getTextOfLatestToast());
        // The PNG is read back with ImageIO, and its ARGB pixels are decoded by ZXing, proving
        // that the picture encodes the link.
        BufferedImage png = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "lewan/pic/lewan.png"));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels);
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        // Emptying the shared PRODOWNLINK leaves the home page without a link, so copy shows the
        // no-link toast instead.
        GlobleParams.getInstance().PRODOWNLINK = "";
        PromoterActivity noLink = Robolectric.buildActivity(PromoterActivity.class,
                new Intent().putExtra("PromoterActivity:Type", 2)).setup().get();
        noLink.findViewById(R.id.promoter_copy).performClick();
        assertEquals("当前没有下载链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsThePromoterRecord() throws Exception {
        PromoterActivity activity = open("player01", 4);
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.info_phonenum)).getText().toString());
        assertEquals("xiaoming@mail.example", ((TextView) activity.findViewById(R.id.info_mailbox)).getText().toString());
    }

    @Test
    public void profitQueryListsTheChannelsRowsForTheDatesAndRefusesAReversedRange() throws Exception {
        // A start after the end is refused before any query; for example, start on the 20th and
        // end on the 1st of one month.
        PromoterActivity activity = open("player01", 5);
        ((TextView) activity.findViewById(R.id.query_start)).setText("2026-12-20");
        ((TextView) activity.findViewById(R.id.quert_end)).setText("2026-12-01");
        activity.findViewById(R.id.query).performClick();
        assertEquals("起始日期不能小于截止日期", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.query_start)).setText("2026-12-11");
        ((TextView) activity.findViewById(R.id.quert_end)).setText("2026-12-31");
        ((RadioButton) activity.findViewById(R.id.query_register)).setChecked(true);
        activity.findViewById(R.id.query).performClick();
        ListView registers = activity.findViewById(R.id.query_rglist);
        waitFor(() -> registers.getAdapter() != null && registers.getAdapter().getCount() == 5);

        ((RadioButton) activity.findViewById(R.id.query_recharge)).setChecked(true);
        activity.findViewById(R.id.query).performClick();
        ListView recharges = activity.findViewById(R.id.query_rclist);
        waitFor(() -> recharges.getAdapter() != null && recharges.getAdapter().getCount() == 4);
        // The amount is read from the fourth laid-out row of the recharge list.
        assertEquals("24", ((TextView) recharges.getChildAt(3).findViewById(R.id.query_recharge_amount)).getText().toString());
    }

    @Test
    public void rankingIsSortedByMoney() throws Exception {
        PromoterActivity activity = open("player01", 6);
        ListView list = activity.findViewById(R.id.promoter_ranking_list);
        // Five rows. The top row is labelled first place, belongs to the player with the most
        // money, and shows 2100.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("第1名", ((TextView) list.getChildAt(0).findViewById(R.id.ranking_ranking)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.ranking_username)).getText().toString().startsWith("游戏人生"));
        assertEquals("2100", ((TextView) list.getChildAt(0).findViewById(R.id.ranking_money)).getText().toString());
    }
}
