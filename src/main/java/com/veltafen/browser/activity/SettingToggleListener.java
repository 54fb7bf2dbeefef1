/*
 * Writes a single switch change into the app settings. The id given at construction picks the
 * setting, from 1 to 11, and any other id is ignored. Id 1 also starts or stops push delivery, and
 * id 3 links the scripting switch to the ad filter box.
 */
package com.veltafen.browser.activity;

import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SystemSettingsActivity activity;
	/**
	 * Selects the branch in onCheckedChanged. For example, a listener built with 4 sends every
	 * change to setADFilter.
	 */
	int settingId;

	public SettingToggleListener(SystemSettingsActivity activity, int settingId)
	{
		this.activity = activity;
		this.settingId = -1;
		this.settingId = settingId;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (settingId)
		{
		case 1:
			if (isChecked)
			{
				// The stored flag is written first, then push work is resumed when on or stopped
				// when off.
				activity.settings.setReceivePushMessage(true);
				PushManager.resumeWork(activity);
				
			} else
			{
				activity.settings.setReceivePushMessage(false);
				PushManager.stopWork(activity);
			}
			break;
		case 2:
			activity.settings.setSupportPlugin(isChecked);
			break;
		case 3:
			// Turning scripting on re-enables the ad filter box but leaves the ad filter flag as it
			// was. Turning it off also clears the ad filter and disables that box.
			if (isChecked)
			{
				activity.settings.setSupportJS(true);
				activity.cbAdFilter.setEnabled(true);
				// Returning here has the same effect as the break used by the other cases.
				return;
			}
			activity.settings.setSupportJS(false);
			activity.settings.setADFilter(false);
			activity.cbAdFilter.setEnabled(false);
			break;
		case 4:
			activity.settings.setADFilter(isChecked);
			break;
		case 5:
			activity.settings.setSupportCache(isChecked);
			break;
		case 6:
			activity.settings.setSaveFormData(isChecked);
			break;
		case 7:
			activity.settings.setSavePassword(isChecked);
			break;
		case 8:
			activity.settings.setAllowCookie(isChecked);
			break;
		case 9:
			activity.settings.setClearCacheAfterQuit(isChecked);
			break;
		case 10:
			activity.settings.setScrollSlidingMenuByGesture(isChecked);
			break;
		case 11:
			activity.settings.setAutoUpdateAtWifi(isChecked);
			break;
		default:
			break;
		}
	}
}
