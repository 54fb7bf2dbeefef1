/*
 * Hosts the browser, with a BrowserHomeFragment as main content and a NavigationFragment in a
 * sliding menu behind it. onCreate records screen widths for both orientations and builds the menu
 * and fragments in initSlidingMenu. It also starts push work on a first networked start, posts the
 * delayed update check and the one-time default-browser prompt, and applies the night-mode
 * overlay. Links reach the fragment through the launch intent or onNewIntent, while openUrl stores
 * a URL to be loaded once the menu closes. An optional MenuStateCallback set from outside decides
 * what the back and menu keys do.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.home.NavigationFragment;
import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.HandleAutoUpdateService;
import com.veltafen.browser.utils.ShareMessageHandler;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.UrlUtil;
import com.veltafen.slidingmenu.lib.SlidingFragmentActivity;
import com.veltafen.slidingmenu.ui.SlidingMenu;

/**
 * 浏览器主窗口
 * 
 * 
 */
public class MainActivity extends SlidingFragmentActivity {
    /**
     * 默认导航栏
     */
    NavigationFragment navigationFragment;
    /** 浏览器 */
    private BrowserHomeFragment mainFragment;

    /** 浏览器菜单 */
    private SlidingMenu slidingMenu;

    /** 当前屏幕方向 */
    public int orientation;
    /**
     * Pixel width of the screen when held upright; the next field holds the width when turned
     * sideways. Both come from one DisplayMetrics read in onCreate.
     */
    private int portraitWidth;
    private int landscapeWidth;
    /**
     * Set together with pendingUrl by openUrl before the menu is closed.
     */
    boolean urlPending = false;
    ShareMessageHandler delayedHandler;
    public boolean firstRun = false;
    String pendingUrl;
    /** 用来存储参数配置文件 */
    AppConfig prefs;
    /** 窗口管理类 */
    private WindowManager windowManager;
    /** 夜间模式遮罩 */
    private TextView dimOverlay;
    /**
     * Optional. While it is null, the back and menu keys fall through to super.
     */
    private MenuStateCallback backKeyHandler;

    /** 提示设置默认浏览器 */
    void showDefaultBrowserDialog(Context context) {
        // Builds a bottom-anchored dialog whose confirm and cancel listeners both receive this
        // activity and the dialog.
        Dialog localDialog = new Dialog(context, R.style.DialogTheme);
        View localView = LayoutInflater.from(context).inflate(
                R.layout.dialog_default_browser_layout, null);
        TextView contentView = (TextView) localView
                .findViewById(R.id.tv_default_browser_title);
        TextView confirmButton = (TextView) localView
                .findViewById(R.id.tv_default_browser_btn_confirm);
        TextView cancelButton = (TextView) localView
                .findViewById(R.id.tv_default_browser_btn_cancel);

        contentView.setText("设置" + getString(R.string.app_name) + "为默认浏览器？");
        confirmButton.setText("现在设置");
        cancelButton.setText("不，谢谢");

        confirmButton.setOnClickListener(new SetDefaultBrowserClickListener(
                this, localDialog));

        cancelButton.setOnClickListener(new DialogDismissClickListener(this,
                localDialog));

        localDialog.setContentView(localView);
        Window dialogWindow = localDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = dialogWindow
                .getAttributes();
        // The width is set in pixels from the display metrics, so the dialog spans the full screen
        // width.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(layoutParams);
        localDialog.show();
    }

    /** 初始化浏览器侧拉菜单 */
    private void initSlidingMenu() {
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(0);

        if (prefs.isScrollSlidingMenuByGesture()) {
            slidingMenu.setTouchModeAbove(0);
        } else {
            slidingMenu.setTouchModeAbove(2);
        }

        // The offset is the current orientation's width minus the slidingmenu_offset dimension.
        // For a width of 1080 px and a dimension of 200 px it is 880.
        int offset;// 浏览器侧拉菜单滑动距离
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            offset = portraitWidth
                    - (int) getResources().getDimension(
                            R.dimen.slidingmenu_offset);
        } else {
            offset = landscapeWidth
                    - (int) getResources().getDimension(
                            R.dimen.slidingmenu_offset);
        }
        slidingMenu.setBehindOffset(offset);

        slidingMenu.setFadeEnabled(true);// 打开菜单时候，渐渐显示。
        slidingMenu.setFadeDegree(0.35f);// 透明度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);// 阴影宽度
        slidingMenu.setShadowDrawable(R.drawable.shadow);// 阴影图片
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The main layout is set before the fragments are added to its containers.
        setContentView(R.layout.activity_main);

        // 初始化主框架（浏览器）

        mainFragment = new BrowserHomeFragment();
        Intent intent = getIntent();
        if (intent != null) {
            String dataUrl = intent.getDataString();
            // The launch intent's data string, which may be null, becomes the fragment's first URL
            // before the fragment is added.
            mainFragment.initialUrl = dataUrl;
        }
        fragmentManager.beginTransaction().add(R.id.fl_slidingmenu_main, mainFragment)
                .commit();

        // 初始化浏览器侧拉菜单，默认导航
        setBehindContentView(R.layout.fragment_default_menu);

        // 设置默认导航栏菜单
        navigationFragment = new NavigationFragment();
        fragmentManager.beginTransaction().add(
              R.id.frame_slidingmenu_default,
              navigationFragment).commit();

        slidingMenu.setOnOpenedListener(new LeftMenuOpenListener(this));

        slidingMenu.setOnClosedListener(new LeftMenuCloseListener(this));
    }

    /** 检查更新 */
    final void checkUpdate() {
        // Runs only when the network is up and the checker says a check is due. The check itself
        // runs on a new thread, and the auto-update service also starts, but only on Wi-Fi with
        // that setting on.
        UpdateChecker updateChecker = UpdateChecker.getInstance(this);
        // 启动线程检查更新
        if (NetworkUtils.isNetworkAvailable(this)
                && updateChecker.isUpdateCheckDue()) {
            new Thread(new UpdateCheckRunnable(this, updateChecker)).start();
            if (prefs.isAutoUpdateAtWifi() && ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                startService(new Intent(this, HandleAutoUpdateService.class));
            }
        }
    }

    public void setMenuStateCallback(MenuStateCallback backKeyHandler) {
        this.backKeyHandler = backKeyHandler;
    }

    /**
     * Stores the URL and raises urlPending, then closes the menu; the URL loads once it has closed.
     */
    public void openUrl(String url) {
        this.pendingUrl = url;
        this.urlPending = true;
        showMenu();
    }

    /**
     * Adds or refreshes the dimming window when night mode is on. Otherwise it removes the window
     * and nulls the field, so the next call builds a new view. Being public, it can be re-run
     * after the setting changes.
     */
    public void updateOverlay() {
        if (prefs.isNightMode()) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            if (dimOverlay == null) {
                dimOverlay = new TextView(this);
            }
            this.dimOverlay.setBackgroundColor(Color.argb(80, 0, 0, 0));
            if (this.dimOverlay.getParent() != null) {
                this.windowManager.removeView(this.dimOverlay);
            }
            this.windowManager.addView(this.dimOverlay, layoutParams);
        } else if (dimOverlay != null) {
            this.windowManager.removeView(this.dimOverlay);
            this.dimOverlay = null;
        }
    }

    /**
     * Calls showContent on the sliding menu, which brings the main content forward over the menu.
     */
    public void showMenu() {
        slidingMenu.showContent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the widths saved in onCreate rather than reading the display again. An orientation
        // that is neither portrait nor landscape leaves the offset unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int offset = portraitWidth
                    - (int) getResources().getDimension(
                            R.dimen.slidingmenu_offset);
            slidingMenu.setBehindOffset(offset);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int offset = landscapeWidth
                    - (int) getResources().getDimension(
                            R.dimen.slidingmenu_offset);
            slidingMenu.setBehindOffset(offset);
        }

        // When set, the callback also receives the new configuration.
        if (backKeyHandler != null) {
            backKeyHandler.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppConfig.getInstance(this);
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        orientation = getResources().getConfiguration().orientation;
        // DisplayMetrics reflects the current orientation, so on a landscape start width and
        // height are swapped to store the portrait width. A 1080 by 1920 portrait start and a 1920
        // by 1080 landscape start both give portraitWidth 1080 and landscapeWidth 1920.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitWidth = localDisplayMetrics.widthPixels;
            landscapeWidth = localDisplayMetrics.heightPixels;
        } else {
            portraitWidth = localDisplayMetrics.heightPixels;
            landscapeWidth = localDisplayMetrics.widthPixels;
        }

        // Must follow the width computation, since it reads orientation and both widths to set the
        // behind offset.
        initSlidingMenu();

        if (NetworkUtils.isNetworkAvailable(this) 
                && prefs.isFirstStartPushMessage()) {
            // The first-start flag is cleared whenever the network is up, even when receiving push
            // messages is off. This block therefore does not run again unless the flag is set
            // again.
            prefs.setFirstStartPushMessage(false);
            if (prefs.isReceivePushMessage()) {
                PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
            }

        }

        // The handler is given mainFragment, which initSlidingMenu has just created.
        delayedHandler = new ShareMessageHandler(this, mainFragment);//延时执行

        // 窗口加载完毕之后延迟执行启动任务
        delayedHandler.postDelayed(new DelayedUpdateCheckRunnable(this), 1500);
        
        // 提示设置默认浏览器
        if (prefs.shouldShowDefaultBrowserDialog()) {
            // The flag is cleared before the prompt is posted, so later launches skip it even if
            // this one ends before the 1000 ms delay.
            prefs.setShowSetDefaultBrowserDialog(false);
            delayedHandler.postDelayed(new MainActivityRunnable(this), 1000);
        }

        // Applies night mode at start, adding the overlay only if night mode is on.
        updateOverlay();

        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ShareSDK and cancels the notification posted with id 100 when the activity goes
        // away.
        ShareSDK.stopSDK(this);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(100);
        if (dimOverlay != null) {
            windowManager.removeView(dimOverlay);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // With a callback set, its isMenuOpen result is returned as the handled flag and super
            // is not called for back.
            if (backKeyHandler != null) {
                isHandled = backKeyHandler.isMenuOpen();
            } else {
                isHandled = super.onKeyDown(keyCode, event);
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            // While the menu is showing, the menu key goes to super; otherwise the callback
            // decides, if set.
            if (slidingMenu.isMenuShowing()) {
                isHandled = super.onKeyDown(keyCode, event);
            } else {
                if (backKeyHandler != null) {
                    isHandled = backKeyHandler.isMenuEnabled();
                } else {
                    isHandled = super.onKeyDown(keyCode, event);
                }
            }
            break;
        default:
            // 未处理的事件,交给父类来处理.
            isHandled = super.onKeyDown(keyCode, event);
            break;
        }

        // 返回执行结果.
        return isHandled;
    }

    /**
     * 处理新传入的链接
     */
    @Override
    protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
        String dataUrl = intent.getDataString();
        // Empty or null data is ignored. Otherwise UrlUtil normalises the URL before the fragment
        // loads it.
        if (!TextUtils.isEmpty(dataUrl)) {
          dataUrl = UrlUtil.normalizeUrl(this, dataUrl);
            if(mainFragment != null) {
              mainFragment.loadUrl(dataUrl);
          }
        }
      }
      
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Asks the VM for a garbage collection on every pause. The VM may ignore the request.
        Runtime.getRuntime().gc();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    
}
