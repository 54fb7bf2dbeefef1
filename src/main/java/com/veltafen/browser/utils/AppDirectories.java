/*
 * getInstance builds the single instance under a lock on its first call. The constructor picks a
 * root, creates every folder under it through makeDir and writes the logo file. All paths are
 * fixed at that moment, so a later change in storage state does not move them.
 */
package com.veltafen.browser.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.veltafen.browser.R;
import com.veltafen.dialog.ImageFileUtil;

import java.io.File;

/**
 * Process-wide set of the app's folders and files, as absolute paths with no trailing separator.
 * They lie under "VeltafenBrowser" on external storage when it is mounted, otherwise in the app's
 * private folder of that name (not its files directory, which clearing the cache empties). Every
 * folder is created when the instance is built, and the app's logo is written to logoPath when
 * missing; cacheFile is only named here.
 */
public class AppDirectories {
	private static final Object lock = new Object();
	private static AppDirectories instance = null;
	private static final String APP_FOLDER = "VeltafenBrowser";

	/** Exported bookmark XML files; the file manager starts here for an import. */
	public final String filesDir;
	/** Unfinished downloads (name + ".temp"). */
	public final String tempDir;
	/** Default folder for finished downloads. */
	public final String downloadDir;
	/** Finished downloads moved out of the download list without being deleted. */
	public final String disusedDir;
	/** Images saved from web pages. */
	public final String imageDir;
	public final String screenshotDir;
	public final String bookmarkIconDir;
	public final String quickLaunchIconDir;
	public final String gameIconDir;
	public final String webHistoryIconDir;
	/** App logo image offered when sharing without an image of its own. */
	public final String logoPath;
	/** Game-rank cache file written and read by RecordStore. */
	public final String cacheFile;

	private AppDirectories(Context context) {
		String root;
		// The root is chosen once: external storage when its state is MEDIA_MOUNTED, otherwise a
		// private folder from getDir, which Android creates if it is absent.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ APP_FOLDER;
		} else {
			root = context.getDir(APP_FOLDER, Context.MODE_PRIVATE).getAbsolutePath();
		}
		filesDir = makeDir(root, "files");
		tempDir = makeDir(root, "temp");
		downloadDir = makeDir(root, "download");
		disusedDir = makeDir(root, "disused");
		imageDir = makeDir(root, "image");
		screenshotDir = makeDir(root, "screenshot");
		bookmarkIconDir = makeDir(root, "icon" + File.separator + "bookmark");
		quickLaunchIconDir = makeDir(root, "icon" + File.separator + "quicklaunch");
		gameIconDir = makeDir(root, "icon" + File.separator + "game");
		webHistoryIconDir = makeDir(root, "icon" + File.separator + "history");
		// imageDir was created just above, so the logo can be written straight into it.
		logoPath = imageDir + File.separator + "logo.png";
		// The resource is decoded on every construction, even when the logo file already exists.
		ImageFileUtil.saveBitmapIfAbsent(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), logoPath);
		// Example: root/cache/gamerank.dat; after this line only the cache folder exists.
		cacheFile = makeDir(root, "cache") + File.separator + "gamerank.dat";
	}

	public static AppDirectories getInstance(Context context) {
		// Built once; contexts passed on later calls are ignored.
		if (instance == null) {
			synchronized (lock) {
				// Checked again inside the lock, so two first callers racing each other still
				// build only one instance.
				if (instance == null)
					instance = new AppDirectories(context);
			}
		}
		return instance;
	}

	/**
	 * name may contain separators, as in icon/bookmark; mkdirs also makes every missing parent.
	 */
	private static String makeDir(String root, String name) {
		File dir = new File(root, name);
		// mkdirs reports failure only by returning false; a folder that cannot be made shows up
		// later as a failed write.
		dir.mkdirs();
		// The path is returned whether or not the folder exists, so callers always get a path.
		return dir.getAbsolutePath();
	}
}
