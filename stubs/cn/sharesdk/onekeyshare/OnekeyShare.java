/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written from this project's callers,
 * not the vendor's code. show(Context) hands the title, text, URL and image to Android's ACTION_SEND
 * chooser; the platform, dialog mode, SSO, notification and the fields that only a ShareSDK platform
 * would send (title URL, image URL, comment, site, site URL) are accepted and not used.
 */
package cn.sharesdk.onekeyshare;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;
	private String imagePath;

	public OnekeyShare() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setDialogMode() {
	}

	public void setPlatform(String platform) {
	}

	/**
	 * Opens the system chooser with an ACTION_SEND intent: subject = title, text = text plus the URL,
	 * and the image as a stream when an image path is set.
	 */
	public void show(Context context) {
		// ShareSDK's OnekeyShare shows its own grid of share platforms; here the system chooser
		// stands in, so only apps that take ACTION_SEND appear.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		String body = text == null ? "" : text;
		if (!TextUtils.isEmpty(url)) {
			body = body.length() == 0 ? url : body + "\n" + url;
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		if (!TextUtils.isEmpty(imagePath)) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			send.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
