/*
 * Confirm button of the HTTP authentication dialog: it stores the entered credentials for the host
 * and realm, answers the pending challenge with them, then closes the dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * For http auth dialog confirm button
 *
 */
class HttpAuthConfirmListener implements View.OnClickListener {
	
	private final EditText userNameEdit;
	private final EditText passwordEdit;
	private final WebView webView;
	private final String hostName;
	private final String realm;
	private final HttpAuthHandler httpAuthHandler;
	private final Dialog dialog;

	HttpAuthConfirmListener(EditText userNameEdit, EditText passwordEdit,
			WebView webView, String hostName, String realm,
			HttpAuthHandler httpAuthHandler, Dialog dialog) {
		this.userNameEdit = userNameEdit;
		this.passwordEdit = passwordEdit;
		this.webView = webView;
		this.hostName = hostName;
		this.realm = realm;
		this.httpAuthHandler = httpAuthHandler;
		this.dialog =dialog;
	}

	@Override
	public void onClick(View view) {
		// Neither field is trimmed, so leading or trailing spaces are sent as part of the
		// credentials.
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Saved before proceeding, so the pair is kept in the WebView's store; the password option
		// of ClearBrowsingDataListener clears that store.
		webView.setHttpAuthUsernamePassword(hostName, realm, userName, password);
		// 用输入的用户名和密码继续身份验证
		httpAuthHandler.proceed(userName, password);
		dialog.dismiss();
	}
}
