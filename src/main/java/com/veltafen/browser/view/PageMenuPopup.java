/*
 * Builds a context menu for a long-pressed page, link or image. The WebView.HitTestResult type
 * decides which extra items show and how tall the window is. The constructor stores the context,
 * host fragment, type and url, then inflates the views, attaches one shared click listener and
 * sets up the window, in that order, since each step uses the views the previous step made.
 * PageMenuClickListener reads the package fields and calls back into the methods here; the context
 * must be an Activity, because several methods cast it.
 */
package com.veltafen.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.ViewSourceCodeActivity;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

import java.lang.reflect.Method;

public class PageMenuPopup extends PopupWindow
{
    private View contentView;
    
    /**
     * Created during field setup, before the constructor body runs. It only reads the popup's
     * fields when clicked, and by then they are set.
     */
    private View.OnClickListener clickListener = new PageMenuClickListener(this);
    
    private TextView newWindowButton;
    
    private TextView copyUrlButton;
    
    private TextView findInPageButton;
    
    private TextView selectTextButton;
    
    private TextView viewSourceButton;
    
    private TextView shareButton;
    
    private TextView addBookmarkButton;
    
    private TextView openInBackgroundButton;
    
    private TextView openInNewWindowButton;
    
    private TextView saveImageButton;
    
    private TextView zoomInButton;
    
    private TextView zoomOutButton;
    
    private TextView reloadButton;
    
    private TextView readModeButton;
    
    Context context;
    
    BrowserHomeFragment pageHost;
    
    /**
     * Holds a WebView.HitTestResult type constant. bindViews, setupWindow and the share action
     * read it.
     */
    int mode;
    
    /**
     * This is the long-pressed target's url. copyUrl and viewSource ignore it and use the current
     * tab's url.
     */
    String url;
    
    public PageMenuPopup(Context context, BrowserHomeFragment pageHost, int type, String url)
    {
        super(context);
        this.context = context;
        this.pageHost = pageHost;
        this.mode = type;
        this.url = url;
        bindViews();
        bindListeners();
        setupWindow();
    }
    
    // Starts text selection by emulating a held shift key, falling back to a shift key event
    void sendShiftKey(KeyEvent.Callback callback)
    {
        try
        {
            // emulateShiftHeld is looked up by reflection on WebView. If the method is missing, or
            // the callback is not a WebView, an exception is thrown and the catch below dispatches
            // a shift key event.
            Method emulateShiftHeld = WebView.class.getDeclaredMethod("emulateShiftHeld");
            emulateShiftHeld.setAccessible(true);
            emulateShiftHeld.invoke(callback);
        }
        catch (Exception exception)
        {
            try
            {
                // Fallback: only the down event is sent.
                new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(callback);
            }
            catch (Exception dispatchException)
            {
                dispatchException.printStackTrace();
            }
        }
    }
    
    void saveImage(String url)
    {
        // Each call starts a new unpooled thread. It keeps running after the popup is dismissed.
        new Thread(new ImageDownloadTask(this, url)).start();
    }

    private void bindViews()
    {
        // The layout is inflated with no parent, so its root layout parameters are dropped; the
        // window size is set in setupWindow.
        contentView = LayoutInflater.from(context).inflate(R.layout.page_menu_popup, null);
        newWindowButton = (TextView) contentView.findViewById(R.id.new_window);
        copyUrlButton = (TextView) contentView.findViewById(R.id.copy_url);
        findInPageButton = (TextView) contentView.findViewById(R.id.find_in_page);
        // The click listener switches on view ids, not on these field names, so what each button
        // does is set by the id it was found under.
        selectTextButton = (TextView) contentView.findViewById(R.id.share);
        viewSourceButton = (TextView) contentView.findViewById(R.id.view_source);
        shareButton = (TextView) contentView.findViewById(R.id.close);
        addBookmarkButton = (TextView) contentView.findViewById(R.id.add_to_bookmark);
        openInBackgroundButton = (TextView) contentView.findViewById(R.id.save_image);
        openInNewWindowButton = (TextView) contentView.findViewById(R.id.save_text);
        saveImageButton = (TextView) contentView.findViewById(R.id.open_in_window);
        zoomInButton = (TextView) contentView.findViewById(R.id.zoom_in);
        zoomOutButton = (TextView) contentView.findViewById(R.id.zoom_out);
        reloadButton = (TextView) contentView.findViewById(R.id.reload);
        readModeButton = (TextView) contentView.findViewById(R.id.readmode);
        // Only these four modes reveal items here; any other mode changes no visibility. Image
        // and image-link targets show the same items.
        switch (mode)
        {
            case WebView.HitTestResult.UNKNOWN_TYPE:
                addBookmarkButton.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
                saveImageButton.setVisibility(View.VISIBLE);
                readModeButton.setVisibility(View.VISIBLE);
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                openInBackgroundButton.setVisibility(View.VISIBLE);
                openInNewWindowButton.setVisibility(View.VISIBLE);
                zoomInButton.setVisibility(View.VISIBLE);
                zoomOutButton.setVisibility(View.VISIBLE);
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                saveImageButton.setVisibility(View.VISIBLE);
                readModeButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    private void setupWindow()
    {
        setContentView(this.contentView);
        // The width is fixed at 120 dp, whatever the mode.
        setWidth(DensityUtils.dip2px((Activity) this.context, 120.0F));
        // A link shows four extra items, so it gets 275 dp instead of 240 dp. Other modes leave
        // the height unset.
        switch (mode)
        {
        	case WebView.HitTestResult.UNKNOWN_TYPE:
        		setHeight(DensityUtils.dip2px((Activity) this.context, 240.0F));
        		break;
        	case WebView.HitTestResult.IMAGE_TYPE:
        		setHeight(DensityUtils.dip2px((Activity) this.context, 240.0F));
        		break;
        	case WebView.HitTestResult.SRC_ANCHOR_TYPE:
        		setHeight(DensityUtils.dip2px((Activity) this.context, 275.0F));
        		break;
        	case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
        		setHeight(DensityUtils.dip2px((Activity) this.context, 240.0F));
        		break;
        	default:
        		break;
        }
        setAnimationStyle(R.style.anim_page_menu_popup);
        // With focus, the popup receives key events, such as back, before the activity.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set, even an empty one, because on some platform levels
        // PopupWindow only dismisses on outside touches and back presses when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        update();
    }
    
    private void bindListeners()
    {
        newWindowButton.setOnClickListener(clickListener);
        copyUrlButton.setOnClickListener(clickListener);
        findInPageButton.setOnClickListener(clickListener);
        selectTextButton.setOnClickListener(clickListener);
        viewSourceButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        addBookmarkButton.setOnClickListener(clickListener);
        openInBackgroundButton.setOnClickListener(clickListener);
        openInNewWindowButton.setOnClickListener(clickListener);
        saveImageButton.setOnClickListener(clickListener);
        zoomInButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        reloadButton.setOnClickListener(clickListener);
    }
    
    final void openNewWindow()
    {
        // The current tab is reused rather than a new one being created.
        WindowTabManager windowManager = WindowTabManager.getInstance(context);
        // The current tab is reset to a blank page with its history, find matches and cache
        // cleared before it is marked as holding no web page.
        windowManager.loadUrl("about:blank");
        windowManager.clearHistory();
        windowManager.clearMatches();
        windowManager.clearCache(false);
        windowManager.getCurrentTab().setHasLoaded(false);
        // After the reset, the host fragment refreshes its web container and its pager moves to
        // page 1. The gc call is only a hint to the runtime.
        pageHost.updateWebContainerPage();
        pageHost.getMainPager().setCurrentItem(1);
        Runtime.getRuntime().gc();
    }
    
    final void copyUrl()
    {
        // This copies the current tab's url, not the url of the pressed link or image.
        String url = WindowTabManager.getInstance(context).getUrl();
        SystemUtil.copyToClipboard((Activity)context, url);
        // The confirmation toast is shown after the copy call without checking its result.
        ToastUtil.makeToast(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }
    
    public void viewSource()
    {
        // Without a network, only an error dialog is shown and no activity starts.
        if (!NetworkUtils.isNetworkAvailable((Activity)context))
        {
            DialogHelper.showNetworkErrorDialog((Activity)context);
            return;
        }
        WindowTabManager windowManager2 = WindowTabManager.getInstance(context);
        Intent intent = new Intent(context, ViewSourceCodeActivity.class);
        // The current tab's url goes under the extra key "url", which ViewSourceCodeActivity has
        // to read under the same key.
        intent.putExtra("url", windowManager2.getUrl());
        // The activity is started from the fragment, and the transition is set straight after
        // because overridePendingTransition only affects the transition that has just been
        // requested.
        pageHost.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
}
