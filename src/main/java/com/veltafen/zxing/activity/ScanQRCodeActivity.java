/*
 * Runs the QR scanner screen. It opens the camera once the preview surface exists and creates a
 * CaptureHandler that drives preview decoding. Decoded results arrive in handleDecodeResult, which
 * beeps, vibrates and shows the text in a result dialog whose listeners return the text, copy it,
 * or send restart_preview. A gallery pick returns through onActivityResult and is handed to
 * PickedImageDecodeThread, while resultHandler opens the dialog for message 100 and toasts a
 * failure for 101. onPause tears down the handler and camera, and onResume or surfaceCreated
 * rebuilds them.
 */
package com.veltafen.zxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.ReaderException;
import com.google.zxing.qrcode.QRCodeReader;
import com.baidu.mobstat.StatService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.ToastUtil;
import com.veltafen.dialog.UriPathUtil;
import com.veltafen.zxing.camera.CameraManager;
import com.veltafen.zxing.decoding.CaptureHandler;
import com.veltafen.zxing.decoding.DecodeFormatManager;
import com.veltafen.zxing.decoding.InactivityTimer;
import com.veltafen.zxing.image.BitmapLuminanceSource;
import com.veltafen.zxing.view.ViewfinderView;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scans QR codes from the camera preview or from a picked image and shows the
 * decoded text in a dialog.
 */
public class ScanQRCodeActivity extends Activity implements 
		SurfaceHolder.Callback {

	/**
	 * Package-visible so the dialog listeners can post restart_preview. It is null until
	 * initCamera succeeds and again after onPause, so every user checks it first.
	 */
	CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists; it decides whether onResume can open the camera
	 * directly.
	 */
	private boolean hasSurface;
	/**
	 * Raw Vector filled in onCreate with 1D, QR and Data Matrix formats, handed to CaptureHandler
	 * and to the file decoder's hints.
	 */
	private Vector decodeFormats;
	/**
	 * Left null in onCreate and passed to CaptureHandler unchanged.
	 */
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Cleared in onCreate when the ringer is silent or on vibrate; both playBeepSound and
	 * playBeepAndVibrate check it.
	 */
	private boolean playBeep;
	private boolean vibrate;
	/** 返回按键 */
	private ImageView backButton;
	/** 相册 */
	private ImageView galleryButton;
	/** 闪光灯 */
	ImageView flashButton;

	/** 闪光灯是否开着 */
	boolean flashOn = false;

	/**
	 * Message 100 opens the result dialog with the text in obj; message 101 shows the scan failure
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	final Handler resultHandler = new ResultHandler(this);

	/**
	 * Decodes a picked image file on the caller's thread; PickedImageDecodeThread runs it off the UI thread.
	 * The first decodeFile only fills outWidth and outHeight; the second loads a subsampled
	 * bitmap.
	 */
	Result decodeQrFromFile(String filePath)
			throws ReaderException {
		// The hints pass decodeFormats and force UTF8 when turning code bytes into text.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 先获取原大小
		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;
		// Subsamples toward a 200-pixel height, with width playing no part. A 1000-pixel image
		// gives 5, which the decoder rounds down to 4 for a 250-pixel bitmap; a 150-pixel image
		// gives 0, which is raised to 1.
		int scale = (int) (opts.outHeight / (float) 200);
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;
		Bitmap scanBitmap = BitmapFactory.decodeFile(filePath, opts);

		BitmapLuminanceSource source = new BitmapLuminanceSource(
				scanBitmap);
		HybridBinarizer binarizer = new HybridBinarizer(source);
		BinaryBitmap binaryBitmap = new BinaryBitmap(
				binarizer);
		// Only QR codes are read from files, whatever POSSIBLE_FORMATS lists; a missing code
		// surfaces to the caller as ReaderException.
		QRCodeReader reader = new QRCodeReader();
		return reader.decode(
				binaryBitmap, hints);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The layout must be set before the findViewById calls, and CameraManager is then
		// initialised ahead of every CameraManager.get call in this class.
		setContentView(R.layout.b_zxing_common_capture_screen);

		// 初始化 CameraManager
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		backButton = (ImageView) findViewById(R.id.b_zxing_common_left_back);
		galleryButton = (ImageView) findViewById(R.id.b_zxing_common_right_other_btn);
		flashButton = (ImageView) findViewById(R.id.b_zxing_common_share_btn);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		// hasSurface was just set false, so this always registers the callback and the camera
		// opens later in surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers are needed for a camera preview surface on older Android versions and
			// ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// surfaceCreated arrives only after onCreate returns, so CaptureHandler sees the full
		// format list.
		decodeFormats = new Vector();
		decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
		decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
		decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		characterSet = null;

		// playBeep must be decided before playBeepSound; in silent or vibrate mode no player is
		// created and mediaPlayer stays null.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 非正常铃声模式（静音或振动）时不播放提示音
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		playBeepSound();
		// Vibration stays on regardless of ringer mode.
		vibrate = true;

		// Each listener keeps this activity to reach its fields or finish it.
		backButton.setOnClickListener(new FinishClickListener(this));
		galleryButton.setOnClickListener(new OpenGalleryClickListener(this));
		flashButton.setOnClickListener(new FlashToggleListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// onPause closed the camera; a surface that stayed alive gets no new surfaceCreated.
		if (hasSurface) {
			initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		}
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the handler makes later restart_preview requests no-ops until a new one is
		// created.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		// The flash is switched off while the camera is still open, and the flag and icon are
		// reset to match.
		if (flashOn) {
			CameraManager.get().turnOffFlash();
			flashOn = false;
			flashButton.setImageResource(R.drawable.b_zxing_common_commom_btn_light_bg);
		}
		CameraManager.get().closeCamera();
		StatService.onPause(this);
		// 请求垃圾回收以降低内存占用
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without a result, using the same fade as the back button; other keys fall
		// through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zxing_common_fade_in,
					R.anim.zxing_common_fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the result dialog, recoloured for night mode, and wires its close, OK and copy views
	 * plus a key listener.
	 */
	final void showResultDialog(String result) {
		final Dialog dialog = new Dialog(this,
				R.style.b_zxing_common_myDialogTheme);
		// With cancel and outside touch disabled, every exit goes through a listener that either
		// sends restart_preview or finishes.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.b_zxing_common_result_dialog, null);
		LinearLayout dialog_big = (LinearLayout) view
				.findViewById(R.id.b_zxing_common_dialog_big_box);
		LinearLayout dialog_middle = (LinearLayout) view
				.findViewById(R.id.b_zxing_common_dialog_middle_box);
		TextView dialog_top_title = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_top_title);
		ImageView dialog_top_close = (ImageView) view
				.findViewById(R.id.b_zxing_common_dialog_top_close);
		TextView dialog_line1 = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_top_line);
		TextView result_view = (TextView) view
				.findViewById(R.id.b_zxing_common_result_dialog_text);
		TextView dialog_line2 = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_bottom_line1);
		TextView dialog_ok = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_bottom_ok);
		TextView dialog_line3 = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_bottom_line2);
		TextView dialog_copy = (TextView) view
				.findViewById(R.id.b_zxing_common_dialog_bottom_copy);
		AppConfig appConfig = AppConfig.getInstance(this);
		// Only night mode recolours views; otherwise the inflated layout's colours stay as they
		// are.
		if (appConfig.isNightMode()) {
			dialog_big.setBackgroundColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_big_bg));
			dialog_middle.setBackgroundColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_top_bg));
			dialog_top_title.setTextColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_top_title));
			// The dividers use a fixed translucent grey, alpha 48 of 255.
			dialog_line1.setBackgroundColor(Color.argb(48, 170, 170, 170));
			result_view.setTextColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_msg));
			dialog_line2.setBackgroundColor(Color.argb(48, 170, 170, 170));
			dialog_ok.setBackgroundResource(R.drawable.b_zxing_common_shap_night_big_bg);
			dialog_ok.setTextColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_bottom_text_color));
			dialog_line3.setBackgroundColor(Color.argb(48, 170, 170, 170));
			dialog_copy.setBackgroundResource(R.drawable.b_zxing_common_shap_night_left_bg);
			dialog_copy.setTextColor(getResources().getColor(
					R.color.b_zxing_common_dialog_nigth_bottom_text_color));
		}
		result_view.setText(result);
		// Close only resumes scanning; OK returns the text or reports no network; copy puts it on
		// the clipboard.
		dialog_top_close.setOnClickListener(new DismissClickListener(this, dialog));
		dialog_ok.setOnClickListener(new ReturnResultListener(this, dialog, result));
		dialog_copy.setOnClickListener(new CopyResultListener(this, dialog, result));
		dialog.setOnKeyListener(new DialogKeyListener(this));
		DialogHelper.showCenteredDialog(dialog, view, this);
	}

	/**
	 * Rewinds after each beep so the prepared player can be started again for the next result.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	/**
	 * Prepares the beep at most once, skipping when playBeep is false or a player already exists.
	 */
	private void playBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Volume keys then adjust the music stream, the same stream the beep uses.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.zxing_common_beep);
			try {
				// The sound is read as a slice of the raw resource's descriptor, which is closed
				// once setDataSource holds it.
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at 10 percent volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Clearing the player makes playBeepAndVibrate skip the sound.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Sound needs both playBeep and a prepared player, while the 200 ms vibration depends only on
	 * vibrate.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Resets the inactivity timer and beeps even for empty text. It then either opens the result
	 * dialog or toasts a failure and restarts the preview.
	 */
	public void handleDecodeResult(Result result,
			Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String qrCode = result.getText();
		// Empty text counts as a failure, so the dialog only opens for non-empty text.
		if (qrCode.equals("")) {
			ToastUtil.makeToast(ScanQRCodeActivity.this, getString(R.string.scan_failed_tip), Toast.LENGTH_SHORT).show();
			if (captureHandler != null) {
				captureHandler.obtainMessage(R.id.restart_preview)
						.sendToTarget();
			}
		} else {
			showResultDialog(qrCode);
		}
	}

	/**
	 * If openCamera throws, the error is dropped and captureHandler keeps its value, which after
	 * onPause is null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (Exception e) {
			return;
		}
		// Prevents a second handler if initCamera runs while one already exists.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this,
					decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation opens the camera; surfaceDestroyed resets the flag so a
		// recreated surface opens it again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; the camera is closed in onPause.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Null before initCamera succeeds and after onPause, so callers must check.
	 */
	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or missing data does nothing. The image is
		// decoded only when its URI resolves to a file that exists.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			String photoPath = UriPathUtil.getPath(ScanQRCodeActivity.this, data.getData());
			if (photoPath != null && new File(photoPath).exists()) {
				new PickedImageDecodeThread(this, photoPath).start();
			}
		}
	}
}
