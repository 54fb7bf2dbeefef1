/*
 * Opens the QR scanner from the main screen under Robolectric and checks what it does with scanned
 * frames, picked images, its result dialog, the flash, its idle timeout and leaving. openScanner
 * fills the shared fields. It taps the main screen's scan button, builds ScanQRCodeActivity from
 * the intent that tap started, and hands it its surface; main is created once per test and reused
 * when a test opens the scanner again. Codes are encoded with zxing core and fed in one of two
 * ways: as NV21 preview frames through the shadow camera (scanFrame), or as a PNG returned to the
 * scanner's picker (pickImage). Decoding runs off the main thread, so both go through awaitResult,
 * which keeps stepping and idling the main looper until a new result dialog or toast appears. A
 * result reaches the main screen only when a test passes the scanner's result intent back with
 * receiveResult.
 */
package com.veltafen.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scanner as the main screen opens it: camera frames and picked images carrying QR codes made
 * with zxing core, the result dialog, the flash and the way back.
 */
public class ScanQRCodeActivityTest extends BrowserTestCase {
	/**
	 * The text every generated code carries; tests compare it with the result dialog, the
	 * clipboard and the URL loaded in the new window.
	 */
	private static final String URL = "http://example.com/qr";

	/**
	 * Started on first need and kept for the whole test, so a second openScanner starts from the
	 * same main screen.
	 */
	private MainActivity main;
	/**
	 * The start request the main screen made, kept so the scanner's result can be handed back
	 * against the same intent.
	 */
	private IntentForResult started;
	/**
	 * Drives the scanner's lifecycle; tests pause and resume through it.
	 */
	private ActivityController<ScanQRCodeActivity> controller;
	private ScanQRCodeActivity scanner;

	@Before
	public void knowEverySound() {
		// The device would play the beep file; the shadow player just needs to accept it.
		DataSource.setFileDescriptorTransform((fd, offset) -> "beep@" + offset);
		// Every data source reports 100 ms of media and no preparation delay, so the beep player
		// the scanner prepares is ready at once and can reach STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@Test
	public void scanButtonsAndToolbarMenuOpenScanner() {
		main = startMain();
		// Each of the three entry points must launch the scanner for a result with request code
		// 100.
		for (int id : new int[] { R.id.scan_button, R.id.url_scan_button, R.id.toolbar_scan }) {
			if (id == R.id.toolbar_scan) {
				// The toolbar menu is the first page of the bottom panel.
				main.findViewById(R.id.bottom_tab_button).performClick();
				// Lets the panel's page show before its toolbar entry is tapped.
				shadowOf(Looper.getMainLooper()).idle();
			}
			main.findViewById(id).performClick();
			IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(ScanQRCodeActivity.class.getName(), next.intent.getComponent().getClassName());
			// Fragment requests carry the fragment's index in the high bits.
			assertEquals(100, next.requestCode & 0xffff);
		}
	}

	@Test
	public void scannedUrlOpensInNewWindowOfMainScreen() {
		openScanner();
		// Counted before scanning so the later check expects exactly one new window.
		int tabs = WindowTabManager.getInstance(main).getTabs().size();
		Dialog dialog = scanFrame();
		// The scanner keeps its beep player in a private field; STARTED shows the beep was played
		// for this result.
		MediaPlayer beep = ReflectionHelpers.getField(scanner, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		assertEquals(URL, text(dialog, R.id.b_zxing_common_result_dialog_text));

		dialog.findViewById(R.id.b_zxing_common_dialog_bottom_ok).performClick();
		// OK with a network ends the scanner with RESULT_OK; the offline test covers the other
		// branch.
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// The scanner was built on its own, so its result reaches the main screen only through
		// receiveResult with the original request intent.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		// Runs whatever the main screen posts in reply before the windows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		WindowTabManager windows = WindowTabManager.getInstance(main);
		assertEquals(tabs + 1, windows.getTabs().size());
		// The new window becomes the current one and loads the scanned text as its URL.
		assertEquals(URL, shadowOf(windows.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void copyPutsResultOnClipboardAndScansOn() {
		openScanner();
		Dialog dialog = scanFrame();
		dialog.findViewById(R.id.b_zxing_common_dialog_bottom_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's first item holds the result text.
		assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(dialog.isShowing());
		// A second result dialog proves that copying hid the dialog and went back to scanning
		// rather than finishing.
		scanFrame();
	}

	@Test
	public void closeResumesScanning() {
		openScanner();
		Dialog dialog = scanFrame();
		dialog.findViewById(R.id.b_zxing_common_dialog_top_close).performClick();
		assertFalse(dialog.isShowing());
		// Close hides the dialog but leaves the scanner open.
		assertFalse(scanner.isFinishing());
		// A key on the dialog (back here) closes it the same way.
		dialog = scanFrame();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		// Scanning resumed after the key too.
		scanFrame();
	}

	@Test
	public void okWhileOfflineKeepsScannerScanning() {
		openScanner();
		Dialog dialog = scanFrame();
		ConnectivityManager connectivity = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the scanner counts as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		dialog.findViewById(R.id.b_zxing_common_dialog_bottom_ok).performClick();
		// OK while offline keeps the scanner open and shows a network error dialog instead of
		// returning a result.
		assertFalse(scanner.isFinishing());
		Dialog networkError = ShadowDialog.getLatestDialog();
		assertEquals("网络连接失败，请检查网络", text(networkError, R.id.dialog_curtain_network_b));
		// Tapping dialog_curtain_network_d on that dialog returns to scanning, which the next scan
		// proves.
		networkError.findViewById(R.id.dialog_curtain_network_d).performClick();
		assertEquals(URL, text(scanFrame(), R.id.b_zxing_common_result_dialog_text));
	}

	@Test
	public void frameWithoutCodeLeadsToNextFrame() {
		openScanner();
		// A frame with no code is fed first; decoding must fail quietly and take the next frame,
		// so the later scan still gives a result.
		shadowOf(camera()).invokePreviewCallback(frame(null));
		assertEquals(URL, text(scanFrame(), R.id.b_zxing_common_result_dialog_text));
	}

	@Test
	public void silentPhoneOnlyVibrates() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before the scanner opens, so it is silent from the start.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		openScanner();
		scanFrame();
		// No beep player is made in silent mode.
		assertNull(ReflectionHelpers.getField(scanner, "mediaPlayer"));
		Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
		// The result still vibrates, for 200 ms.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void idleScannerClosesAfterFiveMinutes() {
		openScanner();
		// Four minutes of idle time leave the scanner open; one more, five in all, finishes it, so
		// the timeout lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(scanner.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void galleryImageWithCodeShowsResult() throws Exception {
		openScanner();
		// The picked image holds the same code at 300 pixels, and its decoded text must fill the
		// dialog.
		Dialog dialog = pickImage(qrBitmap(URL));
		assertTrue(dialog.isShowing());
		assertEquals(URL, text(dialog, R.id.b_zxing_common_result_dialog_text));
	}

	@Test
	public void galleryImageWithoutCodeShowsFailureToast() throws Exception {
		openScanner();
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// An all-white image holds no code.
		blank.eraseColor(Color.WHITE);
		// pickImage gives null because awaitResult stopped on the failure toast, not on a dialog.
		assertNull(pickImage(blank));
		assertEquals(scanner.getString(R.string.scan_failed_tip), toastText());
	}

	@Test
	public void flashTogglesTorchAndIsOffAfterPause() {
		openScanner();
		ImageView flash = (ImageView) scanner.findViewById(R.id.b_zxing_common_share_btn);
		// The shadow camera lists no flash modes yet, so the first tap only shows the
		// not-supported toast.
		flash.performClick();
		assertEquals(scanner.getString(R.string.flash_not_supported), toastText());

		// Once torch is listed, taps switch between torch and off and swap the button's icon to
		// match.
		shadowOf(camera().getParameters()).setSupportedFlashModes("off", "torch");
		flash.performClick();
		assertEquals("torch", camera().getParameters().getFlashMode());
		assertEquals(R.drawable.b_zxing_common_commom_btn_light_opend_bg, icon(flash));
		flash.performClick();
		assertEquals("off", camera().getParameters().getFlashMode());
		assertEquals(R.drawable.b_zxing_common_commom_btn_light_bg, icon(flash));

		// Paused with the torch on, then back with a new surface: one tap lights it again.
		flash.performClick();
		// Held because camera() reads whatever camera CameraManager holds at the time of the call.
		Camera before = camera();
		controller.pause();
		// The surface callbacks are called by hand, as in openScanner.
		scanner.surfaceDestroyed(surface().getHolder());
		// Pausing turned the old camera's torch off and reset the icon, so the next tap lights
		// rather than darkens.
		assertEquals("off", before.getParameters().getFlashMode());
		assertEquals(R.drawable.b_zxing_common_commom_btn_light_bg, icon(flash));
		controller.resume();
		scanner.surfaceCreated(surface().getHolder());
		// Lists flash modes on whichever camera is held after resume, so the tap below tests the
		// torch and not the not-supported toast.
		shadowOf(camera().getParameters()).setSupportedFlashModes("off", "torch");
		flash.performClick();
		assertEquals("torch", camera().getParameters().getFlashMode());
	}

	@Test
	public void scansAgainAfterPauseThatKeepsSurface() {
		openScanner();
		// A translucent screen on top pauses the scanner but leaves its surface alive.
		controller.pause();
		controller.resume();
		// A camera is still held after a pause and resume with no surface callbacks, and a frame
		// fed to it still decodes.
		assertNotNull("camera stays closed", camera());
		assertEquals(URL, text(scanFrame(), R.id.b_zxing_common_result_dialog_text));
	}

	@Test
	public void backArrowAndBackKeyLeaveWithFade() {
		openScanner();
		scanner.findViewById(R.id.b_zxing_common_left_back).performClick();
		assertTrue(scanner.isFinishing());
		// The back arrow finishes with zxing_common_fade_in as the enter animation.
		assertEquals(R.anim.zxing_common_fade_in, shadowOf(scanner).getPendingTransitionEnterAnimationResourceId());

		// Opens a second scanner from the same main screen; the fields now point at it.
		openScanner();
		scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scanner.isFinishing());
		// The back key finishes with zxing_common_fade_out as the exit animation.
		assertEquals(R.anim.zxing_common_fade_out, shadowOf(scanner).getPendingTransitionExitAnimationResourceId());
	}

	/** Opens the scanner from the main screen's scan button; its surface then appears. */
	private void openScanner() {
		if (main == null) {
			main = startMain();
		}
		main.findViewById(R.id.scan_button).performClick();
		// The next started intent is the scanner's start request, kept in started for
		// receiveResult.
		started = shadowOf(main).getNextStartedActivityForResult();
		// setup() takes the scanner through create, start and resume before the surface arrives.
		controller = Robolectric.buildActivity(ScanQRCodeActivity.class, started.intent).setup();
		scanner = controller.get();
		// The surface callback is made directly; tests that pause call surfaceDestroyed and
		// surfaceCreated the same way.
		scanner.surfaceCreated(surface().getHolder());
	}

	private SurfaceView surface() {
		return (SurfaceView) scanner.findViewById(R.id.preview_view);
	}

	private Camera camera() {
		// Reads CameraManager's private camera field, which is null when it holds no camera.
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** NV21 preview frame of the camera's size holding a QR code of text (none if null). */
	private byte[] frame(String text) {
		// The frame must match the preview size the scanner decodes with.
		Camera.Size size = camera().getParameters().getPreviewSize();
		// A 1x1 empty matrix means no code: every pixel lies outside it or is light, so the frame
		// is all white. Otherwise the code is a square as large as the shorter side.
		BitMatrix code = text == null ? new BitMatrix(1) : qr(text, Math.min(size.width, size.height));
		// NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so a
		// 640x480 preview needs 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, which the luma loop leaves in place; only luma carries the code.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Pixels beyond the code's width or height stay light.
				boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				// Luma 0 is a dark module and 255 the light background; row y starts at y * width.
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}

	/** Holds the QR code before the camera, which keeps sending frames, until the dialog shows. */
	private Dialog scanFrame() {
		// Built once and fed again on every step until the dialog appears.
		byte[] frame = frame(URL);
		Dialog dialog = awaitResult(() -> shadowOf(camera()).invokePreviewCallback(frame));
		// Null means the ten-second wait ran out or ended on a toast.
		assertNotNull("no result dialog", dialog);
		return dialog;
	}

	/** Picks a PNG of the image in the picker the scanner opens; gives the result dialog or null. */
	private Dialog pickImage(Bitmap image) throws Exception {
		// The PNG is written to the app's cache dir, where the scanner can open it through a file
		// Uri.
		File file = File.createTempFile("qrcode", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		scanner.findViewById(R.id.b_zxing_common_right_other_btn).performClick();
		IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
		// The picker button must ask for content with request code 100, the scanner's own code
		// with no fragment bits.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(100, pick.requestCode);
		// The file Uri comes back as the picked item, which starts decoding.
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// There is nothing to repeat; decoding has already begun, so the wait only idles.
		return awaitResult(() -> { });
	}

	/**
	 * Repeats step while idling the main looper (decoding runs on its own thread) until a new
	 * result dialog or toast shows. The main screen may show its own dialogs meanwhile.
	 */
	private static Dialog awaitResult(Runnable step) {
		// Counts are taken before the step, so dialogs or toasts shown earlier in the test do not
		// end the wait.
		int results = resultDialogs().size();
		int toasts = ShadowToast.shownToastCount();
		// The deadline is ten seconds of wall-clock time, because the decoding thread runs in real
		// time while the looper clock is virtual.
		long deadline = System.currentTimeMillis() + 10000;
		while (resultDialogs().size() == results && ShadowToast.shownToastCount() == toasts
				&& System.currentTimeMillis() < deadline) {
			step.run();
			// Advances the main looper 20 ms so messages posted from the decoding thread are
			// handled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		List<Dialog> shown = resultDialogs();
		// The newest result dialog, or null when the wait ended on a toast or the deadline.
		return shown.size() > results ? shown.get(shown.size() - 1) : null;
	}

	private static List<Dialog> resultDialogs() {
		List<Dialog> found = new ArrayList<Dialog>();
		// getShownDialogs also lists dialogs the main screen showed; only those with the result
		// text view count.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.b_zxing_common_result_dialog_text) != null) {
				found.add(dialog);
			}
		}
		return found;
	}

	private static BitMatrix qr(String text, int side) {
		try {
			// QRCodeWriter scales the code and its quiet zone to fit side by side pixels and
			// centres it, so the frame holds a bordered code.
			return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		} catch (Exception e) {
			// Encoding errors become assertion failures so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	private static Bitmap qrBitmap(String text) {
		// 300 matches the bitmap, so every pixel reads a cell of the matrix.
		BitMatrix code = qr(text, 300);
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}


	private static int icon(ImageView view) {
		// The shadow drawable remembers the resource id it was created from, which names the icon
		// shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
