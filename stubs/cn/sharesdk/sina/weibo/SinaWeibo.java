/*
 * Stand-in for ShareSDK's SinaWeibo platform class (cn.sharesdk.sina.weibo), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
