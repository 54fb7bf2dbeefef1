/*
 * Runs an update check on a background thread and, when a newer version exists and a prompt is
 * due, shows an upgrade dialog from that same thread. The thread prepares its own Looper so the
 * dialog can be built and its listeners can run there. A dialog listener quits the looper, which
 * ends the thread. Three listeners decide the outcome: the upgrade button starts the download,
 * while the later button and any key press store this prompt's time, and the next prompt is
 * measured from that time.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.LooperQuitListener;
import com.veltafen.dialog.PackageHelper;

class UpdateCheckRunnable implements Runnable {
	final MainActivity activity;
	private final UpdateChecker updateInfo;

	UpdateCheckRunnable(MainActivity activity,
			UpdateChecker updateChecker) {
		this.activity = activity;
		this.updateInfo = updateChecker;
	}

	public void run() {
		// The looper lets this thread build the dialog and run its callbacks. loop() does not
		// return until the looper quits: at once when no dialog is shown, else when the dialog is
		// dismissed.
		Looper.prepare();
		// Tells the end of run() whether the dialog's dismiss will quit the looper, or whether the
		// looper must be quit here.
		boolean prompted = false;
		try {
			boolean updateAvailable = this.updateInfo.isUpdateAvailable();
			if (!updateAvailable) {
				// The check time is saved on both branches, so a found update and a clean result
				// each count as a completed check.
				this.activity.prefs.setLastCheckUpdate(System.currentTimeMillis());
			} else {
				this.activity.prefs.setLastCheckUpdate(System.currentTimeMillis());
				this.activity.prefs.setHasNewUpdate(true);
				long currentTime = System.currentTimeMillis();
				// prompt again once a week has passed since the last prompt
				boolean weekPassed = currentTime
						- this.activity.prefs.getUpdateLater().longValue() > 604800000L;
				// The first-show flag allows one prompt regardless of the delay, and it is cleared
				// here so later prompts depend only on the week test.
				if ((this.activity.prefs.isFirstShowUpdate()) || (weekPassed)) {
					this.activity.prefs.setFirstShowUpdate(false);
					Dialog dialog = new Dialog(this.activity, R.style.dialog);
					// Back and outside taps cannot cancel the dialog quietly; key presses go to
					// UpdateDialogKeyListener, which records the choice as later.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnKeyListener(new UpdateDialogKeyListener(this,
							dialog, currentTime));
					dialog.setOnDismissListener(new LooperQuitListener(Looper.myLooper()));
					View rootView = LayoutInflater.from(this.activity).inflate(
							R.layout.dialog_upgrade, null);
					LinearLayout dialogRoot = (LinearLayout) rootView
							.findViewById(R.id.dialog_upgrade_a);
					TextView titleView = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_b);
					TextView separatorLine = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_c);
					TextView contentTitle = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_d);
					TextView contentText = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_e);
					TextView latestVersion = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_f);
					TextView currentVersion = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_g);
					TextView btnUpgrade = (TextView) rootView
							.findViewById(R.id.dialog_upgrade_h);
					TextView btnLater = (TextView) rootView.findViewById(R.id.dialog_upgrade_i);
					// Night mode only restyles the views; in day mode the colours come from the
					// layout.
					if (activity.prefs.isNightMode()) {
						dialogRoot.setBackgroundColor(activity.getResources()
								.getColor(R.color.dialog_night_background));
						titleView.setBackgroundColor(activity.getResources()
								.getColor(R.color.dialog_night_textbar_background));
						titleView.setTextColor(activity.getResources().getColor(
								R.color.dialog_night_textbar_text));

						separatorLine.setBackgroundColor(Color.argb(48, 170, 170,
								170));

						contentTitle.setTextColor(activity.getResources().getColor(
								R.color.dialog_night_text));
						contentText.setTextColor(activity.getResources().getColor(
								R.color.dialog_night_text));
						latestVersion.setTextColor(activity.getResources()
								.getColor(R.color.dialog_night_text));
						currentVersion.setTextColor(activity.getResources()
								.getColor(R.color.dialog_night_text));

						btnUpgrade.setBackgroundResource(R.drawable.dialog_night_ok_btn);
						btnUpgrade.setTextColor(activity.getResources().getColor(
								R.color.dialog_night_font_color));

						btnLater.setBackgroundResource(R.drawable.dialog_night_cancel_btn);

						btnLater.setTextColor(activity.getResources().getColor(
								R.color.dialog_night_font_color));
					}
					titleView.setText(this.activity.getString(R.string.app_name) + "有新版本可以升级");

					// Each literal backslash-n pair in the description becomes a real line break.
					contentText.setText(this.updateInfo.updateInfo.getDescription()
							.replace("\\n", "\n"));
					latestVersion.setText("最新版本：" + this.updateInfo.updateInfo.getVersionName());

					currentVersion.setText("当前版本："
							+ PackageHelper.getVersionName(
									this.activity.getPackageName(), this.activity));

					btnUpgrade.setOnClickListener(new UpdateDownloadClickListener(
							this, dialog, this.updateInfo));

					btnLater.setOnClickListener(new UpdateLaterClickListener(this,
							dialog, currentTime));

					DialogHelper.showCenteredDialog(dialog, rootView, this.activity);
					// This is reached only after the dialog is shown; if anything above throws,
					// the catch leaves prompted false and the looper is quit below.
					prompted = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!prompted) {
			Looper.myLooper().quit();
		}
		Looper.loop();
	}
}
