/*
 * Static helpers for sequential ids, substring counting, a domain-suffix list, MD5 hex digests,
 * hiding the soft keyboard, clipboard copy and paste with a branch below API 11, IPv4 validation
 * and a check on the top task's activity class. isValidIpAddress builds on countOccurrences.
 * UrlUtil reads domainSuffixes, and StorageUtil forwards to md5.
 */
package com.veltafen.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SystemUtil {
	
	private static boolean enabled = false;
	/**
	 * Starts at -1, so the first nextId call returns 0.
	 */
	private static int count = -1;
	
	/**
	 * ID
	 * */
	public static synchronized int nextId() {
		// synchronized stops two threads from receiving the same id.
		count += 1;
		return count;
	}

	/**
	 * 判断srcText中包含findText的个数
	 * 
	 * @param srcText
	 * @param findText
	 * @return counter
	 */
	public static int countOccurrences(String srcText, String findText) {
		// Counts non-overlapping matches by recursing on the text after each match. For example,
		// aaaa with aa gives 2, and a.b.c with a dot gives 2.
		if (srcText.indexOf(findText) == -1) {
			return 0;
		}
		return 1 + countOccurrences(
				srcText.substring(srcText.indexOf(findText) + findText.length()),
				findText);
	}

	/*** 常用域名后缀 */
	public static final String[] domainSuffixes = new String[] { ".com", ".cn",
			".net", ".org", ".gov", ".edu", ".int", ".mil", ".biz", ".info",
			".pro", ".name", ".museum", ".coop", ".aero", ".xxx", ".idv",
			".中国", ".公司", ".网络" };

	/**
	 * 对字符串做MD5加密
	 * 
	 * @param strSrc
	 *            要加密的字符串
	 * @return 加密完的字符串
	 */
	public static String md5(String strSrc) {
		// Returns the input unchanged if MD5 is unavailable. The bytes come from the platform
		// default charset.
		String strDes = strSrc;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bt = strDes.getBytes();
			md5.update(bt);
			byte[] bts = md5.digest();
			// 将字节序列转换成十六进制字符串
			StringBuffer des = new StringBuffer();
			for (int i = 0; i < bts.length; i++) {
				// Masking to 0-255 and padding single digits gives two hex characters per byte, so
				// a byte of 10 becomes 0a.
				String tmp = (Integer.toHexString(bts[i] & 0xFF));
				if (tmp.length() == 1) {
					des.append("0" + tmp);
				} else {
					des.append(tmp);
				}
			}
			strDes = des.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strDes;
	}

	/**
	 * 隐藏软键盘
	 * */
	public static void hideKeyboard(Activity sa) {
		InputMethodManager imm = (InputMethodManager) sa.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and some view has focus.
		boolean active = imm.isActive();
		if (active) {// 开启
			View currentFocus = sa.getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 剪贴板
	 * 
	 * @param url
	 * */
	@TargetApi(11)
	public static void copyToClipboard(Activity activity, String url) {
		// API 11 and above uses ClipData; older devices use the text ClipboardManager.
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= 11) {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("copy text", url);
			clipboard.setPrimaryClip(clip);
		}  else {// 低版本
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(url);
		}
	}

	/**
	 * 获取剪贴板
	 * */
	@TargetApi(11)
	public static String pasteFromClipboard(Activity activity) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= 11) {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			// Joins all clip items, coercing non-text items to text; an empty clipboard gives "".
			// Unlike the old-API branch, the result is not trimmed.
			int count = clip == null ? 0 : clip.getItemCount();
			String temp = "";
			for (int i = 0; i < count; i++) {
				CharSequence text2 = clip.getItemAt(i).coerceToText(activity);
				temp += text2;
			}
			return temp;
		} else {// 低版本
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// On old devices the clipboard text is trimmed, and "" is returned when it holds none.
			return clipboard.hasText() ? clipboard.getText().toString().trim() : "";
		}
	}

	/**
	 * 
	 * 验证IP是否合法
	 */
	public static boolean isValidIpAddress(String value) {
		boolean result = false;
		if (value != null && value.length() > 7) {// 不合法的长度
			int count = countOccurrences(value, ".");
			boolean continueFlag = true;
			if (count == 3) {
				String[] arrays = value.split("\\.");
				if (arrays.length == 4) {
					continueFlag = false;
					for (String s : arrays) {
						boolean validateDigits = s.length() > 0 && s.length() <= 3
								&& TextUtils.isDigitsOnly(s);
						if (!validateDigits) {
							continueFlag = true;
							break;
						}
						if (Integer.parseInt(s) < 0
								|| Integer.valueOf(s) > 255) {// ip地址有误
							continueFlag = true;
							break;
						}
					}
				}
			}
			// continueFlag stays true unless all four parts passed.
			result = continueFlag ? false : true;
		}
		return result;
	}

	/**
	 * 判断栈顶Activity的类名是否包含className
	 * 
	 * @param className
	 *            类名
	 * @param context
	 *            上下文
	 * */
	public static boolean isTopActivity(String className, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Expects at least one running task; index 0 is the most recently active one.
		List<RunningTaskInfo> runningTasks = am.getRunningTasks(Integer.MAX_VALUE);
		RunningTaskInfo rt = runningTasks.get(0);
		ComponentName topActivity = rt.topActivity;
		String className2 = topActivity.getClassName();
		// Matching is by substring, so a short className can match several activity classes.
		return className2.contains(className);
	}

}
