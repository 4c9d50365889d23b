/*
 * Builds the JSON request bodies for app details, comments, search, subjects, update checks,
 * collections and download links. Each method fills a fresh org.json JSONObject and returns its
 * toString(). Exceptions are swallowed, so a failed build returns null. Key names and their case
 * differ between methods (fromIndex in one, fromindex in another), so each builder's keys stand on
 * their own.
 */
package com.other.appmarket.utils;

import com.prinoria.sdk.common.util.Logg;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.entity.CollectionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFactory {
	public static final String TAG = "JsonFactory";
	
	/**
	 * updateTimeStamp is written as a JSON number under the key "updateTimestamp".
	 */
	public static String getProcessParam(String type, long updateTimeStamp) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("updateTimestamp", updateTimeStamp);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		// This builder calls jsonStr.toString() before returning, so a failed build ends in
		// NullPointerException here. The argument is evaluated even while AnLog prints nothing.
		AnLog.e(JsonFactory.class, jsonStr.toString());
		return jsonStr;
	}
	
	/**
	 * 获取服务器端应用详情的Json的post时用的参数
	 * 
	 * @param appid
	 * @param packageId
	 * @return
	 */
	public static String getAppDetailParam(String appid, String packageId) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			// org.json drops a key whose value is null, so a null appid yields an object with only
			// packageId.
			jsonObject.put("appId", appid);
			jsonObject.put("packageId", packageId);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		Logg.d(TAG, "getAppDetailParam()....string is " + jsonStr);
		return jsonStr;
	}
	/**
	 * 获取服务器端应用下评论的Json的post时用的参数
	 * 
	 * @param appid
	 * @param index
	 * @param count
	 * @return
	 */
	public static String getAppDetailCommentParam(String appid, int index, int count) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("appId", appid);
			jsonObject.put("fromIndex", index);
			jsonObject.put("count", count);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		// This log line reuses getAppDetailParam's text, so log output alone does not tell these
		// builders apart.
		Logg.d(TAG, "getAppDetailParam()....string is " + jsonStr);
		return jsonStr;
	}

	/**
	 * 获取服务器端应用上传评论的参数
	 * 
	 * @param appid
	 * @param appPackageId
	 * @param commenter
	 * @param commenterId
	 * @param description
	 * @param phoneType
	 * @return
	 */
	public static String getAppDetailCommentUpParam(String appid,
			String appPackageId, String commenter, String commenterId,
			String description, String phoneType) {
		JSONObject jsonObject = null;
		JSONObject rootObject = null;
		String jsonStr = null;
		try {
			rootObject = new JSONObject();
			jsonObject = new JSONObject();
			// The fields are nested under "commentDTO" as {"commentDTO":{"AppId":...,"Score":0}},
			// with capitalized keys unlike the other builders.
			jsonObject.put("AppId", appid);
			jsonObject.put("CommenterId", commenterId);
			jsonObject.put("Content", description);
			jsonObject.put("PhoneType", phoneType);
			// Score is always sent as 0.
			jsonObject.put("Score", 0);
			rootObject.put("commentDTO", jsonObject);
			jsonStr = rootObject.toString();
		} catch (Exception e) {
		}
		Logg.d(TAG, "getAppDetailParam()....string is " + jsonStr);
		return jsonStr;
	}

	/**
	 * 获取服务器端应用搜索的Json的post时用的参数url
	 * 
	 * @param searchContent
	 * @param fromIndex
	 * @param count
	 * @return
	 */
	public static String getSearchParam(String searchContent, int fromIndex,
			int count) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("searchcontent", searchContent);
			// phoneType is the string "1", not the number 1, so it is serialized with quotes.
			jsonObject.put("phoneType", "1");
			jsonObject.put("fromindex", fromIndex);
			jsonObject.put("count", count);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		Logg.d(TAG, "getSearchParam()....string is " + jsonStr);
		return jsonStr;
	}

	/**
	 * 获取服务器端应用专题的Json的post时用的参数url
	 * 
	 * @param fromIndex
	 * @param maxSize
	 * @param specialId
	 * @return
	 */
	public static String getSpecialInfoParam(int fromIndex, int maxSize,
			String specialId) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("fromindex", fromIndex);
			// maxSize is sent under the key "count".
			jsonObject.put("count", maxSize);
			jsonObject.put("phoneType", "1");
			jsonObject.put("subjectId", specialId);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 获取应用列表联网检查是否有更新可用
	 * 
	 * @param applist
	 * @return
	 */
	public static String getAppUpdateListParam(ArrayList<AppInfoEntity> applist) {
		JSONObject jsonObject = null;
		JSONArray jsonarray = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phoneType", "1");
			jsonarray = new JSONArray();
			if (applist != null && applist.size() > 0) {
				int i = 0;
				for (AppInfoEntity entity : applist) {
					// Each entry is the entity's package name, placed at index 0, 1, 2 and so on
					// in list order.
					jsonarray.put(i, entity.getPackageName());
					i++;
				}
			}
			// A null or empty list leaves the array empty, and appIdList is then left out rather
			// than sent as [].
			if (jsonarray != null && jsonarray.length() > 0) {
				jsonObject.put("appIdList", jsonarray);
			}
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 获取应用收藏列表信息接口使用变量
	 * 
	 * @param userID
	 * @return
	 */
	public static String getCollectionListUrlParam(String userID) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userID);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 添加收藏夹参数
	 * 
	 * @param userID
	 * @param name
	 * @return
	 */
	public static String getAddCollectionItemUrlParam(String userID, String name) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userID);
			jsonObject.put("Name", name);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 更改收藏夹名称参数
	 * 
	 * @param userID
	 * @param item
	 * @return
	 */
	public static String getModifyCollectionItemUrlParam(String userID,
			CollectionItem item) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		// A null item returns null before any JSON is built, the same result as a failed build.
		if (item == null) {
			return null;
		}
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userID);
			jsonObject.put("Id", item.Id);
			jsonObject.put("Name", item.Name);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 删除收藏夹参数
	 * 
	 * @param userID
	 * @param Id
	 * @return
	 */
	public static String getDelCollectionItemUrlParam(String userID, String Id) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userID);
			jsonObject.put("Id", Id);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * 删除收藏夹中的应用
	 * 
	 * @param collectId
	 * @param appId
	 * @return
	 */
	public static String getDelCollectionAppParam(String collectId,String appId){
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("collectId", collectId);
			jsonObject.put("appId", appId);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonStr;
	}
	/**
	 * 获取服务器端应用下载链接的Json的post时用的参数
	 * 
	 * @param appid
	 * @return
	 */
	public static String getAppDownloadUrlParam(String appid) {
		JSONObject jsonObject = null;
		String jsonStr = null;
		try {
			jsonObject = new JSONObject();
			// The appid argument is sent under the key appPackageId.
			jsonObject.put("appPackageId", appid);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
		}
		Logg.d(TAG, "getAppDownloadUrlParam()....string is " + jsonStr);
		return jsonStr;
	}
}
