/*
 * Starts a download through one of two backends and records its key (uri plus "_" plus filePath)
 * in the set for that backend, so that later stop and status calls reach the same backend. From
 * API level 9, DownLoadServiceForV9 runs the task and a receiver for DownloadManager's completion
 * broadcast is registered. On older devices, or when that path throws IllegalArgumentException,
 * the task goes to the DownloadService singleton. The sets live in this instance, so stop and
 * query calls must use the same instance and the same url and path that started the task. A key
 * found in neither set is routed to DownloadService.
 */
package com.other.appmarket.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.jh.exception.JHException;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;

public class NotifyDownLoadService {
	
	/**
	 * 记录高版本任务;
	 * */
	private HashSet<String> hVersionSet = new HashSet<String>();
	/**
	 * 记录低版本任务;
	 * */
	private HashSet<String> lVersionSet = new HashSet<String>();
	
	/**
	 * 开始下载任务
	 * @param uri 下载地址.
	 * @param filePath 文件全路径.
	 * @param listener 下载进度回调.
	 * @param downloadInfo 下载任务信息.
	 * */
	public void downNotifyTask(Context context,String uri,String filePath,DownloadListener listener,String downloadInfo){
		// This shorter form passes omitTrans as true.
		downNotifyTask(context,uri,filePath,listener,true,downloadInfo);
	}
	
	/**
	 * 停止下载任务
	 * @param context
	 * @param url 下载地址 等同于:downNotifyTask的uri;
	 * @param name 文件保存的路径 等同于:downNotifyTask的filePath;
	 * */
	public void stopNotifyDownload(Context context,String url,String name){
		// The backend is the one the recorded sets name, and the key leaves its set.
		if(hVersionSet.contains(getUniqueKey(url, name))){
			DownLoadServiceForV9 serviceForV9 = new DownLoadServiceForV9();
			serviceForV9.stopDownLoad(context, url, name);
			hVersionSet.remove(getUniqueKey(url, name));
		}
		else{
			DownloadService.getInstance().stopDownload(getUniqueKey(url, name));
			lVersionSet.remove(getUniqueKey(url, name));
		}
	}
	
	/**任务是否正在下载?
	 * @param url 下载地址 等同于:downNotifyTask的uri;
	 * @param name 文件保存的路径 等同于:downNotifyTask的filePath;
	 * @return 是否正在下载
	 * */
	public boolean isDownLoading(Context context,String url,String name){
		// A key absent from hVersionSet is looked up in DownloadService under the same guid that
		// defaultDownload registered.
		boolean succ = false;
		if(hVersionSet.contains(getUniqueKey(url, name))){
			DownLoadServiceForV9 serviceForV9 = new DownLoadServiceForV9();
			succ = serviceForV9.isDownLoading(context, url, name);
		}
		else{
			succ = DownloadService.getInstance().isDownLoadingByGuid(getUniqueKey(url, name));
		}
		
		return succ;
	}
	
	/**
	 * Routes the same way as stopNotifyDownload and also drops the key from its set.
	 */
	public void stopDownLoad(Context context,String url,String path){
		if(hVersionSet.contains(getUniqueKey(url, path))){
			DownLoadServiceForV9 serviceForV9 = new DownLoadServiceForV9();
			serviceForV9.stopDownLoad(context, url, path);
			hVersionSet.remove(getUniqueKey(url, path));
		}
		else{
			DownloadService.getInstance().stopDownload(getUniqueKey(url, path));
			lVersionSet.remove(getUniqueKey(url, path));
		}
	}
	 
	/**
	 * @param uri 下载地址.
	 * @param filePath 文件全路径.
	 * @param listener 下载进度回调.
	 * @param omitTrans 下载失败时是否删除文件.
	 * @param downloadInfo 下载任务信息.
	 * */
	public void downNotifyTask(Context context,String uri,String filePath,DownloadListener listener,boolean omitTrans,String downloadInfo){
		// GINGERBREAD is API level 9, the first level with DownloadManager, so older devices go
		// straight to defaultDownload.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			try {
				DownLoadServiceForV9 serviceForV9 = new DownLoadServiceForV9();
				serviceForV9.downNotifyTaskForV9(context, uri, filePath, listener,downloadInfo);
				// The key is recorded only after downNotifyTaskForV9 returns, so a start that
				// throws leaves hVersionSet unchanged.
				hVersionSet.add(getUniqueKey(uri, filePath));
				
				// Each started task registers its own DownLoadManagerReceiver for
				// ACTION_DOWNLOAD_COMPLETE, carrying this uri and listener.
				registerCompleteReceiver(context, uri, listener);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// An encoding failure goes to the listener, if one was given, and no fallback
				// backend is tried.
				if(listener!=null){
					listener.failed(uri, e);
				}
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
				// On this fallback the key lands in lVersionSet instead, so later calls route to
				// DownloadService.
				defaultDownload(context, uri, filePath, listener,omitTrans);
			}
			
		}
		else{
			defaultDownload(context, uri, filePath, listener,omitTrans);
		}
	}
	
	/**
	 *  注册broadcastreceiver;
	 * */
	private void registerCompleteReceiver(Context context, String uri,DownloadListener listener){
		IntentFilter filter = new IntentFilter();   
       filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);   
       
       DownLoadManagerReceiver receiver = new DownLoadManagerReceiver(uri, listener);
       context.registerReceiver(receiver, filter);
	}
	
	/**
	 * 默认的方式;
	 * */
	protected void defaultDownload(Context context, String uri,String filePath,
			DownloadListener listener,boolean omitTrans){
		// The caller's listener is wrapped, and the wrapper also receives a JHException raised
		// while scheduling.
		DownloadService.NotifyListener notifyListener = new DownloadService.NotifyListener(context,listener);
		try {
			// The key is added before scheduling, so it stays in lVersionSet even if
			// executeAdvanceDownloadTask throws.
			lVersionSet.add(getUniqueKey(uri, filePath));
			DownloadService.getInstance().executeAdvanceDownloadTask(uri, filePath, getUniqueKey(uri, filePath),notifyListener,omitTrans,3);
		} catch (JHException e) {
			notifyListener.failed(uri, e);
		}
	}
	
	/**
	 * 获取标记某一个任务的key;
	 * */
	protected String getUniqueKey(String uri,String filePath){
		return new StringBuilder(String.valueOf(uri)).append("_").append(filePath).toString();
	}
	
	/**
	 * Passes a null downloadInfo.
	 */
	public void downNotifyTask(Context context,String uri,String filePath,DownloadListener listener,boolean omitTrans){
		downNotifyTask(context,uri,filePath,listener,omitTrans,null);
	}
}
