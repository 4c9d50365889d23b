/*
 * Turns a raw server reply into an AppDownloadInfoEntity holding either the APK download URL or an
 * error code and message.
 */
package com.other.appmarket.parser;

import com.other.appmarket.entity.AppDownloadInfoEntity;
import com.other.appmarket.parser.tag.ParserTag;

import org.json.JSONObject;

public class AppDownloadParser extends JsonParser<AppDownloadInfoEntity>{

	@Override
	public AppDownloadInfoEntity parseInBackground(Object t) {
		// Built before the try so a non-null entity returns even on null or malformed input.
		AppDownloadInfoEntity info = new AppDownloadInfoEntity();
		try {
			if (t == null) {
				return info;
			}
			JSONObject json = new JSONObject((String)t);
			if (json.has(ParserTag.TAG_APP_DETAIL_COMMENT_RESULT_CODE)) {
				int code = getIntegerValue(json, ParserTag.TAG_APP_DETAIL_COMMENT_RESULT_CODE);
				// Zero means Data is the URL; other codes, including -1 for a non-integer Code,
				// keep Message.
				if (code == 0) {
					info.mCode = code;
					info.mApkUrl = getStringValue(json, ParserTag.TAG_APP_DETAIL_DATA);
				} else {
					info.mCode = code;
					info.mMessage = getStringValue(json, ParserTag.TAG_APP_DETAIL_RESULT_MESSAGE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
