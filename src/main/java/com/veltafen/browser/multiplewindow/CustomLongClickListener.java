/*
 * Long-click handler that acts on WebView's hit test result. Phone numbers open the dialer and
 * email addresses open a mail composer. Images, image links and plain links show a PageMenuPopup
 * at the last recorded long-press point. Nothing is handled unless centerFragment has been set.
 */
package com.veltafen.browser.multiplewindow;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.veltafen.browser.view.PageMenuPopup;

class CustomLongClickListener implements View.OnLongClickListener {
    final CustomWebView webView;

    CustomLongClickListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Becomes the return value; true tells the view system this listener consumed the long
        // click.
        boolean isHandleByMySelf = false;
        WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        if (hitTestResult != null) {
            if (this.webView.centerFragment != null) {
                int type = hitTestResult.getType();
                String extra = hitTestResult.getExtra();
                // Unknown targets and editable fields are skipped, so the method returns false and
                // WebView keeps its own long-press behaviour, such as text selection.
                if ((type != WebView.HitTestResult.UNKNOWN_TYPE) && (type != WebView.HitTestResult.EDIT_TEXT_TYPE)) {
                    if (type == WebView.HitTestResult.PHONE_TYPE) {
                        Intent phoneIntent = new Intent();
                        phoneIntent.setAction(Intent.ACTION_DIAL);
                        // ACTION_DIAL only fills the number into the dialer; the user still has to
                        // place the call.
                        phoneIntent.setData(Uri.parse("tel:" + extra));
                        this.webView.centerFragment.startActivity(phoneIntent);
                        isHandleByMySelf = true;
                    } else if (type == WebView.HitTestResult.EMAIL_TYPE) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a mailto URI limits the chooser to apps that can
                        // compose mail to that address.
                        emailIntent.setData(Uri.parse("mailto:" + extra));
                        this.webView.centerFragment.startActivity(emailIntent);
                        isHandleByMySelf = true;
                    } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        PageMenuPopup pageMenuPopup = new PageMenuPopup(this.webView.context, this.webView.centerFragment, WebView.HitTestResult.IMAGE_TYPE, extra);
                        // LEFT|TOP gravity makes lastTouchX and lastTouchY offsets from the
                        // screen's top-left corner, matching the raw coordinates
                        // CustomGestureListener stored.
                        pageMenuPopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP, this.webView.lastTouchX, this.webView.lastTouchY);
                        isHandleByMySelf = true;
                    } else if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        PageMenuPopup pageMenuPopup = new PageMenuPopup(this.webView.context, this.webView.centerFragment, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, extra);
                        pageMenuPopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP, this.webView.lastTouchX, this.webView.lastTouchY);
                        isHandleByMySelf = true;
                    } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        PageMenuPopup pageMenuPopup = new PageMenuPopup(this.webView.context, this.webView.centerFragment, WebView.HitTestResult.SRC_ANCHOR_TYPE, extra);
                        pageMenuPopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP, this.webView.lastTouchX, this.webView.lastTouchY);
                        isHandleByMySelf = true;
                    }
                }
            }
        }
        // Remains false for other hit types, including anchor types not listed above, which leaves
        // them to WebView's default handling.
        return isHandleByMySelf;
    }
}
