package com.veltafen.dialog;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.veltafen.browser.utils.AppConfig;

public class UrlUtil {

	/**
	 * 构造搜索Url
	 * 
	 * @param url
	 * @return URL
	 * */
	public static String buildSearchUrl(Context context, String url) {
		// The configured engine index must lie within searchEngineUrls. The text is appended
		// URL-encoded as UTF-8.
		AppConfig instance = AppConfig.getInstance(context);
		int defaultSearchEngine = instance.getDefaultSearchEngine();
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.searchEngineUrls[defaultSearchEngine]).append(Uri.encode(url));
		return sb.toString();
	}

	/**
	 * 构造URL
	 * 
	 * @param url 搜索URL
	 * */
	public static String normalizeUrl(Context context, String url) {
		if (URLUtil.isNetworkUrl(url) || url.equals("about:blank")) {
			return url;
		}
		String temp = url;
		for (String suffixeName : SystemUtil.domainSuffixes) {// 找域名地址
			if (temp.indexOf(suffixeName) > 0) {// 包含域名
				temp = "http://" + temp;
				break;
			}
		}
		if (temp.equals(url) && SystemUtil.isValidIpAddress(temp)) {// 合法的IP地址
			temp = "http://" + temp;
		}
		if (temp.equals(url) && temp.indexOf(".") > 0) {// 含有点号
			temp = "http://" + temp;
		}
		// 构建搜索地址
		if (temp.equals(url)) {
			temp = buildSearchUrl(context, temp);
		}
		return temp;
	}

}
