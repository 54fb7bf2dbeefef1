/*
 * Shows a three-tab pager of game downloads: tab 0 lists the download entries kept by the shared
 * DownloadManager, tab 1 lists the files found in the download folder, and tab 2 lists a game
 * ranking fetched from a server page by page. onCreate runs the setup in a fixed order. initViews
 * first finds the views and builds the three pages. The page, theme and listener steps then use
 * those views. Every listener this page registers with the manager is recorded in pageListeners,
 * and onDestroy removes them again. In night mode a translucent full-screen view is added through
 * the WindowManager, and onDestroy removes it.
 */
package com.veltafen.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BannerPagerAdapter;
import com.veltafen.browser.adapter.DownloadAdapter;
import com.veltafen.browser.adapter.DownloadExpandableAdapter;
import com.veltafen.browser.adapter.ItemAdapter;
import com.veltafen.browser.adapter.OnItemActionListener;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.download.AppInfo;
import com.veltafen.browser.download.DownloadDbHelper;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadListener;
import com.veltafen.browser.download.DownloadManager;
import com.veltafen.browser.download.DownloadNotifier;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.PackageHelper;
import com.veltafen.dialog.StorageUtil;
import com.veltafen.pullrefresh.ui.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 游戏下载管理页面
 */

@SuppressLint("SimpleDateFormat")
public class DownloadActivity extends Activity {

	/**
	 * 标签按钮
	 */
    private TextView tabOne, tabTwo, tabThree;
    
    /**
     * 标签指示器
     */
    private TextView indicatorLeft, indicatorRight;
    
    /**
     * 滑块图片指示器
     */
    ImageView slideIndicator;
    
    /**
     * 滑块图片宽度
     */
    private int iconWidth = 0;
    
    private LinearLayout topBar;
    
    /**
     * 头部布局
     */
    private RelativeLayout headerLayout;
    
    /**
     * 页面布局
     */
    ViewPager pager;
    
    /**
     * 布局填充
     */
    private LayoutInflater inflater;
    /**
     * Left margin of the slide indicator image inside one third of the screen width.
     * initSlideIndicator sets it, and it is negative when the icon is wider than a third.
     */
    private int leftOffset = 0;
    /**
     * Distance the indicator moves per tab, equal to twice leftOffset plus the icon width. This is
     * the screen width divided by 3, less any pixel lost to the halving.
     */
    int slideWidth = 0;
    /**
     * Index of the tab being shown. It starts at 0 to match pager.setCurrentItem(0).
     */
    int currentPage = 0;
    
    /**
	 * ViewPager Adapter
	 */
    private BannerPagerAdapter pagerAdapter;
    /**
     * ViewPager的页面
     */
    private ArrayList pageViews = new ArrayList();
    
    /**
     * 下载管理（Tab）
     */
    private View localPage;
    /**
     * Shown instead of localList when there are no download entries.
     */
    ImageView localEmptyImage;
    ListView localList;
    /**
     * DownloadEntry objects from downloadManager.queryDownloads(). The same list object is handed
     * to DownloadAdapter, so changing its contents changes what the adapter shows.
     */
    ArrayList localFiles = new ArrayList();
    DownloadAdapter localAdapter;
    
    /**
     * 已安装管理（Tab）
     */
    private View installedPage;
    /**
     * Shown instead of installedList when the download folder yields no files.
     */
    ImageView installedEmptyImage;
	ExpandableListView installedList;
	DownloadExpandableAdapter fileAdapter;
    /**
     * AppInfo objects from scanDownloadFiles. buildInstalledGroups derives one group per item from
     * this list, so the two must be rebuilt together.
     */
    ArrayList installedItems = new ArrayList();
    private ArrayList installedGroups = new ArrayList();

    /**
     * 热门游戏
     */
    private ListView rankList;
    PullToRefreshListView rankRefreshList;
    ArrayList rankItems = new ArrayList();
	ItemAdapter rankAdapter;
    /**
     * Page number put into the ranking request URL. The first request in initRankPage uses page 1.
     */
    int rankPageNumber = 1;
    private final int rankPageSize = 15;
    /**
     * A request URL is this prefix, then the page number, then pageCountParam, then rankPageSize.
     * The first page is requested as prefix + "1" + "&perPageCount=" + "15".
     */
    final String rankUrlPrefix = AppConfig.serverUrl("http://www.mobilegames.example/getjson.aspx?action=getMobileGameRank&curPage=");
    private final String pageCountParam = "&perPageCount=";
    /**
     * Starts false. initRankPage does not set it.
     */
    boolean loadingRank = false;
    
    /**
     * 游戏下载管理器
     */
    DownloadManager downloadManager;

    /**
     * The listeners this page gave the download manager, each mapped to its entry, so that
     * onDestroy can take them back.
     */
    private final HashMap pageListeners = new HashMap();
	
	/**
	 * 时间格式
	 */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
    /**
     * APP配置信息
     */
    AppConfig appSettings;
	
	/**
	 * 底部指示条
	 */
	private LinearLayout footerLayout;
	TextView actionButtonLeft;
	private TextView actionButtonRight;
	
	/**
	 * 存储空间信息
	 */
    RelativeLayout progressLayout;
	private ProgressBar storageProgress;
	private TextView storageText;
	
	/**
	 * 全局View管理类
	 */
	private WindowManager windowManager;
	
	/**
	 * 遮罩背景View
	 */
	private TextView dimView;
    
	/**
	 * 记录最后一次刷新进度的时间
	 */
	long lastRedrawTime = 0;
	
	/**
	 * 点击间隔时间
	 */
    private final int clickIntervalMs = 1000;
    
    /**
     * 格式化时间
     *
     * @param time 时间戳
     * @return 返回时间字符串
     */
    private String formatTime(long time) {
        // A time of 0 yields an empty string. Any other time is shown as two-digit month-day, then
        // 24-hour hour:minute.
        return 0 == time ? "" : dateFormat.format(new Date(time));
    }
    
    private OnItemActionListener rankAdapterCallback;
    /**
     * Builds the item listener over the given list. onCreate calls this before
     * rankAdapter.setActionListener, because that call reads rankAdapterCallback and would
     * otherwise receive null.
     */
    private void initRankAdapter(final ArrayList list) {
    	this.rankAdapterCallback = new DownloadItemClickListener(this, list);
    }
    
    /**
     * Must run before every other init step: it sets inflater and creates localPage, installedPage
     * and rankRefreshList, which those steps use. The order pages are added fixes the tab indexes:
     * 0 is the download entries, 1 is the scanned files, 2 is the ranking list.
     */
    private void initViews() {
    	topBar = (LinearLayout) findViewById(R.id.top_bar);
    	headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		inflater = LayoutInflater.from(this);
    	tabOne = (TextView) findViewById(R.id.downloading_tab_text);
    	tabTwo = (TextView) findViewById(R.id.downloaded_tab_text);
    	tabThree = (TextView) findViewById(R.id.completed_tab_text);
    	slideIndicator = (ImageView) findViewById(R.id.slide_indicator);
    	pager = (ViewPager) findViewById(R.id.pager);
    	progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		storageProgress = (ProgressBar) findViewById(R.id.progress_bar);
		storageText = (TextView) findViewById(R.id.progress_view);
		footerLayout = (LinearLayout) findViewById(R.id.action_bar);
		actionButtonLeft = (TextView) findViewById(R.id.btn_action_left);
		actionButtonRight = (TextView) findViewById(R.id.titlebar_close_button);
		indicatorLeft = (TextView) findViewById(R.id.indicator_left);
		indicatorRight = (TextView) findViewById(R.id.indicator_right);
		localPage = inflater.inflate(R.layout.download_local_view, null);
		installedPage = inflater.inflate(R.layout.download_installed_view, null);
        rankRefreshList = new PullToRefreshListView(this);
        // The page list is cleared before filling, so a repeated call does not add the pages
        // twice.
        pageViews.clear();
        pageViews.add(localPage);
        pageViews.add(installedPage);
        pageViews.add(rankRefreshList);
        pagerAdapter = new BannerPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    	pager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 初始化滑块图片指示器
     */
	private void initSlideIndicator() {
		// The icon width is read from the decoded bitmap of the drawable that matches the current
		// mode, so appSettings must already be set. Example: a 1080 px screen and a 120 px icon
		// give a third of 360, leftOffset (360 - 120) / 2 = 120 and slideWidth 120 + 120 + 120 =
		// 360.
		int mScreenWidth = DensityUtils.getScreenWidth(this);
        if (appSettings.isNightMode()) {
        	iconWidth = BitmapFactory.decodeResource(getResources(), R.drawable.announce_night_indicator).getWidth();
        } else {
        	iconWidth = BitmapFactory.decodeResource(getResources(), R.drawable.announce_indicator).getWidth();
        }
        leftOffset = (mScreenWidth / 3 - iconWidth) / 2;
        slideWidth = leftOffset + leftOffset + iconWidth;
        Matrix matrix = new Matrix();
        // Shifting the image matrix by leftOffset centres the indicator under the first tab.
        matrix.postTranslate(leftOffset, 0);
        slideIndicator.setImageMatrix(matrix);
	}
    
    /**
     * 初始化下载管理Tab
     */
    private void initLocalPage() {
    	localEmptyImage = (ImageView) localPage.findViewById(R.id.local_empty_view);
    	localList = (ListView) localPage.findViewById(R.id.downloaded_list);
    	localFiles.clear();
		// The page is filled once, from the manager's current entries. When the list is empty, the
		// empty image is shown instead of the list.
		localFiles.addAll(downloadManager.queryDownloads());
		if (localFiles.size() > 0) {
			localEmptyImage.setVisibility(View.GONE);
			localList.setVisibility(View.VISIBLE);
		} else {
			localEmptyImage.setVisibility(View.VISIBLE);
			localList.setVisibility(View.GONE);
		}
		localAdapter = new DownloadAdapter(this, localFiles);
		localList.setAdapter(localAdapter);
		localAdapter.notifyDataSetChanged();
	}
    
    /**
     * 初始化已安装管理Tab
     */
    private void initInstalledPage() {
    	installedEmptyImage = (ImageView) installedPage.findViewById(R.id.file_empty_view);
		installedList = (ExpandableListView) installedPage.findViewById(R.id.file_list);
		installedItems.clear();
		// The folder is scanned first, then the groups are built from the scanned items, so the
		// group count always matches the item count.
		installedItems.addAll(scanDownloadFiles());
		buildInstalledGroups();
		if (installedItems.size() > 0) {
			installedEmptyImage.setVisibility(View.GONE);
			installedList.setVisibility(View.VISIBLE);
		} else {
			installedEmptyImage.setVisibility(View.VISIBLE);
			installedList.setVisibility(View.GONE);
		}
		fileAdapter = new DownloadExpandableAdapter(this, installedItems, installedGroups);
		installedList.setAdapter(fileAdapter);
	}
    
    /**
     * Rebuilds installedGroups with one group per installed item. Each group is a one-element list
     * holding a map of "id" to the item's index. Three items give [{id=0}], [{id=1}], [{id=2}]; an
     * empty list gives no groups.
     */
    final void buildInstalledGroups() {
    	installedGroups.clear();
	 	int size = installedItems.size();
	 	for (int i = 0; i < size; i++) {
	 		HashMap groupMap = new HashMap();
		 	groupMap.put("id", i);
		 	ArrayList tmp = new ArrayList();
		 	tmp.add(groupMap);
		 	installedGroups.add(tmp);
		}
    }
    
    /**
     * 初始化热门游戏Tab
     */
	private void initRankPage() {
		// Pulling up loads more items, while reaching the end of the list by scrolling does not.
		rankRefreshList.setPullLoadEnabled(true);
        rankRefreshList.setScrollLoadEnabled(false);
        rankList = rankRefreshList.getRefreshableView();
        // The footer is attached to the list's parent and set as the list's empty view. It
        // therefore appears only while rankItems is empty, and tapping its text goes to
        // RankLoadClickListener.
        View footer = inflater.inflate(R.layout.list_footer_view, null);
        ((TextView) footer.findViewById(R.id.footer_view)).setOnClickListener(new RankLoadClickListener(this));
        ((ViewGroup) rankList.getParent()).addView(footer);
        rankList.setEmptyView(footer);
        rankAdapter = new ItemAdapter(this, rankItems);
		rankList.setAdapter(rankAdapter);
		// From API 11 the load task runs on a new cached thread pool instead of the default
		// executor. Older systems use plain execute. Both request page rankPageNumber with
		// rankPageSize items.
		if (Build.VERSION.SDK_INT >= 11) {
			AppListLoadTask task = new AppListLoadTask(this);
			task.executeOnExecutor(Executors.newCachedThreadPool(), rankUrlPrefix + rankPageNumber + pageCountParam + rankPageSize);
		} else {
			new AppListLoadTask(this).execute(rankUrlPrefix + rankPageNumber + pageCountParam + rankPageSize);
		}
		rankRefreshList.setOnRefreshListener(new RankPullListener(this));
		updateRefreshTime();
	}

    /**
     * One listener instance is created with the activity itself. bindListeners attaches the tab
     * listener to all three tabs and to both footer buttons.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
   private View.OnClickListener footerClickListener = new DownloadTabClickListener(this);

	/**
	 * Changes nothing in day mode, so the layout's own colours stay. The method touches views from
	 * every page, including localList, installedList and rankList, so it must run after the page
	 * init methods.
	 */
	private void applyTheme() {
		// 当前为夜间模式
		if (appSettings.isNightMode()) {
			topBar.setBackgroundColor(getResources().getColor(R.color.top_night_bg_color));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.header_night_bg_color));
            tabOne.setTextColor(getResources().getColor(R.color.banner_text_color));
            tabTwo.setTextColor(getResources().getColor(R.color.banner_text_color));
            tabThree.setTextColor(getResources().getColor(R.color.banner_text_color));
            slideIndicator.setImageResource(R.drawable.announce_night_indicator);
            indicatorLeft.setBackgroundColor(getResources().getColor(R.color.white_press));
            indicatorRight.setBackgroundColor(getResources().getColor(R.color.white_press));
            localEmptyImage.setImageResource(R.drawable.download_night_empty_image);
            installedEmptyImage.setImageResource(R.drawable.download_night_empty_image);
            storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_night_bg));
            storageText.setTextColor(getResources().getColor(R.color.action_text_color));
            localList.setDivider(getResources().getDrawable(R.drawable.night_list_divider));
            localList.setDividerHeight(1);
            installedList.setDivider(getResources().getDrawable(R.drawable.night_list_divider));
            installedList.setChildDivider(getResources().getDrawable(R.drawable.night_list_divider));
            installedList.setDividerHeight(1);
            rankList.setDivider(getResources().getDrawable(R.drawable.night_list_divider));
            rankList.setDividerHeight(1);
            footerLayout.setBackgroundColor(getResources().getColor(R.color.button_night_bg_color));
            actionButtonLeft.setTextColor(getResources().getColor(R.color.button_text_color));
            actionButtonRight.setTextColor(getResources().getColor(R.color.button_text_color));
            // The overlay covers the whole window and is neither focusable nor touchable, so
            // touches and key input pass through to the activity below it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
    				PixelFormat.TRANSLUCENT);
    	    	// The overlay view is reused. If it is already attached it is removed before being
    	    	// added again, so a second call does not add the same view twice.
    	    	if (dimView == null) {
    	    		dimView = new TextView(this);	
    	    	}
    	    	// The background is black with an alpha of 0x50, which darkens the screen partly.
    	    	dimView.setBackgroundColor(0x50000000);
    	    	if (dimView.getParent() != null) {
        	    	windowManager.removeView(dimView);
    	    	}
    	    	windowManager.addView(dimView, params);
		}
	}
    
    final void updateRefreshTime() {
    	// The ranking list's "last updated" label is set to the current time, in the form
    	// formatTime gives.
    	String curTime = formatTime(System.currentTimeMillis());
    	rankRefreshList.setLastUpdatedLabel(curTime);
    }
    
    /**
     * 更新存储进度条
     */
	final void updateStorageInfo() {
		long total = StorageUtil.getTotalExternalBytes();
		long available = StorageUtil.getAvailableExternalBytes();
		// Used space as a whole percent. For example, total 32 GB with 8 GB available gives (32 -
		// 8) * 100 / 32 = 75. If total is 0 the float division gives NaN, and the int cast turns
		// that into 0.
		storageProgress.setProgress((int) ((total - available) * 100.0f / total));
		String avai = Formatter.formatFileSize(this, available);
		String tot = Formatter.formatFileSize(this, total);
		storageText.setText("存储空间剩余:" + avai + "/全部空间共:" + tot);
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// Every download entry gets two listeners, one for the notification and one for this page;
		// the notifier goes first, so a finished file is moved before this page rescans the folder.
		// An empty list attaches none.
		if (localFiles.size() > 0 && localFiles != null) {
			for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
				DownloadEntry entry = (DownloadEntry) iterator.next();
				// Both listeners go through addPageListener, so onDestroy can find and remove them
				// later.
				addPageListener(entry, new DownloadNotifier(this, entry));
				addPageListener(entry, new DownloadTaskCallback(this, entry));
			}
		}
		tabOne.setOnClickListener(footerClickListener);
		tabTwo.setOnClickListener(footerClickListener);
		tabThree.setOnClickListener(footerClickListener);
		actionButtonLeft.setOnClickListener(footerClickListener);
		actionButtonRight.setOnClickListener(footerClickListener);
		// Long-press on a download entry and group expansion in the files list go to their own
		// listener classes, each given this activity.
		localList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
		installedList.setOnGroupExpandListener(new DownloadGroupExpandListener(this));
	}
	
	/**
	 * Registers the listener for the entry with the manager and records it in pageListeners. The
	 * listener is the key, so an entry's notifier and callback are both kept.
	 */
	final void addPageListener(DownloadEntry entry, DownloadListener listener) {
		downloadManager.addListener(entry, listener);
		pageListeners.put(listener, entry);
	}

	/**
	 * 清空已安装列表
	 */
	final void showOptionsDialog() {
		// Does nothing when the scanned file list is empty. The delete listener gets the dialog,
		// the check box and the item count as it is at the moment the dialog opens.
		int size = installedItems.size();
		if (size > 0) {
			final Dialog dialog = new Dialog(this, R.style.centerDialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			View view = inflater.inflate(R.layout.file_delete_dialog, null);
			LinearLayout header = (LinearLayout) view.findViewById(R.id.dialog_header);
			LinearLayout body = (LinearLayout) view.findViewById(R.id.dialog_body);
			TextView button = (TextView) view.findViewById(R.id.dialog_title);
			ImageView imageButton = (ImageView) view.findViewById(R.id.close_image);
			TextView buttonDivider = (TextView) view.findViewById(R.id.button_divider);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
			final TextView button_divider = (TextView) view.findViewById(R.id.check_divider);
			TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
			final TextView middleDivider = (TextView) view.findViewById(R.id.middle_divider);
			final TextView delete = (TextView) view.findViewById(R.id.delete_btn);
			// Night colours are applied to the dialog only in night mode; in day mode the layout's
			// colours are kept.
			boolean isNight = AppConfig.getInstance(this).isNightMode();
			if (isNight) {
	    		header.setBackgroundColor(getResources().getColor(R.color.top_night_bg_color));
				body.setBackgroundColor(getResources().getColor(R.color.body_night_bg_color));
				button.setTextColor(getResources().getColor(R.color.banner_text_color));
				buttonDivider.setBackgroundColor(android.graphics.Color.argb(48, 170, 170, 170));
				checkBox.setTextColor(getResources().getColor(R.color.action_text_color));
				button_divider.setBackgroundColor(android.graphics.Color.argb(48, 170, 170, 170));
				cancel.setBackgroundResource(R.drawable.btn_dialog_one_night_selector);
				cancel.setTextColor(getResources().getColor(R.color.button_text_color));
				middleDivider.setBackgroundColor(android.graphics.Color.argb(48, 170, 170, 170));
				delete.setBackgroundResource(R.drawable.btn_dialog_two_night_selector);
				delete.setTextColor(getResources().getColor(R.color.button_text_color));
			}
			// The close image and the cancel button each get their own listener, and each holds
			// the dialog.
			imageButton.setOnClickListener(new DownloadDialogCancelListener(this, dialog));
			cancel.setOnClickListener(new DownloadDialogDismissListener(this, dialog));
			delete.setOnClickListener(new FileActionClickListener(this, dialog, checkBox, size));
			DialogHelper.showCenteredDialog(dialog, view, this);
		}
	}
	
    /**
     * 扫描下载目录文件
     *
     * @return 返回下载目录的文件集合
     */
	final ArrayList scanDownloadFiles() {
    	// The listing uses DownloadFileFilter. When listFiles returns null, for a missing folder
    	// or a read error, the result is an empty list. Items keep the order listFiles returns; no
    	// sorting is done.
    	ArrayList list = new ArrayList();
    	String downloadFileDefaultPath = appSettings.getDownloadFileDefaultPath(this);
    	File [] files = new File(downloadFileDefaultPath).listFiles(new DownloadFileFilter(this));
		if (files != null && files.length > 0) {
			for (File file : files) {
				// An ".apk" file that PackageHelper accepts takes its details from the package.
				// Any other file gets an AppInfo built from the file itself, with the default
				// icon, its name, size and last-modified time, no URL or file name, and priority
				// 0.
				if (file.getName().endsWith(".apk") && PackageHelper.isValidApk(this, file.getAbsolutePath())) {
					AppInfo info = PackageHelper.getApkInfo(this, file.getAbsolutePath());
					list.add(info);
				} else {
					AppInfo info = new AppInfo();
					info.setSize(file.length());
					info.setPath(file.getAbsolutePath());
					info.setIcon(getResources().getDrawable(R.drawable.avatar_icon));
					info.setName(file.getName());
					info.setUrl(null);
					info.setPriority(0);
					info.setFileName(null);
					info.setLastUpdate(file.lastModified());
					list.add(info);
				}
			}
		}
    	return list;
	}

    public ImageView getInstalledEmptyImage() {
		return installedEmptyImage;
	}

	public ExpandableListView getInstalledList() {
		return installedList;
	}

	@Override
	public void onBackPressed() {
		// finish and the transition call follow the default back handling, so the page closes with
		// the zoom animations instead of the default ones.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		// The activity is registered with the application object.
		MyApplication.getInstance().addActivity(this);
		appSettings = AppConfig.getInstance(this);
    	// The manager comes from getInstance and is shared, so it can outlive this page; hence the
    	// listener cleanup in onDestroy.
    	downloadManager = DownloadManager.getInstance(this);
    	windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initViews();
		initSlideIndicator();
		initLocalPage();
		initInstalledPage();
		initRankPage();
		updateStorageInfo();
		// The rank adapter exists only after initRankPage, so its action listener is set here,
		// after that call.
		initRankAdapter(rankItems);
		rankAdapter.setActionListener(rankAdapterCallback);
		// The theme and the listeners go last because they need views from every page.
		applyTheme();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause here pairs with StatService.onResume in onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager outlives this page, so the page's listeners are taken off it; only the
		// notifier of a download still running stays, as it moves the finished file.
		for (Iterator iterator = pageListeners.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry pair = (Map.Entry) iterator.next();
			DownloadEntry entry = (DownloadEntry) pair.getValue();
			if (pair.getKey() instanceof DownloadTaskCallback || !"downloading".equals(entry.getDownloadState())) {
				downloadManager.getListeners(entry).remove(pair.getKey());
			}
		}
		localFiles.clear();
		// The readable database from DownloadDbHelper is closed when the page goes away.
		DownloadDbHelper.getInstance(this).getReadableDatabase().close();
		// dimView exists only when night mode added it, so only then is there something to remove.
		if (dimView != null) {
			windowManager.removeView(dimView);
		}
		Runtime.getRuntime().gc();
	}
    
}
