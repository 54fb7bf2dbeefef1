/*
 * Stand-in for ShareSDK's WechatMoments platform class (cn.sharesdk.wechat.moments), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
