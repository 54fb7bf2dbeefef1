/*
 * Accepts a file only when its extension, taken from the last dot and including that dot, appears
 * in FileTypes.EXTENSIONS and is not ".temp". Names with no dot, or whose only dot leads, are
 * refused.
 */
package com.veltafen.browser.activity;

import com.veltafen.dialog.FileTypes;

import java.io.File;
import java.io.FileFilter;

class DownloadFileFilter implements FileFilter {
    final DownloadActivity activity;

    DownloadFileFilter(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File pathname) {
        // indexOf > 0 rejects both a name with no dot (-1) and one starting with a dot (0), such
        // as ".nomedia".
        if (pathname.getName().indexOf(".") > 0) {
            String name = pathname.getName();
            // For "game.v2.apk" this yields ".apk", so the entries in the list must include the
            // dot.
            String ext = name.substring(name.lastIndexOf("."), name.length());
            if (ext.equals(".temp")) {
                return false;
            }
            String[] fileTypes = FileTypes.EXTENSIONS;
            for (String type : fileTypes) {
                if (ext.equals(type)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
