/*
 * Base activity that the app's screens extend. On creation it opens the private "config"
 * preferences and the "fenletro.db" database, takes the global params singleton, and makes the
 * title-bar back view call finish(). Because that back view is looked up inside onCreate, a
 * subclass must call setContentView before super.onCreate. It also keeps the last login name and
 * password in a separate preferences file and shows a progress dialog that it creates once. It
 * passes resume and pause to the push SDK and chooses the slide animations used when screens open
 * and close.
 */
package com.fenletro.client.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenletro.client.R;
import com.fenletro.client.common.GlobleParams;
import com.fenletro.client.domain.UserInfo;
import com.fenletro.client.widget.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseActivity extends FragmentActivity {
    protected DbManager db;
    protected SharedPreferences sp;
    protected GlobleParams params;// 此包含全局参数

    private MyProgressDialog progressDialog;// 是progressDialog

    private SharedPreferences spUser;// 当前保存的账户缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", MODE_PRIVATE);

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("fenletro.db");
        db = x.getDb(daoConfig);
        params=GlobleParams.getInstance();

        // findViewById returns null when no content view has been set yet or the layout has no
        // such id, so the listener is only attached when the view exists.
        View goback=findViewById(R.id.lewan_title_goback);
        if(goback!=null){
            goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 显示一个toast
     *
     * @param content
     */
    public void showToast(String content) {
        Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取保存到缓存中的当前登陆账户
     *
     * @return
     */
    @SuppressLint("WorldReadableFiles")
    protected UserInfo getCurrentUser() {
        // The preferences file is opened on first use and then reused by both getCurrentUser and
        // putCurrentUser.
        if (spUser == null) {
            spUser = getSharedPreferences("currentlogin_files", MODE_PRIVATE);
        }
        UserInfo user=new UserInfo();

        user.code=spUser.getString("current_name", "");
        user.password = spUser.getString("current_password", "");
        // Both values must be non-empty. A stored name with an empty password therefore counts as
        // no saved user, and the caller gets null.
        if(TextUtils.isEmpty(user.code)||TextUtils.isEmpty(user.password)){
            user = null;
        }

        return user;
    }

    /**
     * 保存当前账户到文件缓存
     *
     * @param userName
     * @param password
     */
    @SuppressLint("WorldReadableFiles")
    protected void putCurrentUser(String userName, String password) {
        if (spUser == null) {
            spUser = getSharedPreferences("currentlogin_files", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = spUser.edit();
        editor.putString("current_name", userName);
        editor.putString("current_password", password);

        // commit writes synchronously, so a getCurrentUser call right after this returns the new
        // values.
        editor.commit();
    }

    /**
     * 显示加载对话框
     */
    public void showProgressDialog() {
        // One dialog per activity, created on first use and reused by later show and dismiss
        // calls.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void closeProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Empties the image loader's memory cache every time any screen pauses, so images are
        // loaded again when a screen comes back.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 屏幕右边进入左边退出动画
     */
    public void startAnimation(){
        // Must be called right after startActivity so the slide applies to that launch.
        overridePendingTransition(R.anim.lewan_view_right_in, R.anim.lewan_view_left_out);
    }
    /**
     * 屏幕左边进入，右边退出动画
     */
    @Override
    public void finish(){
        super.finish();
        // MainActivity and SplashActivity close with the default transition. Every other screen
        // slides out to the right.
        if(!(this  instanceof MainActivity)&&!(this  instanceof SplashActivity)){
            overridePendingTransition(R.anim.lewan_view_left_in, R.anim.lewan_view_right_out);
        }
    }
}
