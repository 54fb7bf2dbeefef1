/*
 * Shows a grid of game categories. The list comes from a local cache file when that file exists
 * with content, and otherwise a ChannelLoadThread fetches it while the network is up. onCreate
 * prepares the cache file handle, the RecordStore reader, a first thread object and the database
 * helpers. It then binds views, calls loadGameList, applies night mode and attaches listeners.
 * loadGameList switches between the grid, a spinning loading view and a no-network message by
 * toggling gridContainer and errorView. Listener classes built with this activity handle the
 * buttons, the search field and the choices in the popup from createPopupWindow.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.DeletableListAdapter;
import com.veltafen.browser.adapter.RecommendListAdapter;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.GameGroupDao;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.browser.utils.RecordStore;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 游戏类别列表
 * 
 * 
 */
public class GameChannelActivity extends Activity {

    /**
     * 根布局
     */
    private RelativeLayout root;
    /**
     * 标题栏
     */
    private RelativeLayout header;
    /**
     * 后退按钮
     */
    private TextView backButton;

    TextView subtitleText;

    ImageView menuButton;
    /**
     * 网格视图父布局
     */
    LinearLayout gridContainer;
    /**
     * 页脚:搜索
     */
    LinearLayout searchContainer;
    EditText searchInput;
    TextView searchButton;

    private TextView footerText;
    /**
     * 列表
     */
    GridView gameGrid;


    /**
     * 无网络页面加载
     */
    LinearLayout errorView;
    /**
     * 无网络页面刷新图片
     */
    ImageView loadingSpinner;
    /**
     * 无网络状态提示
     */
    private TextView errorText;
    /**
     * 缓存文件
     */
    private File cacheFile = null;

    /**
     * 本地记录读写
     */
    RecordStore gameListLoader;
 
    private LayoutInflater inflater;
    /**
     * 游戏列表
     */
    ArrayList gameList = new ArrayList();

    /**
     * 加载旋转动画
     */
    private RotateAnimation loadingAnimation;
    /**
     * 下载游戏列表线程
     */
    private ChannelLoadThread loadThread;
    /**
     * 列表适配器
     */
    RecommendListAdapter gameAdapter;
    /**
     * 可删除ListView适配器
     */
    DeletableListAdapter listAdapter;
 
    /**
     * 数据库操作类
     */
    private AppDatabaseHelper database;
    /**
     * 数据库游戏类表操作类
     */
    GameGroupDao cacheWriter;

    /**
     * 存储参数配置文件
     */
    private AppConfig prefs;

    /**
     * 窗口管理类
     */
    private WindowManager windowManager;
    /**
     * 夜间模式遮罩
     */
    private TextView dimOverlay;

    private void initViews() {
        // 父容器布局
        root = (RelativeLayout) findViewById(R.id.rl_main);
        header = (RelativeLayout) findViewById(R.id.rl_layout_banner);
        backButton = (TextView) findViewById(R.id.channel_close);
        subtitleText = (TextView) findViewById(R.id.tv_header_title_text);
        menuButton = (ImageView) findViewById(R.id.channel_menu);
        // 网格布局父容器
        gridContainer = (LinearLayout) findViewById(R.id.ll_layout_main);
        // 游戏搜索条
        searchContainer = (LinearLayout) findViewById(R.id.ll_layout_footer);
        searchInput = (EditText) findViewById(R.id.et_footer_edit);
        searchButton = (TextView) findViewById(R.id.channel_title_search);

        footerText = (TextView) findViewById(R.id.rl_layout_footer);
        // 列表
        gameGrid = (GridView) findViewById(R.id.sgv_recommend_grid);

        // 错误页面
        errorView = (LinearLayout) findViewById(R.id.ll_layout_error);
        loadingSpinner = (ImageView) findViewById(R.id.iv_progress_spinner);
        errorText = (TextView) findViewById(R.id.iv_layout_error_text);
        // 错误页面加载图标
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.loading);
        // The spinner starts turning as soon as views are bound, so the error view shows a loading
        // state until loadGameList decides otherwise.
        loadingSpinner.startAnimation(loadingAnimation);
    }

    /**
     * 网格适配器，错误页面数据显示。
     */
    final void loadGameList() {// 有缓存文件就读取，否则有网络时拉取新的数据

        // An existing but zero-length cache file counts as no cache and falls through to the
        // network or error branch.
        if (cacheFile.exists() && cacheFile.length() > 0) {// 如果存在文件则读取缓存文件
            gameList.clear();
            gameList.addAll(gameListLoader.loadRecords());
            // A new adapter over gameList is built and set on the grid on each cache read.
            gameAdapter = new RecommendListAdapter(
                    GameChannelActivity.this, gameList);
            gameGrid.setAdapter(gameAdapter);
            gameAdapter.notifyDataSetChanged();

            // The grid is revealed and the spinner stopped only if the grid was hidden.
            if (gridContainer.getVisibility() == View.GONE) {
                gridContainer.setVisibility(View.VISIBLE);
                loadingSpinner.clearAnimation();
                errorView.setVisibility(View.GONE);
            }
        } else if (NetworkUtils.isNetworkAvailable(this)) {// 否则判断是否有网络连接
            // A Thread can be started only once, so a new ChannelLoadThread replaces one that is
            // not running. onCreate assigns the first object before the first call reaches here.
            if (!loadThread.isAlive()) {
                loadThread = new ChannelLoadThread(this);
                loadThread.start();// 启动下载线程；
            } else if (errorView.getVisibility() == View.GONE) {// 线程运行中，显示加载页面
                gridContainer.setVisibility(View.GONE);
                loadingSpinner.startAnimation(loadingAnimation);
                errorView.setVisibility(View.VISIBLE);
            }
        } else {// 否则提示错误信息。
            // Without cache or network, the spinner stops and the error view shows the network
            // error string.
            gridContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            loadingSpinner.clearAnimation();// 清除动画。
            errorText.setText(getString(R.string.err_msg_net));
        }
    }

    private void applyNightMode() {
        if (prefs.isNightMode()) {
            root.setBackgroundColor(getResources().getColor(
                    R.color.color_layout_bg_night));
            header.setBackgroundColor(getResources().getColor(
                    R.color.color_layout_bottom_night));
            backButton.setTextColor(getResources().getColor(
                    R.color.color_text_white));
            backButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_book_mark_goup_but, 0, 0, 0);
            subtitleText.setTextColor(getResources().getColor(
                    R.color.color_text_white));
            menuButton.setImageResource(R.drawable.icon_push_refresh_nt);

            footerText.setBackgroundColor(getResources().getColor(
                    R.color.color_text_title_bg));
            errorText.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));

            // The dimming window is neither focusable nor touchable, so keys and taps still reach
            // the activity underneath.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            if (dimOverlay == null) {
                dimOverlay = new TextView(this);
            }
            this.dimOverlay.setBackgroundColor(Color.argb(80, 0, 0, 0));
            // addView throws for a view that already has a parent, so an attached overlay is
            // removed before being added again.
            if (this.dimOverlay.getParent() != null) {
                this.windowManager.removeView(this.dimOverlay);

            }
            this.windowManager.addView(this.dimOverlay, localLayoutParams);
        }
    }

    // 管理点击事件、焦点转换、搜索内容的改变。
    private void setListeners() {
        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    private View.OnClickListener clickListener = new GameChannelClickListener(this);

    // 创建popoupwindow.
    final PopupWindow createPopupWindow() {
        // Builds a two-item popup of 120 by 85 dp, converted to pixels. Each item's listener
        // receives this activity and the popup itself. The popup is only returned, and the caller
        // decides where it appears.
        View localView = this.inflater.inflate(
                R.layout.pickdrivermediarootlayout, null);
        TextView allGamesView = (TextView) localView
                .findViewById(R.id.i_temp_device_1);
        TextView myGamesView = (TextView) localView
                .findViewById(R.id.i_temp_device_2);
        PopupWindow localPopupWindow = new PopupWindow(localView,
                DensityUtils.dip2px(this, 120.0F),
                DensityUtils.dip2px(this, 85.0F));
        allGamesView.setOnClickListener(new AllGamesClickListener(this,
                localPopupWindow));
        myGamesView.setOnClickListener(new MyGamesClickListener(this,
                localPopupWindow));
        localPopupWindow.setAnimationStyle(R.style.popwin_anim_style2);
        // Being focusable lets the popup take key input. The non-null background together with
        // outside-touchable lets a touch outside dismiss it.
        localPopupWindow.setFocusable(true);
        localPopupWindow.setOutsideTouchable(true);
        localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        localPopupWindow.update();

        return localPopupWindow;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_common);
        MyApplication.getInstance().addActivity(this);
        inflater = LayoutInflater.from(this);
        // The cache path comes from AppDirectories, and loadGameList reads this file through
        // RecordStore.
        cacheFile = new File(AppDirectories.getInstance(this).cacheFile);

        gameListLoader = RecordStore.getInstance(this);
        // Created so that loadGameList can test isAlive on its first call. loadGameList starts a
        // new instance in its place rather than this one.
        loadThread = new ChannelLoadThread(this);
        this.database = AppDatabaseHelper.getInstance(this);
        this.cacheWriter = new GameGroupDao(this.database);
        this.prefs = AppConfig.getInstance(this);
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        // initViews must run before loadGameList, which changes the visibility of the views it
        // binds.
        initViews();
        loadGameList();
        applyNightMode();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dimming overlay is a separate window, so it is removed here along with the activity.
        if (dimOverlay != null) {
            windowManager.removeView(dimOverlay);
        }

        // Asks the VM for a garbage collection as the screen goes away. The VM may ignore the
        // request.
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back always ends the screen with RESULT_OK and an empty intent, without passing this
            // key to super.
            setResult(RESULT_OK, new Intent());
            finish();
            // Called right after finish so these animations replace the default transition.
            overridePendingTransition(R.anim.activity_push_from_exit,
                    R.anim.activity_pop_to_enter);
            isHandled = true;
            break;
        default:
            // 未处理的事件,交给父类来处理.
            isHandled = super.onKeyDown(keyCode, event);
            break;
        }
        // 返回执行结果.
        return isHandled;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // StatService is told of the pause here and of the resume below.
        StatService.onPause(this);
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
