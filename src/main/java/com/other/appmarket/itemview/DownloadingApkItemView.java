/*
 * Shows one app download as a list row with its title, icon, progress bar, round action button,
 * and speed and percentage labels, and keeps that row updated from download-manager callbacks.
 * applyData binds an AppInfoEntity and hands its status to setAppStatus. For statuses 1 and 2,
 * setAppStatus resolves the download URL, registers this view as the listener for that URL and
 * starts the download. DownLoadManager then drives setDownAllSize, setDownloadedSize, success or
 * failed, which update itemBean, the views and, for size corrections and failure, the database.
 * itemBean and mApkUrl are shared by all of these, so initView must have built holder and
 * applyData must have set itemBean before any status or progress method runs.
 */
package com.other.appmarket.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinoria.sdk.common.http.TaskEntity;
import com.prinoria.sdk.common.util.Logg;
import com.fenletro.client.R;
import com.fenletro.client.activity.DownloadMgrActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.other.appmarket.db.BaseDbAdapter;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.manager.ApkManager;
import com.other.appmarket.manager.DownLoadManager;
import com.other.appmarket.utils.JHLogUtil;
import com.other.appmarket.widget.DeletApkDialog;
import com.other.appmarket.widget.RoundProgressBar;

public class DownloadingApkItemView extends BaseItemView implements TaskEntity.OnResultListener, DownLoadManager.MutiDownLoadListener {
    private AppInfoEntity itemBean;
    private Holder holder;
    private View contentView;
    /**
     * The value carries its own double quotes, so the tag removed in applyData is exactly <font
     * color="#44ff0000">.
     */
    public static final String FONT_COLOR = "\"#44ff0000\"";

    /**
     * URL this view is registered under with DownLoadManager; it stays empty until status 1 or 2
     * resolves one, and applyData uses it to unregister before rebinding.
     */
    private String mApkUrl;

    public DownloadingApkItemView(Context context) {
        super(context);
    }

    public DownloadingApkItemView(Context context, Handler mHandler) {
        super(context);
    }

    /**
     * The base class keeps downLayoutListener, and setAppStatus attaches it to downLayout with
     * this view as the tag.
     */
    public DownloadingApkItemView(Context context, Handler mHandler, OnClickListener downLayoutListener) {
        super(context, downLayoutListener);
    }

    @Override
    protected void initView() {
        // Child views are looked up once and cached in Holder, so later progress callbacks only
        // set values.
        contentView = mInflater.inflate(R.layout.downapk_layout_itemview, null);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        holder = new Holder();
        holder.appTitle = (TextView) contentView.findViewById(R.id.app_title);
        holder.appIcon = (ImageView) contentView.findViewById(R.id.app_icon);
        holder.rateTxt = (TextView) contentView.findViewById(R.id.rate_txt);
        holder.speedTxt = (TextView) contentView.findViewById(R.id.speed_txt);
        holder.downLoadtxt = (TextView) contentView.findViewById(R.id.downLoadtxt);
        holder.lineTopImg = (ImageView) contentView.findViewById(R.id.line_top_img);
        holder.progressId = (ProgressBar) contentView.findViewById(R.id.progress_id);
        holder.installProgress = (RoundProgressBar) contentView.findViewById(R.id.install_progress);
        holder.downLayout = (RelativeLayout) contentView.findViewById(R.id.down_layout);
        holder.deleteLayout = (RelativeLayout) contentView.findViewById(R.id.delete_layout);
        holder.itemHead = (RelativeLayout) contentView.findViewById(R.id.item_head);
        holder.installcounttxt = (TextView) contentView.findViewById(R.id.installcounttxt);

        // The delete button asks for confirmation first; the confirm and cancel handlers both
        // dismiss the dialog.
        holder.deleteLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final DeletApkDialog dialog = new DeletApkDialog(mContext, mContext.getResources().getString(R.string.deletedownloading_dialoginfo));
                dialog.show();
                dialog.setOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                         // Reads itemBean at click time, so the entity removed is whichever one is
                         // bound when the user confirms, not the one bound when the listener was
                         // created.
                         ApkManager.getInstance().deleteApkInfo(mContext,itemBean);
                         Intent broadcastIntent=new Intent();
                		 broadcastIntent.setAction(DownloadMgrActivity.ACTION_BROADCAST);
                		 // After the record is deleted, this broadcast carries
                		 // DownloadMgrActivity.ACTION_BROADCAST, and the package is then dropped
                		 // from ApkManager's download URL list.
                		 mContext.sendBroadcast(broadcastIntent);
                		 dialog.dismiss();
                        ApkManager.getInstance().delDownUrlList(itemBean.getPackageId(),"");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(Object result) {

    }

    @Override
    public void applyData(Object entity) {
        // 填写界面数据
        itemBean = (AppInfoEntity) entity;
        if (itemBean != null) {
            //此处必须移除接口
            if (!TextUtils.isEmpty(mApkUrl)) {
                // Removes the listener registered for the previously bound URL, so callbacks for
                // that download stop updating this row once it shows another entity.
                DownLoadManager.getInstance().unregisterReceivedNotifyListener(mApkUrl);
            }
            // start is -1 when the name has no closing font tag, and the name is shown unchanged;
            // otherwise both tags are stripped, e.g. <font color="#44ff0000">Map</font>s becomes
            // Maps.
            int start=itemBean.getName().indexOf("</font>");
            String string=itemBean.getName();
            Log.e("Tag",start+"");
            if(start==-1)
            {
            	setTextView(string, holder.appTitle);
            }
            else
            {
            	string=string.replace("</font>", "").replace("<font color=" + FONT_COLOR + ">", "");
            	Log.e("Tag", string);
            	setTextView(string, holder.appTitle);
            }
            ImageLoader.getInstance().displayImage(itemBean.getIcon(), holder.appIcon);
            // Head and top line are hidden on every bind, and showHeadView and showBottomLine
            // switch them back on, so those must be called after applyData.
            holder.itemHead.setVisibility(GONE);
            holder.lineTopImg.setVisibility(GONE);
            findViewById(R.id.div1).setVisibility(VISIBLE);
            findViewById(R.id.line_bottom_img).setVisibility(GONE);
            setAppStatus(itemBean.getAppStatus());
        }
    }

    private void setProgress() {
        // The raw speed value gets "M/s" appended with no rounding or unit conversion.
        String speed = String.valueOf(itemBean.getSpeed()) + "M/s";
        holder.speedTxt.setText(speed);
        // Downloaded over total, times 100, truncated to int: 2500000 of "10000000" gives 25. A
        // total of "0" makes the quotient NaN or Infinity, which cast to 0 or Integer.MAX_VALUE,
        // and a non-numeric total throws NumberFormatException.
        int progress = (int) ((itemBean.getdownloadProgress() / (Float.valueOf(itemBean.getTotalBytes()))) * 100);
        holder.progressId.setMax(100);
        holder.progressId.setProgress(progress);

        StringBuffer strBuf = new StringBuffer();
        // The label reads the value back from the ProgressBar, which clamps it to 0..100, while
        // installProgress receives the unclamped progress.
        strBuf.append(holder.progressId.getProgress()).append("%");
        holder.rateTxt.setText(strBuf.toString());
        holder.installProgress.setProgress(progress);

    }

    /**
     * 获取下载地址并开始下载
     */
    private void getApkDownloadUrl(String appPackageId) {
        // The URL stored on the entity is tried first, then the database by entity id. Any
        // exception is printed and swallowed, leaving the row in its waiting look.
        try {
        	
            mApkUrl = itemBean.getmApkUrl();
            if (TextUtils.isEmpty(mApkUrl)) {
                mApkUrl = BaseDbAdapter.getInstance(mContext).getDownloadUrl(itemBean.getId());
            }
            //应用未删除 被挂起通知 重启注册通知
            if (!TextUtils.isEmpty(mApkUrl)) {
                // The resolved URL is cached on the entity, so a later bind skips the database
                // lookup.
                itemBean.setmApkUrl(mApkUrl);
                DownLoadManager.getInstance().registerReceivedNotifyListener(mApkUrl, this);
                DownLoadManager.getInstance().startDownload(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置应用状态
     */
    public void setAppStatus(int appStatus) {
        // Resets the bar visibility and text size that case 8 changes, so a row that showed a
        // network error looks normal again when it gets another status.
        holder.progressId.setVisibility(View.VISIBLE);
        holder.rateTxt.setTextSize(15);
        String status = "";
        switch (appStatus) {
            // Statuses 1 and 2 show the wait label and are the only cases that start a download.
            case 1:
            case 2:
                setProgress();
                status = mContext.getResources().getString(R.string.wait);
                setTextView(status, holder.downLoadtxt);
                holder.speedTxt.setText("");
                // setProgress above has just filled installProgress, and this resets it to 0, so
                // only the linear bar shows progress while waiting.
                holder.installProgress.setProgress(0);
                holder.installProgress.setVisibility(View.VISIBLE);
                holder.installProgress.setBackgroundResource(R.drawable.btn_app_purse_selector);
                holder.installProgress.setCircleProgressColor(mContext.getResources().getColor(R.color.roundprogress_color2));
                holder.downLayout.setTag(this);
                holder.downLayout.setOnClickListener(downLayoutListener);
                getApkDownloadUrl(itemBean.getPackageId());
                break;
            // Paused keeps the last progress and offers restart; no download is started here.
            case 3://暂停
                setProgress();
                holder.speedTxt.setText("已暂停");
                status = mContext.getResources().getString(R.string.restart);
                setTextView(status, holder.downLoadtxt);
                holder.installProgress.setVisibility(View.VISIBLE);
                holder.installProgress.setBackgroundResource(R.drawable.btn_app_stop_selector);
                holder.installProgress.setCircleProgressColor(mContext.getResources().getColor(R.color.roundprogress_color1));
                holder.downLayout.setTag(this);
                holder.downLayout.setOnClickListener(downLayoutListener);
                break;
            // A network error hides the progress bar and shows a red label. It sets the status
            // back to 3 only on the in-memory entity, so the next bind of this entity shows the
            // paused layout. downLoadtxt is left as it was.
            case 8://网络异常  状态改为暂停
                holder.speedTxt.setText("");
                holder.rateTxt.setText(Html.fromHtml("<font color=#FF0000>网络异常</font>"));
                holder.rateTxt.setTextSize(11);
                holder.progressId.setVisibility(View.GONE);
                holder.installProgress.setBackgroundResource(R.drawable.btn_app_stop_selector);
                holder.progressId.setVisibility(View.GONE);
                itemBean.setAppStatus(3);
                holder.downLayout.setTag(this);
                holder.downLayout.setOnClickListener(downLayoutListener);
        }
    }

    /**
     * 包大小
     */
    @Override
    public void setDownAllSize(long downLoadAllSize, int id) {
        //校验apk大小
        if (Long.valueOf(itemBean.getTotalBytes()) != downLoadAllSize) {
            itemBean.setTotalBytes(String.valueOf(downLoadAllSize));
            BaseDbAdapter.getInstance(mContext).updateDownloadAppTotalSizeInfo(itemBean.getId(), String.valueOf(downLoadAllSize));
        }

    }

    /**
     * 下载进度
     */
    @Override
    public void setDownloadedSize(float downloadedSize, int id) {
        // Each progress callback stores the byte count, redraws both bars and sets the label to
        // the R.string.purse text.
        itemBean.setdownloadProgress(downloadedSize);
        setProgress();
        String status = mContext.getResources().getString(R.string.purse);
        setTextView(status, holder.downLoadtxt);
        Logg.d("appmarket", "setDownloadedSize name = "+itemBean.getName()+" downloadedSize= "+ downloadedSize);
    }

    /**
     * 下载完成
     */
    @Override
    public void success(String srcUrl, String saveLocation, int id) {
        JHLogUtil.e("Tag", id + "下载成功");
        // Replaces downLayoutListener with an install handler, so after completion the outer
        // listener no longer receives clicks from this row.
        String status = mContext.getResources().getString(R.string.install);
        setTextView(status, holder.downLoadtxt);
        holder.installProgress.setVisibility(View.VISIBLE);
        holder.installProgress.setProgress(0);
        holder.installProgress.setBackgroundResource(R.drawable.btn_app_install_selector);
        holder.downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logg.d(mContext.getResources().getString(R.string.install));
                // The APK is located by package name plus ".apk", e.g. com.example.app.apk.
                ApkManager.getInstance().installApk(mContext, itemBean.getPackageName() + ".apk");
            }
        });
        //已下载完 校验apk大小
        if (Float.valueOf(itemBean.getTotalBytes()) != itemBean.getdownloadProgress()) {
            itemBean.setTotalBytes(String.valueOf(itemBean.getdownloadProgress()));
            BaseDbAdapter.getInstance(mContext).updateDownloadAppTotalSizeInfo(itemBean.getId(), String.valueOf(itemBean.getdownloadProgress()));
        }
    }

    /**
     * 下载失败
     */
    @Override
    public void failed(String srcUrl, Exception e, int id) {
    		JHLogUtil.e("failed", "download apk...............");
    		// Status 8 goes to the database before setAppStatus(8) runs. That call changes only
    		// the in-memory status to 3, so the stored row keeps 8.
    		itemBean.setAppStatus(8);
    		BaseDbAdapter.getInstance(mContext).updateDownloadAppInfo(itemBean.getId(), itemBean.getAppStatus());
            setAppStatus(8);
            holder.speedTxt.setText("");
            holder.rateTxt.setTextSize(11);
            holder.rateTxt.setText(Html.fromHtml("<font color=#FF0000>网络异常</font>"));
    }

    /**
     * 设置底部线
     */
    public void showBottomLine() {
        // Swaps the divider for the bottom line; it must run after applyData, which restores the
        // divider.
        findViewById(R.id.div1).setVisibility(View.GONE);
        findViewById(R.id.line_bottom_img).setVisibility(View.VISIBLE);
    }

    /**
     * 显示headview
     */
    public void showHeadView(int size) {
        // Shows the "下载中 (n)" section header with the given count and also stores that count in
        // ApkManager.
        holder.itemHead.setVisibility(View.VISIBLE);
        StringBuffer strB = new StringBuffer();
        strB.append("下载中 (").append(size).append(")");
        setTextView(strB.toString(), holder.installcounttxt);
        holder.lineTopImg.setVisibility(View.VISIBLE);
        JHLogUtil.e("TAG", "download count:" + size);
        ApkManager.setDownLoadingCount(size);
    }

    /**
     * Holds the child views found in initView; the fields are read by applyData, setProgress,
     * setAppStatus and the download callbacks.
     */
    private class Holder {
        ImageView appIcon, lineTopImg;
        ProgressBar progressId;
        TextView appTitle, downLoadtxt;
        TextView rateTxt, speedTxt;
        RoundProgressBar installProgress;
        RelativeLayout downLayout, deleteLayout, itemHead;
        public TextView installcounttxt;
    }

    /**
     * @return the itemBean
     */
    public AppInfoEntity getItemBean() {
        return itemBean;
    }

    /**
     * @return the mApkUrl
     */
    public String getmApkUrl() {
        return mApkUrl;
    }

    //检测网络是否可用
    public boolean isNetwork(Context context) {
        // Returns true only when the connectivity service exists, an active network exists and
        // that network reports isAvailable; every other case returns false.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isAvailable()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
