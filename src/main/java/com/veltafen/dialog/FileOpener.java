/*
 * One static method turns a path into an ACTION_VIEW intent by looking its extension up among the
 * values of FileTypes' map.
 */
package com.veltafen.dialog;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the intent that opens a local file in another app; an .apk opens the system installer.
 */
public class FileOpener {

	/**
	 * ACTION_VIEW on the file with the MIME type of its extension (from FileTypes), or any type
	 * when the extension is unknown. NEW_TASK lets a non-activity context start it.
	 */
	public static Intent createOpenIntent(String path) {
		String mimeType = "*/*";
		int dot = path.lastIndexOf('.');
		if (dot != -1) {
			String extension = path.substring(dot).toLowerCase(Locale.US);
			if (extension.equals(".jpeg")) {
				extension = ".jpg";
			}
			for (Map.Entry<String, String> entry : FileTypes.getMimeTypes().entrySet()) {
				if (entry.getValue().equals(extension)) {
					mimeType = entry.getKey();
					break;
				}
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		return intent;
	}
}
