/*
 * Share targets that the click listeners pass to DialogHelper.shareToPlatform.
 */
package com.veltafen.dialog;

/**
 * 分享平台类型
 */
public enum SharePlatform {
	QQ,QQ_ZONE,TencentWeibo,Wechat_Moments,Yixin_Moments,SinaWeibo,Renren
}
