package com.other.appmarket.utils;

import com.prinoria.sdk.common.util.Logg;
import com.other.appmarket.entity.AppInfoEntity;
import com.other.appmarket.entity.CollectionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds JSON request bodies. Any exception is swallowed, and the method then returns null. Key
 * names and casing go out exactly as written and differ between requests: "fromindex" for search,
 * "fromIndex" for comments. Keep each request's keys unchanged.
 */
public class JsonFactory {
	public static final String TAG = "JsonFactory";
	
	public static String getProcessParam(String type, long updateTimeStamp) {
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("type", type);
			JsonObject.put("updateTimestamp", updateTimeStamp);
			jsonStr = JsonObject.toString();
		} catch (Exception e) {
		}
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("appId", appid);
			JsonObject.put("packageId", packageId);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("appId", appid);
			JsonObject.put("fromIndex", index);
			JsonObject.put("count", count);
			jsonStr = JsonObject.toString();
		} catch (Exception e) {
		}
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
		// The body is nested as {"commentDTO":{...}} with capitalised keys. Score is always 0.
		// Only appid, commenterId, description and phoneType are sent.
		JSONObject JsonObject = null;
		JSONObject rootObject = null;
		String jsonStr = null;
		try {
			rootObject = new JSONObject();
			JsonObject = new JSONObject();
			JsonObject.put("AppId", appid);
			JsonObject.put("CommenterId", commenterId);
			JsonObject.put("Content", description);
			JsonObject.put("PhoneType", phoneType);
			JsonObject.put("Score", 0);
			rootObject.put("commentDTO", JsonObject);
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("searchcontent", searchContent);
			// phoneType is sent as the string "1", not as a number.
			JsonObject.put("phoneType", "1");
			JsonObject.put("fromindex", fromIndex);
			JsonObject.put("count", count);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("fromindex", fromIndex);
			JsonObject.put("count", maxSize);
			JsonObject.put("phoneType", "1");
			JsonObject.put("subjectId", specialId);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		JSONArray jsonarray = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("phoneType", "1");
			jsonarray = new JSONArray();
			// Package names are placed at indexes 0..n-1 in list order.
			if (applist != null && applist.size() > 0) {
				int i = 0;
				for (AppInfoEntity entity : applist) {
					jsonarray.put(i, entity.getPackageName());
					i++;
				}
			}
			// A null or empty list leaves "appIdList" out entirely rather than sending an empty
			// array.
			if (jsonarray != null && jsonarray.length() > 0) {
				JsonObject.put("appIdList", jsonarray);
			}
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("userId", userID);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("userId", userID);
			JsonObject.put("Name", name);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		// A null item returns null before any JSON is built.
		if (item == null) {
			return null;
		}
		try {
			JsonObject = new JSONObject();
			JsonObject.put("userId", userID);
			JsonObject.put("Id", item.Id);
			JsonObject.put("Name", item.Name);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("userId", userID);
			JsonObject.put("Id", Id);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("collectId", collectId);
			JsonObject.put("appId", appId);
			jsonStr = JsonObject.toString();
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
		JSONObject JsonObject = null;
		String jsonStr = null;
		try {
			JsonObject = new JSONObject();
			JsonObject.put("appPackageId", appid);
			jsonStr = JsonObject.toString();
		} catch (Exception e) {
		}
		Logg.d(TAG, "getAppDownloadUrlParam()....string is " + jsonStr);
		return jsonStr;
	}
}
