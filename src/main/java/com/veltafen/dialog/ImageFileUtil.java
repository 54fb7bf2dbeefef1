/*
 * Writes bitmaps as PNG at quality 100 to a given path, using the loading_default drawable when no
 * usable bitmap is supplied. The two IfAbsent methods leave an existing file untouched and write
 * only when the path is missing. overwriteBitmap deletes any existing file and writes again. Every
 * method returns the path it was given whether or not the write worked, and exceptions are only
 * printed.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.veltafen.browser.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFileUtil {

	/**
	 * A null or recycled bitmap is replaced by the decoded default image. The caller's bitmap is
	 * not recycled here.
	 */
	public static String saveBitmapIfAbsent(Context context, Bitmap bitmap, String path) {
		File file = new File(path);
		if (!file.exists()) {
			if (bitmap == null || bitmap.isRecycled()) { // 加载默认图片
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_default);
			}
			try {
				FileOutputStream bos = new FileOutputStream(new File(path));
				if (bitmap.compress(CompressFormat.PNG, 100, bos)) {
					bos.flush();
				}
				if (file.exists() && bos != null) {// 关闭流
					bos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	/**
	 * Always writes the default drawable rather than any caller bitmap, and only when nothing
	 * exists at the path yet.
	 */
	public static String saveDefaultIconIfAbsent(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {// 文件不存在
			try {
				// This bitmap is decoded here and owned by this method, so it is recycled after the
				// write.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_default);
				FileOutputStream bos = new FileOutputStream(new File(path));
				if (bitmap.compress(CompressFormat.PNG, 100, bos)) {
					bos.flush();// 刷出缓存文件
				}
				if (file.exists()) {// 关闭流
					if (bos != null) {
						bos.close();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	/**
	 * If compress fails, the stream is closed and the partial file is deleted. The path is still
	 * returned, so callers can detect failure only by the file being absent.
	 */
	public static String overwriteBitmap(Context context, Bitmap bitmap, String file) {
		File f = new File(file);
		if (f.exists()) {// 文件已经存在,删除文件先
			f.delete();
		}
		// 生成新的文件
		if (bitmap == null || bitmap.isRecycled()) { // 加载默认图片
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_default);
		}
		try {
			FileOutputStream bos = new FileOutputStream(new File(file));
			if (bitmap.compress(CompressFormat.PNG, 100, bos)) {
				bos.flush();// 刷出缓存文件
				if (f.exists() && bos != null) {// 关闭流
					bos.close();
				}
			} else {// 写入失败：关闭流，删除写坏的文件
				bos.close();
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
}
