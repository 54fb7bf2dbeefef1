/*
 * Stand-in for the Baidu Mobile Stats SDK (com.baidu.mobstat), written from this project's callers,
 * not the vendor's code. Nothing is reported anywhere: every call is a no-op.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void onEventStart(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}
}
