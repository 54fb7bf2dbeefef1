/*
 * Stand-in for ShareSDK's YixinMoments platform class (cn.sharesdk.yixin.moments), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.yixin.moments;

public class YixinMoments {
	public static final String NAME = "YixinMoments";
}
