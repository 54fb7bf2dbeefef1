/*
 * Stand-in for ShareSDK's QZone platform class (cn.sharesdk.tencent.qzone), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
