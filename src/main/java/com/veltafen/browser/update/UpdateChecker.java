/*
 * Singleton update checker. isUpdateCheckDue decides from the stored last-check time whether to
 * look again. isUpdateAvailable downloads the update XML, fills the shared updateInfo and compares
 * version codes. startDownload then reads the download URL from that same updateInfo, so a fetch
 * must come first, and fetching and downloading both do network I/O.
 */
package com.veltafen.browser.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadManager;
import com.veltafen.browser.download.DownloadNotifier;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 版本检测类
 *
 */
public class UpdateChecker {
    private static UpdateChecker instance;
    private static final Object lock = new Object();
    private Context context;
    /**
     * One instance shared by every caller; each fetch overwrites its fields in place.
     */
    public final UpdateInfo updateInfo;

    private UpdateChecker(Context context) {
        this.context = context;
        updateInfo = new UpdateInfo();
    }

    public static UpdateChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The first caller's context is kept for the life of the process; later
                    // contexts are ignored.
                    instance = new UpdateChecker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否需要检测更新
     *
     * @return 是否需要检测
     */
    public boolean isUpdateCheckDue() {
        // Nothing in this class updates this timestamp.
        long lastCheckUpdate = AppConfig.getInstance(context).getLastCheckUpdate();
        long now = System.currentTimeMillis();
        // Integer division truncates: 47 hours since the last check gives 1 and returns false, 48
        // hours gives 2 and returns true, so a check is due only after two full days.
        int days = (int) ((now - lastCheckUpdate) / DateUtils.DAY_IN_MILLIS);
        return days > 1;
    }

    /**
     * 通过Http协议获取服务器端的更新配置相关信息
     */
    public void fetchUpdateInfo() throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        URL url = new URL(AppConfig.serverUrl("http://www.vendor.example/download/uu/updateinfo.xml"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting waits at most 5 s and each read at most 10 s; a timeout reaches the caller as
        // an IOException.
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        InputStream inputstream = conn.getInputStream();
        try {
            parser.setInput(inputstream, "UTF-8");

            int type;
            // Pull loop: take the current event, handle start tags, then advance. After nextText
            // the parser sits on the element's end tag, so the next() below moves past it.
            while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("versionCode".equals(name)) {
                            String versionCode = parser.nextText().trim();
                            // A non-numeric version code is ignored and the previous value is
                            // kept, which is 0 if none was ever set.
                            if (TextUtils.isDigitsOnly(versionCode)) {
                                updateInfo.setVersionCode(Integer.parseInt(versionCode));
                            }
                        } else if ("versionName".equals(name)) {
                            String versionName = parser.nextText().trim();
                            updateInfo.setVersionName(versionName);
                        } else if ("description".equals(name)) {
                            String description = parser.nextText().trim();
                            updateInfo.setDescription(description);
                        }
                        break;
                }
                parser.next();
            }
            // The download URL comes from a fixed address, not from the XML, and is set only after
            // a complete parse; an exception mid-parse leaves any earlier value.
            updateInfo.setDownloadUrl(AppConfig.serverUrl("http://dl.vendor.example/uu/uubrowser.apk"));
        } finally {
            // Runs in finally, so the stream and connection are released even when parsing throws.
            if (inputstream != null) {
                inputstream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 判断是否存在新版本可供更新
     *
     * @return 是否存在新版本
     */
    public boolean isUpdateAvailable() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        // Network I/O happens here, so this must run off the Android main thread; it also
        // refreshes the updateInfo that startDownload reads.
        fetchUpdateInfo();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        if (packageInfo != null) {
            int currVersionCode = packageInfo.versionCode;
            int newVersionCode = updateInfo.getVersionCode();
            // Example: installed versionCode 12 and server 13 gives true; an equal or lower value,
            // or a server code never parsed (0), gives false.
            return newVersionCode > currVersionCode;
        } else {
            return false;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void startDownload() {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        AppDirectories directories = AppDirectories.getInstance(context);

        // The name carries a timestamp to the second, so downloads started in different seconds
        // get different files in tempDir.
        String saveFilename = "UUbrowser" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".apk";
        // Needs the URL set by fetchUpdateInfo, and getContentLength makes its own network request
        // for the total size.
        long totalSize = NetworkUtils.getContentLength(updateInfo.getDownloadUrl());

        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.setFileDir(directories.tempDir);
        downloadEntry.setFilename(saveFilename);
        downloadEntry.setTotalSize(totalSize);
        downloadEntry.setUrl(updateInfo.getDownloadUrl());

        // The notifier is registered for this entry before the download starts, so it is in place
        // for the first progress event.
        downloadManager.addListener(downloadEntry, new DownloadNotifier(context, downloadEntry));
        downloadManager.startDownload(downloadEntry);
    }
}
