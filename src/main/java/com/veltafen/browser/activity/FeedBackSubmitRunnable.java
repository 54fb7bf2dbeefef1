/*
 * Posts feedback to the server and reports the outcome. It builds a form with device info,
 * content, contact and a signature, sends it UTF-8 encoded, and posts a success or failure toast
 * runnable to the UI thread. The progress dialog is dismissed in each of the three outcomes. The
 * connection is shut down in finally.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.PackageHelper;

/**
 * 提交反馈内容
 */
class FeedBackSubmitRunnable implements Runnable {
	// 字段声明区
	final FeedBackActivity activity;

	private final Dialog dialog;

	// 构造函数区
	FeedBackSubmitRunnable(FeedBackActivity parent, final Dialog dialog) {
		this.activity = parent;
		this.dialog = dialog;
	}
	// 覆盖/实现方法区
	@SuppressWarnings("deprecation")
	public void run() {
		// Gives the running thread a Looper; a second prepare on the same thread throws, so each
		// run needs a fresh thread.
		Looper.prepare();
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(AppConfig.serverUrl(
				"http://203.0.113.10:8080/ysy/admin/app/uubrowser/feedback/add.do"));
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String deviceInfo = PackageHelper.getDeviceInfo(activity);
		nameValuePairs.add(new BasicNameValuePair("deviceInfo", deviceInfo));
		nameValuePairs.add(new BasicNameValuePair("content", // 内容
				activity.feedbackContent));
		nameValuePairs.add(new BasicNameValuePair("qq", // qq
				activity.contactInfo));
		// The signature is computed from deviceInfo and the content only; the contact field is not
		// part of it.
		nameValuePairs.add(new BasicNameValuePair("sign", activity
				.signRequest(deviceInfo, activity.feedbackContent)));
		// 设置请求和传输超时时间
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 6000);
		// Timeouts are in milliseconds: 6 seconds to connect and 10 seconds between reads.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Only 200 counts as success; any other status posts the failure toast.
			if (response.getStatusLine().getStatusCode() ==  HttpStatus.SC_OK) {
				// 发送请求成功
				dialog.dismiss();
				// 提示发送成功
				activity.runOnUiThread(new FeedBackSuccessRunnable(this));
			} else {
				// 发送请求失败
				dialog.dismiss();
				// 提示发送失败
				activity.runOnUiThread(new FeedBackFailedRunnable(this));
			}
		} catch (Exception e) {
			// 发送请求失败
			dialog.dismiss();
			// 提示发送失败
			activity.runOnUiThread(new FeedBackErrorRunnable(this));
		} finally {
			// Runs on every path, so the request is aborted and the client closed even after an
			// exception.
			httpPost.abort();
			httpClient.getConnectionManager().shutdown();
		}
		// Nothing else is posted to this thread's looper, so it is quit and loop() returns at once.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
