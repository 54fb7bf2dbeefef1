/*
 * Stand-in for ShareSDK's Renren platform class (cn.sharesdk.renren), written from this project's callers, not the
 * vendor's code. Only the platform name is used.
 */
package cn.sharesdk.renren;

public class Renren {
	public static final String NAME = "Renren";
}
