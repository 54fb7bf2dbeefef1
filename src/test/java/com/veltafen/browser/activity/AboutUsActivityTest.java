/*
 * Opens the About screen from the main screen and checks its rows. These cover the update check
 * and download against the served files, opening the site in a new window, copying an account and
 * launching another app, and the QR code image. Each test starts the server in @Before. openAbout
 * then stores main, the request intent and the About activity in fields, which the tests use to
 * pass results back and to inspect views. Background update checks are awaited by watching for
 * UpdateCheckTask threads that were not present before the click.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The About screen, opened from page 2 of the main screen's bottom panel, against the stand-in
 * server (versionCode 2 against the installed 1).
 */
public class AboutUsActivityTest extends BrowserTestCase {
	private MainActivity main;
	private Intent aboutRequest;
	private AboutUsActivity about;

	@Before
	public void serve() throws Exception {
		startServer();
	}

	private AboutUsActivity openAbout() {
		// Turning the default-browser prompt off keeps that dialog from appearing over the main
		// screen, where it would take taps or become the latest dialog the tests read.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setShowSetDefaultBrowserDialog(false);
		main = startMain();
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.toolbar_about).performClick();
		// About is started for a result, so its intent comes from the for-result queue. The intent
		// is kept so websiteOpensInANewWindow can feed the result back to main.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		aboutRequest = request.intent;
		return about = Robolectric.buildActivity(AboutUsActivity.class, aboutRequest).setup().get();
	}

	private String hint() {
		return ((TextView) about.findViewById(R.id.tv_about_us_update_hint)).getText().toString();
	}

	@Test
	public void checkForUpdateOffersTheNewerVersionAndDownloadsIt() throws Exception {
		openAbout();
		// The hint is filled in asynchronously once the served update info has been read. With
		// versionCode 2 against the installed 1, it offers the newer version.
		waitFor(() -> hint().equals("可以更新到 V1.1"));
		// Threads alive before the click are excluded later, so the final wait only covers the
		// check that this click starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		about.findViewById(R.id.tv_about_us_software_upable).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits until the progress dialog has closed and a different dialog, one carrying the
		// upgrade button, has become the latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != progress
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upgrade_h) != null
				&& !progress.isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upgrade_h).performClick();
		// The download counts as complete once exactly one matching APK in the download folder has
		// the same byte length as the served file.
		long size = new File(serverRoot, "uu/uubrowser.apk").length();
		File folder = new File(AppConfig.getInstance(about).getDownloadFileDefaultPath(about));
		waitFor(() -> {
			File[] done = folder.listFiles((dir, name) -> name.startsWith("UUbrowser") && name.endsWith(".apk"));
			return done != null && done.length == 1 && done[0].length() == size;
		});
		// Ending only when no UpdateCheckTask thread remains keeps the check from running into the
		// next test after the server has stopped.
		waitFor(() -> !runs(before, "com.veltafen.dialog.UpdateCheckTask"));
	}

	@Test
	public void checkForUpdateOnTheSameVersionSaysItIsTheLatest() throws Exception {
		File info = new File(serverRoot, "download/uu/updateinfo.xml");
		String xml = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8);
		// The served versionCode is rewritten to 1, equal to the installed one, before the screen
		// opens. Both the hint and the check then report that there is no update.
		Files.write(info.toPath(), xml.replace("<versionCode>2<", "<versionCode>1<").getBytes(StandardCharsets.UTF_8));
		openAbout();
		waitFor(() -> hint().equals(about.getString(R.string.newest_version)));
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		about.findViewById(R.id.tv_about_us_software_upable).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// In this case the check reports through a toast rather than a dialog, so the test waits
		// for that text and for the progress dialog to close.
		waitFor(() -> "当前已是最新版本".equals(toastText()) && !progress.isShowing());
		waitFor(() -> !runs(before, "com.veltafen.dialog.UpdateCheckTask"));
	}

	@Test
	public void websiteOpensInANewWindow() {
		openAbout();
		int windows = WindowTabManager.getInstance(main).getTabs().size();
		about.findViewById(R.id.tv_about_us_website).performClick();
		// The row finishes About with RESULT_OK. The test hands that result to main by hand, since
		// Robolectric does not deliver it, and expects one more window loading the site.
		assertTrue(about.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
		shadowOf(main).receiveResult(aboutRequest, Activity.RESULT_OK, shadowOf(about).getResultIntent());
		assertEquals(windows + 1, WindowTabManager.getInstance(main).getTabs().size());
		assertEquals("http://m.gamesite.example/",
				shadowOf(WindowTabManager.getInstance(main).getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void weChatRowCopiesTheAccountAndOpensWeChatOrSaysItIsMissing() {
		openAbout();
		about.findViewById(R.id.tv_about_us_weixin).performClick();
		assertEquals("你的设备未安装微信客户端", toastText());
		// The first click, with the package absent, shows the missing-app toast. Installing a
		// PackageInfo with that package name makes the second click copy the account to the
		// clipboard and start that package's launcher activity.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(about.getPackageManager()).installPackage(weChat);
		about.findViewById(R.id.tv_about_us_weixin).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("exampleaccount", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent launch = shadowOf(about).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.LauncherUI", launch.getComponent().getClassName());
	}

	@Test
	public void logoShowsAQrCodeOfTheApkAddress() throws Exception {
		openAbout();
		about.findViewById(R.id.tv_about_us_qrcode).performClick();
		ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Reads the image's ARGB pixels and decodes them with ZXing's QR reader, so the test
		// checks the encoded content rather than how the code is drawn.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals("http://dl.gamesite.example/app/browser.apk", text);
	}
}
