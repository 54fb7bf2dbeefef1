/*
 * instance is set in onCreate, so getInstance returns null until the application object has been
 * created. The activity list only grows: an activity that finishes by itself stays in it until
 * finishActivities empties it.
 */
package com.veltafen.browser.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The application object: it sets up the image loader before any screen shows an image, and it
 * keeps the screens opened so far, so that "exit" can close them all at once.
 */
public class MyApplication extends Application {
	private static MyApplication instance = null;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image loader must be initialised once before any ImageLoader.getInstance() call
		// displays an image; the default configuration is used here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Called by each activity in its onCreate.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every activity added so far and forgets them.
	 */
	public void finishActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// The list is cleared after the loop, not inside it, so it is never changed while it is
		// being iterated.
		activities.clear();
	}
}
