/*
 * Stand-in for ShareSDK's TencentWeibo platform class (cn.sharesdk.tencent.weibo), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
