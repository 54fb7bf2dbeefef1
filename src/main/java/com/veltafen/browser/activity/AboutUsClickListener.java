/*
 * Routes taps on the about screen's views by their id. Back closes the activity with a slide
 * animation, and the update row calls the activity's checkNetworkAndOpen. Two link rows send a URL
 * back to the caller through setResult and then close the screen. One row copies an account name
 * to the clipboard and launches another app's launcher activity, one opens FeedBackActivity, and
 * one shows a dialog holding a generated QR code bitmap. The listener keeps no state of its own
 * beyond the activity it was built with, and every branch acts on that activity.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.PackageHelper;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;
import com.veltafen.zxing.encode.QrCodeGenerator;

/**
 * 点击事件监听类
 */
class AboutUsClickListener implements View.OnClickListener {
    /**
     * The owning activity; all navigation, results, toasts and dialogs go through it.
     */
    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_about_us_header_back:
                activity.finish();
                // Called right after finish so the closing transition uses these left-slide
                // animations instead of the default one.
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.tv_about_us_software_upable:
                activity.checkNetworkAndOpen();
                break;
            case R.id.tv_about_us_website:
                // With no network the caller gets no URL: an error dialog is shown and the screen
                // stays open.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    DialogHelper.showNetworkErrorDialog(activity);
                } else {
                    Intent intent = new Intent();
                    // The URL goes back with RESULT_OK under the "website" key, and the caller
                    // only receives it if it started this activity for a result.
                    intent.putExtra("website", "http://m.gamesite.example/");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
            case R.id.tv_about_us_sina_weibo:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    DialogHelper.showNetworkErrorDialog(activity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("website", "http://weibo.cn/examplegames");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
            case R.id.tv_about_us_weixin:
                // The fixed component below is launched only when this package is found, so the
                // else branch just shows a toast.
                boolean isInstalledWeixin = PackageHelper.isPackageInstalled(activity, "com.tencent.mm");
                if (isInstalledWeixin) {
                    String weixin = "(公众号：exampleaccount)";
                    // Worked example: in "(公众号：exampleaccount)" the name starts one past the
                    // full-width colon and ends before the last ")", so "exampleaccount" is
                    // copied.
                    int ijTemp = weixin.indexOf("：") + 1;
                    weixin = weixin.substring(ijTemp, weixin.lastIndexOf(")"));
                    SystemUtil.copyToClipboard(activity, weixin);
                    ToastUtil.makeToast(activity, "微信公众号已复制到剪切板", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    // The explicit ComponentName targets that package's launcher activity, and
                    // NEW_TASK starts it in a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.makeToast(activity, "你的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_about_us_homepage:
                // Opens forward with right-slide animations, the mirror of the left ones used when
                // leaving, and leaves this screen open underneath.
                Intent intent = new Intent(activity, FeedBackActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.tv_about_us_qrcode:
                Dialog dialog = new Dialog(activity,
                        R.style.Widget_Dialog_Transparent);
                // Back or a tap outside the dialog dismisses it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                View view1 = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_about_us, null);
                TextView tv_guide = (TextView) view1.findViewById(R.id.tv_guide);
                ImageView iv_qrcode = (ImageView) view1.findViewById(R.id.iv_qrcode);
                tv_guide.setText("就可以下载" + activity.getString(R.string.app_name) + "啦");
                // 200dp converted to pixels for this device's density and used for both sides of
                // the square code.
                int width = DensityUtils.dip2px(activity, 200.0f);

                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                String urlfile = "http://dl.gamesite.example/app/browser.apk";

                // Encodes the download URL into a width-by-width bitmap, which is shown in the
                // dialog's image view.
                Bitmap mbit = QrCodeGenerator.createBitmap(urlfile, width, width);
                iv_qrcode.setImageBitmap(mbit);
                DialogHelper.showCenteredDialog(dialog, view1, activity);
                break;
            default:
                break;
        }
    }
}
