/*
 * Static helpers over PackageManager: metadata for installed packages and for APK files on disk,
 * install and launcher-activity checks, clearing browser-type preferred activities, and a text
 * dump of app version and Build fields. The methods share no state; each takes the PackageManager
 * from the Context it is given. Missing packages or unreadable archives give null or false in most
 * methods, while getPackageInfo lets NameNotFoundException reach the caller.
 */
package com.veltafen.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.veltafen.browser.download.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装app应用管理的相关功能
 * 
 */
public class PackageHelper {
    /**
     * Fetches the package with its activities listed; an unknown name throws NameNotFoundException
     * rather than returning null.
     */
    public static PackageInfo getPackageInfo(String packageName, Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        return pi;
    }


    public static AppInfo getApkInfo(final Context context, String apkFilePath) {
        AppInfo ai = null;
        PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; a null result, as for a missing or malformed
        // file, makes the method return null.
        PackageInfo pi = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

        if (pi != null) {
            ai = new AppInfo();

            ApplicationInfo aInfo = pi.applicationInfo;

            // 指定安装包的路径，才能读取名称和图标
            aInfo.sourceDir = apkFilePath;
            aInfo.publicSourceDir = apkFilePath;

            // 应用名称
            String appName = pm.getApplicationLabel(aInfo).toString();
            ai.setName(appName);

            // 应用大小
            File file = new File(apkFilePath);
            // A missing file gives size 0, and the later lastModified call on it also returns 0.
            if (file.exists()) {
                long apkSize = file.length();
                ai.setSize(apkSize);
            } else {
                ai.setSize(0L);
            }

            // 应用图标
            ai.setIcon(pm.getApplicationIcon(aInfo));

            // 应用源地址
            ai.setPath(apkFilePath);

            // 包名
            ai.setUrl(aInfo.packageName);

            // 版本号
            ai.setPriority(pi.versionCode);
            // versionName is kept in the fileName field, as the package name was kept in url and
            // versionCode in priority.
            ai.setFileName(pi.versionName);

            // 文件最后修改时间
            ai.setLastUpdate(file.lastModified());
            
        }

        return ai;
    }

    /**
     * 清除系统默认浏览器
     * 
     * @param context
     *            Context
     */
    public static void clearDefaultBrowser(Context context) {
        PackageManager pm = context.getPackageManager();

        List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        List<ComponentName> prefActList = new ArrayList<ComponentName>();
        try {
            // Reads this app's own preferred-activity entries; the filter and component lists are
            // filled in parallel, so index i pairs a filter with its component.
            pm.getPreferredActivities(intentList, prefActList, context.getPackageName());
            int count = prefActList.size();
            for (int i = 0; i < count; ++i) {
                IntentFilter tmpFilter = intentList.get(i);
                // Only filters with both ACTION_VIEW and CATEGORY_BROWSABLE trigger a clear, and
                // the clear removes every preferred activity of that component's package, not just
                // the matching filter.
                if (tmpFilter.hasAction(Intent.ACTION_VIEW)
                        && tmpFilter.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                    PackageManager _other = context.getPackageManager();
                    _other.clearPackagePreferredActivities(prefActList.get(i).getPackageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前设备的信息
     */
    public static String getDeviceInfo(Context context) {
        String info = null;
        try {
            StringBuffer infoBuffer = new StringBuffer();

            // getPackageInfo is queried once per field; an unknown package throws into the catch,
            // and the method returns null.
            infoBuffer.append("packageName:"
                    + PackageHelper.getPackageInfo(context.getPackageName(), context).packageName);
            infoBuffer.append(" versionName:"
                    + PackageHelper.getPackageInfo(context.getPackageName(), context).versionName);
            infoBuffer.append(" versionCode:"
                    + PackageHelper.getPackageInfo(context.getPackageName(), context).versionCode
                    + "\n");
            Map<String, String> DeviceMap = new HashMap<String, String>();
            // get(null) reads Build's static fields; an instance field (one a test host may add)
            // is skipped. A null field value is written as "null"; any exception makes the method
            // return null.
            Field[] Fields = Build.class.getDeclaredFields();
            for (Field field : Fields) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                DeviceMap.put(field.getName(), String.valueOf(field.get(null)));
            }
            for (Map.Entry<String, String> entry : DeviceMap.entrySet()) {
                infoBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
            }
            int length = infoBuffer.length();
            // Drops the last character, the newline after the final Build entry, or after
            // versionCode when no entry was added.
            info = infoBuffer.substring(0, length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 获取指定包名的版本名称
     */
    public static String getVersionName(String packageName, Context context) {
        String versionName = null;

        PackageManager manager = context.getPackageManager();
        try {
            // A package that is not installed gives null; the exception is only logged.
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 判断当前的文件是否为有效的安装文件
     */
    public static boolean isValidApk(Context context, String apkPath) {
        boolean isValid = false;

        File file = new File(apkPath);
        if (file.exists()) {
            PackageManager pm = context.getPackageManager();
            // A file that exists but cannot be parsed as a package archive still gives false.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * 根据包名检测当前应用是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isPackageInstalled = false;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Linear scan of all installed packages, stopping at the first exact package-name match.
        for (int i = 0; i < pinfo.size(); i++) {
            if (packageName.equals(pinfo.get(i).packageName)) {
                isPackageInstalled = true;
                break;
            }
        }

        return isPackageInstalled;
    }

    /**
     * 查询指定包的第一个启动Activity名称
     */
    public static String getLauncherActivity(Context context, String packageName) {
        String launchActivityName = null;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // When several launcher activities match, the first in the resolver's order wins; no match
        // gives null.
        if (apps.size() > 0) {
            ResolveInfo info = apps.get(0);
            if (info != null) {
                launchActivityName = info.activityInfo.name;
            }
        }

        return launchActivityName;
    }
}
