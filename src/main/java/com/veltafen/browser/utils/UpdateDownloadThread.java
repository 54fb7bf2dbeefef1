/*
 * Background thread for HandleAutoUpdateService. It asks UpdateChecker whether a newer version
 * exists and, if so, downloads its package into the download directory. It then posts a
 * notification that points to the downloaded file. The download is skipped when a file for that
 * version name already exists. Any exception is printed.
 */
package com.veltafen.browser.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.dialog.PackageHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 下载自动更新包的线程
 */
class UpdateDownloadThread extends Thread {
    final HandleAutoUpdateService updateService;

    UpdateDownloadThread(HandleAutoUpdateService service) {
        super();
        updateService = service;
    }

    @Override
    public void run() {
        try {
            UpdateChecker updateChecker = UpdateChecker.getInstance(updateService);
            boolean available = updateChecker.isUpdateAvailable();
            if (available) {
                AppDirectories dirs = AppDirectories.getInstance(updateService);
                // The path is the download directory, a fixed prefix, the version name and .apk,
                // so each version gets its own file, and a later run for the same version finds it
                // and skips the download.
                StringBuilder builder = new StringBuilder().append(dirs.downloadDir);
                builder.append(File.separator);
                builder.append("UUbrowserVersion");
                builder.append(updateChecker.updateInfo.getVersionName());
                builder.append(".apk");
                String localPath = builder.toString();
                File localFile = new File(localPath);
                // 如果本地已经存在此文件，则不用下载
                if (!localFile.exists()) {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(updateChecker.updateInfo.getDownloadUrl());
                    try {
                        HttpResponse response = httpclient.execute(httpget);
                        // Only a 200 status with a body is saved; any other status writes nothing
                        // and posts no notification.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                // The whole body is read into memory before writing, so memory use
                                // grows with the package size.
                                byte[] byteData = EntityUtils.toByteArray(entity);
                                // Written under a temporary name and renamed once complete, so an
                                // interrupted write never leaves a package that the check above takes
                                // for a finished one.
                                FileOutputStream fout = new FileOutputStream(localPath + ".temp");
                                try {
                                    fout.write(byteData, 0, byteData.length);
                                    fout.flush();
                                } finally {
                                    if (fout != null) {
                                        fout.close();
                                    }
                                }
                                // After the rename the final path is what the notification
                                // receives, and the same path makes the exists check above skip
                                // future downloads.
                                new File(localPath + ".temp").renameTo(localFile);
                                String packageName = updateService.getPackageName();
                                String currentVersionName = PackageHelper.getVersionName(packageName, updateService);
                                // The size comes from the entity's declared Content-Length, which
                                // HttpEntity reports as negative when the server sends none.
                                Notification notification = updateService.createUpdateNotification(
                                    updateService, currentVersionName,
                                    updateChecker.updateInfo.getVersionName(), localPath,
                                    entity.getContentLength()
                                );
                                NotificationManager notificationManager = (NotificationManager)updateService.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Uses the fixed notification id 100, so a later notification with
                                // the same id replaces this one.
                                notificationManager.notify(100, notification);
                            }
                        }
                    } finally {
                        // Aborting the request and shutting down the connection manager here
                        // releases the connection even when execute or the file write throws.
                        httpget.abort();
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Whether or not a package was fetched, the service's work ends with this thread.
            updateService.stopSelf();
        }
    }
}
