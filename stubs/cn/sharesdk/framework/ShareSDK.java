/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written from this project's callers, not the
 * vendor's code. There is nothing to set up or release: both calls are no-ops.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
