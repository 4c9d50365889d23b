/*
 * Builds "used/total,percent" strings for a storage path and for RAM. Storage figures come from
 * StatFs block counts. RAM uses a total read from /proc/meminfo and available memory from
 * ActivityManager. splitMemInfo then separates the text from the percent. Total RAM is read once
 * and cached in a static field, while available memory is queried fresh on each call.
 */
package com.other.appmarket.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 *  获取手机内存容量的工具包管理器
 */
public class GetMemoryInfoUtils {

	/**
	 * Total RAM in bytes. 0 means it has not been read yet, and a failed read leaves it at 0, so
	 * the next call tries again.
	 */
	private static long memTotal = 0;
	
	/**
	 * 
	 * @param path-用来创建统计类，根据该路径来统计 
	 * 
	 * @param isSDcard-是否为SD卡路径，为true时先检查SD卡是否已挂载
	 *            
	 * @return 返回一个格式为 -55.15MB/128GB,9
	 * 0%---------------------------------------100% +-55.15MB/128GB,9-(9表示进度)
	 */
	public static String getPhoneMemInfo(Context context,String path,
			boolean isSDcard) {
		StatFs statf = null;
		if(isSDcard){
			
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//检查SD卡是否可用
				
				 // Keeps the same text,percent shape as the success path, so splitMemInfo still
				 // gives a progress part, here 0.
				 return "请检查SD卡!"+","+0;
			}
			
			statf = new StatFs(path);
		}
		else {
			// Both branches build StatFs on the same path; only the SD-card branch first requires
			// the mounted state.
			statf = new StatFs(path);
		}
		
		// 获得每个block的size
		long blockSize = statf.getBlockSize();

		// 获取可供程序使用的Block的数量  
		long availableBlocks = statf.getAvailableBlocks();
		
		// 获得block的总数
		long blockCount = statf.getBlockCount();

		// 计算得到已使用的存储空间大小  //将byte换成自己需要的格式
		String useSize = Formatter.formatFileSize(context, (blockCount-availableBlocks)*blockSize);
		
		// 计算得到存储空间的总大小  //将byte换成自己需要的格式
		String totalSize = Formatter.formatFileSize(context, blockCount*blockSize);
		
		//计算进度
		int availablePercent = (int)((float)availableBlocks*blockSize/((float)blockCount*blockSize)*100); 
		// Example: with 25 of 100 blocks available, availablePercent is 25 and progress is 75. The
		// int cast truncates, so 24.9% free becomes 24 and progress becomes 76.
		int progress = 100-availablePercent;
		
		return useSize+"/"+totalSize+","+progress;
	}
	
	/**
	 * 
	 * @param context-上下文对象
	 * 
	 * @return 返回一个格式为 -55.15MB/128GB,9
	 * 0%---------------------------------------100% +-55.15MB/128GB,9-(9表示进度)
	 */
	 public static String getPhoneMemoryInfo(Context context) {

		long totalMem = getTotalMemorySize(context);//获取总内存大小	
	
		long availMem = getAvailableMemory(context);
		
		int progress = getUsedPercentValue(totalMem,availMem);//内存使用的进度
		//总内存 - 可用内存 = 已使用内存
		String usedMem = MemoryUtils.formatFileSize(totalMem-availMem, false);
		return usedMem+"/"+MemoryUtils.formatFileSize(totalMem, false)+","+progress;
	 }

	/**
	 * 返回单位为Byte的总内存大小
	 * @param context
	 * @return
	 */ 
	private static long getTotalMemorySize(Context context) {
		if (memTotal != 0) { // 已读取过则直接返回缓存的总内存大小
			return memTotal;
		}
		long totalMemorySize = 0;	
		
		String dir = "/proc/meminfo"; // 是Linux上用来记录手机内存总量和剩余量的文件。
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine = br.readLine();
			// Expects the first line of /proc/meminfo to contain MemTotal. If the label is
			// missing, substring(-1) throws StringIndexOutOfBoundsException, which the IOException
			// catch does not handle.
			String subMemoryLine = memoryLine.substring(memoryLine
					.indexOf("MemTotal:"));
			br.close();			
			// Strips every non-digit, so "MemTotal: 3809324 kB" becomes 3809324. Multiplying by
			// 1024L converts kB to bytes in long arithmetic.
			memTotal = totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024L;

		} catch (IOException e) {

			e.printStackTrace();
		}
		return totalMemorySize;
	}

	/**
	 * 返回单位为Byte的可用内存大小
	 * @param context
	 * @return
	 */
	private static long getAvailableMemory(Context context) {
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}
	
	/**
	 * 
	 *计算内存使用的进度
	 */
	private static int getUsedPercentValue(long totalMem, long availableMem) {
		// Example: a total of 4000 with 1000 available gives 3000/4000 = 0.75, so 75; the cast
		// truncates 74.9 to 74.
		return (int)(((totalMem - availableMem) / (float)totalMem)*100);
	}

	/**
	 * The strings built above end in ",progress", so the last element holds the percent.
	 */
	public static String[] splitMemInfo(String string) {
		
		return string.split(",");
	}
	
}
