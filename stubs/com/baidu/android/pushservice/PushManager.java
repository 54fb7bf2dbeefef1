/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), written from this project's
 * callers, not the vendor's code. No push service is bound: every call is a no-op.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void resumeWork(Context context) {
	}

	public static void stopWork(Context context) {
	}
}
