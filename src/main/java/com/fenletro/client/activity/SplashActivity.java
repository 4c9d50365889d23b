/*
 * Routes the launch screen to the next step. On a first launch it opens GuideActivity after 300 ms
 * and clears the ApkManager folder on a background thread; otherwise, when the "update" preference
 * allows, it fetches a JSON version record and compares it with the installed versionCode. A newer
 * version shows a dialog whose positive button downloads the APK to external storage, checks its
 * package name and signatures against this app and opens the installer, while the negative button
 * kills the process. checkUpdate fills description and apkurl before the dialog reads them, and
 * showUpdateDialog binds tv_updateinfo before the download callbacks write to it.
 */
package com.fenletro.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletro.client.R;
import com.fenletro.client.dialog.ISimpleDialogListener;
import com.fenletro.client.dialog.SimpleDialogFragment;
import com.fenletro.client.utils.FileUtils;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.utils.Utility;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends BaseActivity implements ISimpleDialogListener {

    /**
     * Private "config" preferences, read only for the isFirstOpen and update flags.
     */
    private SharedPreferences sp;
    /**
     * Download address from the "url" field of the version record; it must be set before the
     * positive button is pressed.
     */
    private String           apkurl;
    /**
     * Bound in showUpdateDialog and written by the download callbacks, so the lookup has to happen
     * before any download starts.
     */
    private TextView         tv_updateinfo;
    /**
     * Text from the "msg" field, shown as the dialog message.
     */
    private CharSequence     description;

    /**
     * Uses request code 42, which both button callbacks check. The dialog cannot be cancelled, so
     * the user must pick either the upgrade or the exit path.
     */
    private void showUpdateDialog() {

        tv_updateinfo = (TextView) findViewById(R.id.tv_updateinfo);

        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("升级提示").setMessage(description)
                .setPositiveButtonText("立即升级").setNegativeButtonText("下次再说").setRequestCode(42).setTag("custom-tag")
                .setCancelable(false).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Both flags default to true, so with nothing stored the launch counts as a first open,
        // and update checks stay on until something stores false.
        boolean isFirstOpen = sp.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 300);
            // Starts at once and runs alongside the 300 ms delay before the guide screen.
            deleteOldDir();
        } else {
            boolean isUpdate = sp.getBoolean("update", true);
            if (isUpdate) {
                checkUpdate();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterHome();
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == 42) {
            // Without mounted external storage there is nowhere to save the file, so the user is
            // sent home with a toast.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                RequestParams requestParams = new RequestParams(apkurl);
                // Auto-rename and auto-resume let the download avoid clashing with an existing
                // file and continue a partial one.
                requestParams.setAutoRename(true);
                requestParams.setAutoResume(true);
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/client.apk";
                requestParams.setSaveFilePath(filepath);
                x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallBack) {
                        // Only HTTP errors get a toast: codes of 500 and up get the busy message,
                        // others the network message. Every error then falls through to enterHome.
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            int responseCode = httpEx.getCode();
                            if (responseCode >= 500) {
                                showToast("服务器繁忙,请稍后重试");
                            } else {
                                showToast("更新失败,请检查您的网络是否正常连接");
                            }
                            String responseMsg = httpEx.getMessage();
                            LogUtil.e("错误信息 : " + responseCode + responseMsg);
                        }
                        enterHome();
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file is installed only if it passes the package-name and signature
                        // check. Otherwise the user goes home.
                        if (!isSignedAsThisApp(file)) {
                            showToast("更新失败,安装包校验未通过");
                            enterHome();
                            return;
                        }
                        tv_updateinfo.setText("准备安装");
                        install(file);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                        // Multiplying before dividing keeps integer precision, and the long type
                        // keeps the product from overflowing: total 2,000,000 and current 500,000
                        // give 500,000*100/2,000,000 = 25%.
                        LogUtil.i("下载进度 : " + current * 100 / total + "%");
                        tv_updateinfo.setText("下载进度 : " + current * 100 / total + "%");
                    }

                    @Override
                    public void onStarted() {
                        tv_updateinfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onWaiting() {
                    }
                });
            } else {
                Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
                enterHome();
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == 42) {
            // Declining the upgrade ends the app instead of opening the main screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * The APK MIME type routes the intent to the system installer. It is started for a result so
     * that onActivityResult runs when the installer returns.
     */
    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), Utility.MIME_TYPE_APK);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the codes and the result, so whatever the installer did, the user lands on
        // MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 进入主界面
     */
    private void enterHome() {
        // Several delayed callbacks can reach this method, and the guard stops MainActivity from
        // starting again once this activity is finishing.
        if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            // 界面切换动画
            overridePendingTransition(R.anim.lewan_alpha_in, R.anim.lewan_alpha_out);
        }
    }

    /**
     * An empty body or "{}" goes home after 500 ms. Otherwise the record needs integer "version"
     * plus "msg" and "url"; a missing key throws, is caught, and goes home after 300 ms. With an
     * installed version of 11, a server version of 12 shows the dialog, while 11 goes home.
     */
    private void checkUpdate() {

        RequestParams params = new RequestParams("http://update.example/json/AndroidClient/appVersions.html");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterHome();
                    }
                }, 300);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result) || "{}".equals(result)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enterHome();
                            }
                        }, 500);
                    } else {
                        JSONObject json = new JSONObject(result);
                        int version = json.getInt("version");
                        description = json.getString("msg");
                        apkurl = json.getString("url");
                        if (version > getVersionCode()) {
                            showUpdateDialog();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterHome();
                                }
                            }, 500);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("错误信息 : " + e.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterHome();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * The delete runs on its own thread so the splash screen is not blocked, and its outcome is
     * not checked.
     */
    private void deleteOldDir() {
        try {
            new Thread() {
                @Override
                public void run() {
                    FileUtils.deleteFolder(ApkManager.getInstance().getApkPath());
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File file) {
        // A null path or anything that is not a regular file is rejected before PackageManager is
        // asked.
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // archive is null when the file cannot be parsed as a package. A missing or empty
            // signature list on either side also counts as a failure.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares the signatures in order, element by element, so the download
            // must carry this app's package name and an identical signature set.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            LogUtil.e("错误信息 : " + e.getMessage());
            return false;
        }
    }

    /**
     * 获得本地版本号
     */
    private int getVersionCode() {
        // Falls back to 1 if the lookup fails, so any server version above 1 would still offer an
        // update.
        PackageManager pm = getPackageManager();
        int versionCode = 1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(e.getMessage());
        }
        return versionCode;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
