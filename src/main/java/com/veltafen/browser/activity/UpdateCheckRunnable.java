package com.veltafen.browser.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.LooperQuitListener;
import com.veltafen.dialog.PackageHelper;

/**
 * Checks for an update and, when one exists, shows the update dialog if a prompt is pending or a
 * week has passed.
 */
class UpdateCheckRunnable implements Runnable {
	final MainActivity activity;
	private final UpdateChecker updateInfo;

	UpdateCheckRunnable(MainActivity paramMainActivity,
			UpdateChecker updateChecker) {
		this.activity = paramMainActivity;
		this.updateInfo = updateChecker;
	}

	public void run() {
		// The looper lets this thread build the dialog and run its callbacks. loop() does not
		// return until the looper quits: at once when no dialog is shown, else when the dialog is
		// dismissed.
		Looper.prepare();
		boolean prompted = false;
		try {
			boolean updateAvailable = this.updateInfo.isUpdateAvailable();
			if (!updateAvailable) {
				// The check time is stored whether or not an update exists.
				this.activity.prefs.setLastCheckUpdate(System.currentTimeMillis());
			} else {
				this.activity.prefs.setLastCheckUpdate(System.currentTimeMillis());
				this.activity.prefs.setHasNewUpdate(true);
				// One timestamp is taken and passed to the listeners, so the week counts from when
				// the dialog was built. A week is 7 × 24 × 3600 × 1000 = 604800000 ms.
				long currentTime = System.currentTimeMillis();
				// prompt again once a week has passed since the last prompt
				boolean bool = currentTime
						- this.activity.prefs.getUpdateLater().longValue() > 604800000L;
				if ((this.activity.prefs.isFirstShowUpdate()) || (bool)) {
					// The pending flag is cleared before showing, so it forces only one prompt.
					this.activity.prefs.setFirstShowUpdate(false);
					Dialog dialog = new Dialog(this.activity, 2131361793);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnKeyListener(new UpdateDialogKeyListener(this,
							dialog, currentTime));
					dialog.setOnDismissListener(new LooperQuitListener(Looper.myLooper()));
					View rootView = LayoutInflater.from(this.activity).inflate(
							2130903081, null);
					LinearLayout dialogRoot = (LinearLayout) rootView
							.findViewById(2131231176);
					TextView titleView = (TextView) rootView
							.findViewById(2131231177);
					TextView separatorLine = (TextView) rootView
							.findViewById(2131231178);
					TextView contentTitle = (TextView) rootView
							.findViewById(2131231179);
					TextView contentText = (TextView) rootView
							.findViewById(2131231180);
					TextView latestVersion = (TextView) rootView
							.findViewById(2131231181);
					TextView currentVersion = (TextView) rootView
							.findViewById(2131231182);
					TextView btnCancel = (TextView) rootView
							.findViewById(2131231183);
					TextView btnOk = (TextView) rootView.findViewById(2131231184);
					if (activity.prefs.isNightMode()) {
						dialogRoot.setBackgroundColor(activity.getResources()
								.getColor(2131099694));
						titleView.setBackgroundColor(activity.getResources()
								.getColor(2131099692));
						titleView.setTextColor(activity.getResources().getColor(
								2131099693));

						separatorLine.setBackgroundColor(Color.argb(48, 170, 170,
								170));

						contentTitle.setTextColor(activity.getResources().getColor(
								2131099696));
						contentText.setTextColor(activity.getResources().getColor(
								2131099696));
						latestVersion.setTextColor(activity.getResources()
								.getColor(2131099696));
						currentVersion.setTextColor(activity.getResources()
								.getColor(2131099696));

						btnCancel.setBackgroundResource(2130837583);
						btnCancel.setTextColor(activity.getResources().getColor(
								2131099699));

						btnOk.setBackgroundResource(2130837581);

						btnOk.setTextColor(activity.getResources().getColor(
								2131099699));
					}
					titleView.setText(this.activity.getString(2131296326) + "有新版本可以升级");

					// The two characters backslash and n in the description become a real line
					// break.
					contentText.setText(this.updateInfo.updateInfo.getDescription()
							.replace("\\n", "\n"));
					latestVersion.setText("最新版本：" + this.updateInfo.updateInfo.getVersionName());

					currentVersion.setText("当前版本："
							+ PackageHelper.getVersionName(
									this.activity.getPackageName(), this.activity));

					// This button starts the download; the other only records the prompt time.
					btnCancel.setOnClickListener(new UpdateDownloadClickListener(
							this, dialog, this.updateInfo));

					btnOk.setOnClickListener(new UpdateLaterClickListener(this,
							dialog, currentTime));

					DialogHelper.showCenteredDialog(dialog, rootView, this.activity);
					prompted = true;
				}
			}
		} catch (Exception localException) {
			// Any exception is only printed, and the looper still starts afterwards.
			localException.printStackTrace();
		}
		if (!prompted) {
			Looper.myLooper().quit();
		}
		Looper.loop();
	}
}
