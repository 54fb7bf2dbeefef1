/*
 * One static lookup that, for a content Uri, asks the content resolver for the row's DATA column.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file-system path.
 */
public class UriPathUtil {

	/**
	 * A file: Uri gives its path; a content: Uri gives the media store's DATA column. Anything
	 * else, or a row without that column, gives null.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// Calling equalsIgnoreCase on the literal also copes with a null scheme, which falls
		// through to null.
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index != -1) {
						return cursor.getString(index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// finally closes the cursor on every path, including the early return of a found
				// path.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
