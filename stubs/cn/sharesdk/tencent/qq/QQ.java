/*
 * Stand-in for ShareSDK's QQ platform class (cn.sharesdk.tencent.qq), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
