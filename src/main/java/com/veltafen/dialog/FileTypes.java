/*
 * Holds two fixed tables: EXTENSIONS, a plain array, and a MIME-to-extension map built once, on
 * first request. Every value in the map is distinct, so FileOpener's reverse lookup finds at most
 * one type per extension.
 */
package com.veltafen.dialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The file kinds the browser downloads and lists: installers, audio, video, documents, images
 * and archives. EXTENSIONS has the file extensions with their leading dot; getMimeTypes maps
 * each MIME type a page may send to the extension saved for it.
 */
public class FileTypes {

	/**
	 * .jpeg is listed here, but no map value is .jpeg: image/jpeg saves as .jpg, and FileOpener
	 * rewrites .jpeg to .jpg before its lookup.
	 */
	public static final String[] EXTENSIONS = { ".apk", ".mp3", ".wav", ".wma", ".aac", ".amr",
			".ogg", ".mp4", ".3gp", ".avi", ".rm", ".rmvb", ".mkv", ".flv", ".wmv", ".txt", ".doc",
			".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".jpg", ".jpeg", ".png", ".gif",
			".bmp", ".zip", ".rar" };

	private static Map<String, String> mimeTypes = null;

	/**
	 * MIME type to extension (with its dot), for example "audio/mpeg" to ".mp3". The map cannot
	 * be changed.
	 */
	public static synchronized Map<String, String> getMimeTypes() {
		// synchronized makes the first build happen once, even when threads race; later calls
		// return the same map.
		if (mimeTypes == null) {
			// HashMap iteration order is arbitrary, so no caller may rely on the order of
			// entrySet.
			Map<String, String> map = new HashMap<String, String>();
			map.put("application/vnd.android.package-archive", ".apk");
			map.put("audio/mpeg", ".mp3");
			map.put("audio/x-wav", ".wav");
			map.put("audio/x-ms-wma", ".wma");
			map.put("audio/aac", ".aac");
			map.put("audio/amr", ".amr");
			map.put("audio/ogg", ".ogg");
			map.put("video/mp4", ".mp4");
			map.put("video/3gpp", ".3gp");
			map.put("video/x-msvideo", ".avi");
			map.put("application/vnd.rn-realmedia", ".rm");
			map.put("application/vnd.rn-realmedia-vbr", ".rmvb");
			map.put("video/x-matroska", ".mkv");
			map.put("video/x-flv", ".flv");
			map.put("video/x-ms-wmv", ".wmv");
			map.put("text/plain", ".txt");
			map.put("application/msword", ".doc");
			map.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx");
			map.put("application/vnd.ms-excel", ".xls");
			map.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx");
			map.put("application/vnd.ms-powerpoint", ".ppt");
			map.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ".pptx");
			map.put("application/pdf", ".pdf");
			map.put("image/jpeg", ".jpg");
			map.put("image/png", ".png");
			map.put("image/gif", ".gif");
			map.put("image/bmp", ".bmp");
			map.put("application/zip", ".zip");
			map.put("application/x-rar-compressed", ".rar");
			// Wrapping it as unmodifiable lets every caller share one map; a put on it throws
			// UnsupportedOperationException.
			mimeTypes = Collections.unmodifiableMap(map);
		}
		return mimeTypes;
	}
}
