/*
 * Resolves a distribution channel string. It checks a static in-memory cache first, then the value
 * stored in AppConfig, then the names of entries under META-INF inside the installed APK, and
 * otherwise returns the caller's default. A channel found in the APK is written to AppConfig and
 * kept in the static field, so later calls skip the zip scan.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.veltafen.browser.utils.AppConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

	/**
	 * Shared by all calls. It stays empty when only the default applies, so each such call reads
	 * AppConfig and rescans the APK again.
	 */
	private static String channel;

	// 获取渠道信息
	public static String getChannel(Context context) {
		return getChannelOrDefault(context, "exampleco");
	}

	/**
	 * 获取渠道信息,依次读取内存缓存、存储空间、apk的META-INF,都没有则使用默认渠道
	 * 
	 */
	public static String getChannelOrDefault(Context context, String defChannel) {
		if (!TextUtils.isEmpty(channel)) {// 内存缓存存在
			return channel;
		}
		channel = readStoredChannel(context);
		if (!TextUtils.isEmpty(channel)) {// 存储缓存存在
			return channel;
		}
		channel = findChannelInApk(context, "channel");// META-INF
		if (!TextUtils.isEmpty(channel)) {// META-INF存在渠道
			storeChannel(context, channel);// 存储
			return channel;
		}
		return defChannel;
	}

	/**
	 * 读取渠道信息
	 * */
	private static String readStoredChannel(Context context) {
		AppConfig config = AppConfig.getInstance(context);
		return config.getChannel();
	}

	/**
	 * 存储渠道信息
	 * **/
	private static void storeChannel(Context context, String channel) {
		AppConfig config = AppConfig.getInstance(context);
		config.setChannel(channel);
	}

	/**
	 * Returns the text after the first underscore of the first entry name starting with
	 * META-INF/<prefix>. For example, META-INF/channel_abc_1 gives abc_1. No underscore, no
	 * matching entry or an IOException gives an empty string.
	 */
	private static String findChannelInApk(Context context, String channelPrefix) {
		String ret = "";
		String sourceDir = context.getApplicationInfo().sourceDir;
		String key = "META-INF/" + channelPrefix;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (ret.indexOf("_") != -1) {// 存在
			String[] strs = ret.split("_");
			// A name ending in a lone underscore, such as META-INF/channel_, splits into one piece
			// and yields an empty string.
			if ((strs == null) || (strs.length < 2)) {
				return "";
			}
			return ret.substring(strs[0].length() + 1);
		} else {
			return "";
		}
	}
}
