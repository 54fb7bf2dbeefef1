/*
 * Static helpers for storage paths, byte-size text, PNG bitmap saving, recursive deletion,
 * free-space queries, timestamp names and reading a raw script resource. Path and space methods
 * branch on whether external storage reports MEDIA_MOUNTED, falling back to internal app
 * directories or to zero. formatSize and formatSizeKb pick a unit by powers of 1024 and build
 * their text through divide and formatDecimal. The bitmap savers never overwrite an existing file
 * and recycle the bitmap after a successful write.
 */
package com.veltafen.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.os.StatFs;

import com.veltafen.browser.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

public class StorageUtil {

	/**
	 * 除法运算
	 * */
	public static double divide(long divider, long d) {
		// Floating-point division. A zero divisor gives Infinity or NaN instead of throwing.
		return divider / (double) d;
	}

	/**
	 * 返回小数点后面两位
	 * */
	@SuppressLint("DefaultLocale")
	public static String formatDecimal(double target) {
		// Rounds to two decimals in the default locale, so 1.5 gives 1.50 and some locales use a
		// comma separator.
		return String.format("%.2f", target);
	}

	/**
	 * 获取存储的主路径,SD卡是否挂载判断
	 * */
	public static String getStorageCacheDir(Context context) {
		// A mounted card gives the root of external storage; otherwise the result is the app's
		// internal cache directory.
		return isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath() : context
				.getCacheDir().getPath();
	}

	public static String getStorageFilesDir(Context context, String type) {
		// type selects the subdirectory only on external storage. The internal fallback ignores
		// it.
		return isSdCardMounted() ? context.getExternalFilesDir(type).getPath() : context
				.getFilesDir().getPath();
	}

	/**
	 * Delegates to SystemUtil.md5, giving a lowercase hex digest.
	 */
	public static String md5(String xx) {
		return SystemUtil.md5(xx);
	}

	/**
	 * 保存Bitmap
	 * 
	 * */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		// Null or recycled bitmaps are ignored, and an existing file is left as it is.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		File filePath = new File(fileName);
		if (!filePath.exists()) {// 文件不存在
			try {
				FileOutputStream bos = new FileOutputStream(filePath);
				if (bitmap.compress(CompressFormat.PNG, 100, bos)) {
					bos.flush();// 刷出缓存文件
					if (filePath.exists()) {// 关闭流
						if (bos != null) {
							bos.close();
						}
						// After a successful save the caller's bitmap is recycled and can no
						// longer be drawn.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				} else {// 写入失败：关闭流，删除写坏的文件
					bos.close();
					filePath.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 递归删除文件以及目录
	 * */
	public static void deleteRecursively(File f) {
		// Children are removed depth-first before their directory, because File.delete fails on a
		// non-empty directory.
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
				return;
			}
			if (f.isDirectory()) {
				File[] listFiles = f.listFiles();
				// listFiles is null for a directory that cannot be read; the delete below then fails.
				if (listFiles != null) {
					for (File file2 : listFiles) {
						deleteRecursively(file2);
					}
				}
			}
			f.delete();
		}
	}

	/**
	 * SD卡是否挂载
	 * */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 空间是否足够
	 * 
	 * @param size
	 *            byte 空间是否足够
	 * */
	@SuppressWarnings("deprecation")
	public static boolean hasEnoughSpace(long size) {
		// Returns true when external storage is not mounted, so it refuses only when mounted
		// storage is known to be short. For example, 1000 free blocks of 4096 bytes is 4096000
		// bytes, so a request of 5000000 returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			if (availCount * blockSize < size) {
				return false;
			}
		}
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	public static String createTimestampName() {
		// Gives the date-time to the second plus the epoch milliseconds. The milliseconds come
		// from a second clock read, so they can lie slightly after the formatted instant.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String name = sdf.format(Long.valueOf(System.currentTimeMillis()))
				+ "-" + System.currentTimeMillis();
		return name;
	}

	/**
	 * 返回大小
	 * */
	public static String formatSize(long size) {
		// Values under 1024 show as whole bytes, such as 512B. 1536 is below 1048576, so 1536/1024
		// = 1.5 is shown as 1.50KB.
		StringBuffer buffer = new StringBuffer();
		if (size < 1024) {
			buffer.append(size).append("B");
			return buffer.toString();
		}
		double format = 0;
		String md = "";

		if (size < 1024 * 1024) {
			format = divide(size, 1024);
			md = "KB";
		} else if (size < 1024 * 1024 * 1024) {
			format = divide(size, 1024 * 1024);
			md = "MB";
		} else {
			// 1024*1024*1024 is 1073741824, which still fits in an int, so these constants do not
			// overflow.
			format = divide(size, 1024 * 1024 * 1024);
			md = "GB";
		}

		buffer.append(formatDecimal(format)).append(md);
		return buffer.toString();
	}

	/**
	 * 获取存储的主路径 文件
	 * */
	public static String getExternalCacheDir(Context context) {
		// Uses the app-specific external cache when mounted and the internal cache otherwise.
		return isSdCardMounted() ? context.getExternalCacheDir().getPath()
				: context.getCacheDir().getPath();
	}

	/**
	 * 保存Bitmap 失败返回null
	 * */
	public static String saveBitmapOrNull(Bitmap bitmap, String fileName) {
		// Returns fileName when the file already exists or the write succeeds. Returns null for a
		// null or recycled bitmap, a failed compress or any exception.
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		File filePath = new File(fileName);
		if (!filePath.exists()) {// 文件不存在
			try {
				FileOutputStream bos = new FileOutputStream(filePath);
				if (bitmap.compress(CompressFormat.PNG, 100, bos)) {
					bos.flush();// 刷出缓存文件
					if (filePath.exists()) {// 关闭流
						if (bos != null) {
							bos.close();
						}
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						return fileName;
					}
				} else {// 写入失败：关闭流，删除写坏的文件
					bos.close();
					filePath.delete();
				}
			} catch (Exception e) {
				return null;
			}
			return null;
		} else {
			return fileName;
		}
	}

	/**
	 * 当前日期格式
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String currentDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		return formatter.format(Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 返回字符串
	 * */
	public static String formatSizeKb(long size) {
		// Same scaling as formatSize, but the input is already in KB, so every unit shifts up one
		// step. 2048 gives 2.00MB, and 300 gives 300KB.
		StringBuffer buffer = new StringBuffer();
		if (size < 1024) {
			buffer.append(size).append("KB");
			return buffer.toString();
		}
		double format = 0;
		String md = null;
		if (size < 1024 * 1024) {
			format = divide(size, 1024);
			md = "MB";
		} else if (size < 1024 * 1024 * 1024) {
			format = divide(size, 1024 * 1024);
			md = "GB";
		} else {
			format = divide(size, 1024 * 1024 * 1024);
			md = "TB";
		}
		buffer.append(formatDecimal(format)).append(md);
		return buffer.toString();
	}

	/**
	 * 读取raw资源
	 */
	public static String readRawResourceText(Context context) {
		// Always reads the close_page_js raw resource as UTF-8 and joins the kept lines, each
		// ending in a newline.
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.close_page_js);
		String readline = "";
		if (inputStream != null) {
			StringBuilder sb = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Drops empty lines and lines whose first two characters are //. Indented
					// comment lines are kept.
					if (line.length() > 0 && !line.startsWith("//")) {
						sb.append(line).append("\n");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			readline = sb.toString();
		}
		return readline;
	}

	/**
	 * 获取外部存储可用空间，如果没有则返回0
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableExternalBytes() {
		// Block size is cast to long before multiplying, so large cards do not overflow int. The
		// result is 0 when storage is not mounted.
		long availableSpare = 0L;
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			File storageDirectory = Environment.getExternalStorageDirectory();
			StatFs stateFs = new StatFs(storageDirectory.getPath());
			availableSpare = (long) stateFs.getBlockSize()
					* stateFs.getAvailableBlocks();
		}
		return availableSpare;
	}

	/**
	 * 获取外部存储总量空间，如果没有则返回0
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalExternalBytes() {
		// Same calculation as the available-space query, but with the total block count.
		long totalSpare = 0L;
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			File storageDirectory = Environment.getExternalStorageDirectory();
			StatFs stateFs = new StatFs(storageDirectory.getPath());
			totalSpare = (long) stateFs.getBlockSize()
					* stateFs.getBlockCount();
		}
		return totalSpare;
	}
}
