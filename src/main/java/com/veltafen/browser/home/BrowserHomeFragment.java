/*
 * Runs a browser's home screen inside a Fragment: a main pager of up to three pages (a websites
 * page, a grid of quick-launch sites, and a container holding the current tab's web view) under a
 * title bar that swaps between a search bar and an address bar, plus a bottom toolbar that opens
 * either a window-list panel or a two-page menu panel. onActivityCreated builds the views in a
 * fixed order, because later steps read fields that earlier steps set. Tab state lives in the
 * shared WindowTabManager, and `pages` and `thumbnailList` mirror it. selectPage updates the
 * toolbars for a page and writes that page's mode into the current tab, and updateTabSelection
 * reads the mode back to pick a page. Lifecycle callbacks pause and resume the tabs and the wake
 * lock, and on destroy they clear browsing data as the settings ask and record which page to
 * reopen.
 */
package com.veltafen.browser.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.adapter.BannerPagerAdapter;
import com.veltafen.browser.adapter.ReorderAdapter;
import com.veltafen.browser.adapter.SearchResultAdapter;
import com.veltafen.browser.adapter.WindowListAdapter;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.database.SearchHistoryDao;
import com.veltafen.browser.listener.WebEventListener;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.model.Thumbnail;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.multiplewindow.WindowTab;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.BottomMenuView;
import com.veltafen.browser.utils.ToolbarMenu;
import com.veltafen.browser.view.CustomAutoCompleteTextView;
import com.veltafen.browser.view.CustomViewPager;
import com.veltafen.browser.view.DragGridView;
import com.veltafen.browser.view.NewWindowListView;
import com.veltafen.browser.view.WebSitesView;
import com.veltafen.dialog.AnimationPresets;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.StorageUtil;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;
import com.veltafen.dialog.UrlUtil;
import com.veltafen.pullrefresh.ui.RefreshableView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BrowserHomeFragment extends Fragment {

	/**
	 * When this is non-empty at the time initWindowListAdapter runs, the main pager gets its third
	 * page and this URL is loaded into the first tab.
	 */
	public String initialUrl;
	/**
	 * Assigned in onActivityCreated. Its `orientation` field chooses grid column counts and arrow
	 * images.
	 */
	MainActivity activity;
	private View view;
	private LayoutInflater mInflater;
	private RelativeLayout mRoot;
	RelativeLayout rlTitleLayout;
	private TextView divider;
	private RelativeLayout searchBar;
	private RelativeLayout textLayout;
	DragGridView quickLaunchView;
	private QuickLaunchDao quickLaunchDao;
	ReorderAdapter quickLaunchAdapter;
	FrameLayout webContainer;
	RelativeLayout windowPanel;
	private TextView windowTitle;
	private TextView windowFooter;
	private NewWindowListView windowListView;
	WindowListAdapter windowListAdapter;
	private TextView btnNewTab;
	private ImageView btnExitFullscreen;
	ImageView ivSideButton;
	ImageView maskView;
	private LinearLayout tabLayout;
	private ImageView btnLeftTabView;
	private ImageView btnRightTabView;
	LinearLayout ll_Pager;
	private TextView bottomPanelTitle;
	private TextView bottomPanelFooter;
	ViewPager pager_Bottom;
	ImageView ivLeft;
	ImageView ivRight;
	CustomAutoCompleteTextView etSearch;
	SearchHistoryDao searchHistoryDao;
	private SearchResultAdapter adapter;
	ImageView btnSearchClear;
	ImageView btnSearchVoice;
	private ImageView ivSearchLogo;
	private ImageView backIcon;
	TextView btnSearch;
	private RelativeLayout urlLayout;
	private RelativeLayout textLayout_address;
	EditText etUrl;
	ImageView btnUrlClear;
	ImageView btnUrlVoice;
	private ImageView btnUrlBack;
	TextView btnAddressUrl;
	ProgressBar progressBar;
	ImageView closeWindowView;
	RelativeLayout siteContentView;
	/**
	 * Main pager over `pages`. Index 0 is the websites page, 1 the quick-launch grid and 2 the web
	 * container, and selectPage and onDestroy rely on these positions.
	 */
	CustomViewPager singleWebLayout;
	private BannerPagerAdapter pager_adapter;
	private View view_banner;
	WebSitesView webView;
	private View view_quickLaunch;
	TextView tvWindowPage;
	TextView tvMultiFuncPage;
	private View view_multiFunction;
	private View view_toolbar;
	private BottomMenuView multiFuncView;
	private ToolbarMenu toolbarMenu;
	private TextView multiFuncFirstItem;
	private TextView multiFuncSecondItem;
	private TextView addToShortcutText;
	private TextView removeFromShortcutText;
	LinearLayout bottom_toolbar;
	TextView label;
	ImageView btnBack;
	ImageView btnForward;
	ImageView refreshButton;
	private ImageView panelIcon;
	private ImageView ivWindow;
	TextView tvWindow;
	private ImageView ivMenu;
	TextView btnQuickGrab;
	private AppDatabaseHelper databaseHelper;
	/**
	 * Shared instance from getInstance. onDestroy clears its tab list, so the next creation of
	 * this fragment starts with no tabs.
	 */
	WindowTabManager tabManager;
	AppConfig settings;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	boolean isEditing = false;
	/** Set by the first back press; a second one within 3 s exits. */
	boolean backPressedOnce = false;
	/**
	 * Raw list filled from search history in initSearchBar and handed to the search adapter as its
	 * data.
	 */
	private ArrayList suggestions = new ArrayList();
	/**
	 * Views behind the main pager, in page order. updateWebContainerPage adds or removes the web
	 * container at the end, so the list holds either 2 or 3 entries.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	boolean isDragging = false;
	/**
	 * Same list instance the ReorderAdapter displays. copySitesToDao persists its current order,
	 * so reordering in the grid shows up here.
	 */
	ArrayList<Config> quickLaunchSitesList = new ArrayList<Config>();
	/**
	 * Reset to true by resetLayout. setToolbarVisible animates the bottom toolbar back in only
	 * while this is true.
	 */
	boolean bIsToolbarAnimEnabled = true;
	boolean bIsBottomAnimEnabled = true;
	/**
	 * One thumbnail per window. Its size is the window count shown in tvWindow, the value checked
	 * against the limit of 10, and the index at which a new tab is expected in the tab list.
	 */
	ArrayList<Thumbnail> thumbnailList = new ArrayList<Thumbnail>();
	public boolean pageReady = false;
	/**
	 * Set only by loadUrl(String), and only after the network check passes.
	 */
	boolean hasLoadedUrl = false;
	/**
	 * Set only by onPause(), so onResume() resumes tabs only after a pause.
	 */
	private boolean shouldResumeLoading = false;
	/**
	 * The listeners are created at field initialisation, so every init method can attach the same
	 * instances. Each one holds this fragment.
	 */
	private View.OnClickListener clickListener = new ToolbarClickListener(this);
	private RecognizerDialogListener voiceListener = new VoiceRecognizerListener(this);
	private final WebEventListener webEventListener = new WebViewListenerImpl(this);

	/**
	 * Builds the main pager adapter and the one-item window list. It must run after the websites,
	 * quick-launch and window pages are inflated, because it adds their views to `pages`.
	 */
	private void initWindowListAdapter() {

		pages.clear();
		pages.add(view_banner);
		pages.add(view_quickLaunch);
		// The web container becomes page 2 only when a start URL exists. Otherwise the pager
		// starts with just two pages.
		if (!TextUtils.isEmpty(initialUrl)) {
			pages.add(webContainer);
		}
		pager_adapter = new BannerPagerAdapter(pages);
		singleWebLayout.setAdapter(pager_adapter);
		
		Thumbnail thumbnail = new Thumbnail();
		// With two pages, the saved page (0 or 1) is restored. Any other saved value selects
		// nothing here.
		if(pages.size() == 2)
		{
			// 恢复上次退出时所在的页面
			if(settings.getLastShowPage() == 0) {
				// selectPage is called directly because the pager's change listener is attached
				// later by initPagerListener, so moving the pager here notifies nobody.
				singleWebLayout.setCurrentItem(0);
				selectPage(0);
			}
			else if(settings.getLastShowPage() == 1) {
				singleWebLayout.setCurrentItem(1);
				selectPage(1);
			}
			thumbnail.setTitle(getString(R.string.app_name));
			thumbnail.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.window_icon_default));
			
		}
		else if(pages.size() == 3)
		{
			// Loads into the tab created by initWindowPage. selectPage(2) is then called directly
			// for the same reason as above.
			loadUrl(initialUrl);
			selectPage(2);
			thumbnail.setTitle(tabManager.getTitle());
			thumbnail.setIcon(tabManager.getFavicon());
		}
		// Leaves exactly one thumbnail, which matches the "1" that initBottomBar writes into the
		// window counter.
		thumbnailList.clear();
		thumbnailList.add(thumbnail);
		windowListAdapter = new WindowListAdapter(activity,thumbnailList);
		windowListView.setAdapter(windowListAdapter);
		// Needs windowListView to be bound already, which initBottomBar does before calling this
		// method.
		resizeWindowPanel();

	}

	/**
	 * Binds the search bar views and gives its buttons the shared click listener. The suggestion
	 * list is reloaded from search history each time this runs.
	 */
	private void initSearchBar() {
		rlTitleLayout = (RelativeLayout) view.findViewById(R.id.home_title_bar);
		divider = (TextView) view.findViewById(R.id.home_title_divider);
		searchBar = (RelativeLayout) view.findViewById(R.id.home_search_bar);
		ivSearchLogo = (ImageView) view.findViewById(R.id.download_button);
		etSearch = (CustomAutoCompleteTextView) view.findViewById(R.id.top_search_bar);
		btnSearchClear = (ImageView) view.findViewById(R.id.search_clear_button);
		btnSearchVoice = (ImageView) view.findViewById(R.id.bottom_voice_button);
		btnSearch = (TextView) view.findViewById(R.id.top_search_button);
		backIcon = (ImageView) view.findViewById(R.id.scan_button);
		textLayout = (RelativeLayout) view.findViewById(R.id.home_search_text_layout);
		ivSearchLogo.setOnClickListener(clickListener);
		btnSearchClear.setOnClickListener(clickListener);
		btnSearchVoice.setOnClickListener(clickListener);
		btnSearch.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);
		suggestions.clear();
		suggestions.addAll(searchHistoryDao.getAll());
		adapter = new SearchResultAdapter(activity, this, suggestions, 15);
		etSearch.setAdapter(adapter);
		etSearch.setOnFocusChangeListener(new SearchFocusListener(this));
		etSearch.addTextChangedListener(new SearchTextWatcher(this));
		etSearch.setOnEditorActionListener(new SearchInputActionListener(this));
		etSearch.setOnClickListener(clickListener);
		etSearch.setOnLongClickListener(new SearchLongClickListener(this));
	}

	/**
	 * Binds the address bar views. Focus, text, editor action and long-click events go to separate
	 * listener objects, and button clicks go to the shared listener.
	 */
	private void initUrlBar() {

		urlLayout = (RelativeLayout) view.findViewById(R.id.home_url_bar);
		textLayout_address = (RelativeLayout) view.findViewById(R.id.home_url_text_layout);
		etUrl = (EditText) view.findViewById(R.id.home_url_input);
		btnUrlClear = (ImageView) view.findViewById(R.id.top_clear_button);
		btnUrlVoice = (ImageView) view.findViewById(R.id.url_voice_button);
		btnUrlBack = (ImageView) view.findViewById(R.id.url_scan_button);
		btnAddressUrl = (TextView) view.findViewById(R.id.top_edit_button);
		// Bound here but given no listener. resetLayout only hides it.
		closeWindowView = (ImageView) view.findViewById(R.id.home_edit_close_button);
		btnUrlClear.setOnClickListener(clickListener);
		btnUrlVoice.setOnClickListener(clickListener);
		btnUrlBack.setOnClickListener(clickListener);
		btnAddressUrl.setOnClickListener(clickListener);
		etUrl.setOnFocusChangeListener(new AddressFocusListener(this));
		etUrl.addTextChangedListener(new AddressTextWatcher(this));
		etUrl.setOnEditorActionListener(new AddressInputActionListener(this));
		etUrl.setOnLongClickListener(new AddressLongClickListener(this));

	}

	/**
	 * Inflates the websites page and points its web view at a fixed page. Text from a raw resource
	 * is passed to the refresh-aware client together with the pull-to-refresh container.
	 */
	private void initWebsitesPage() {

		view_banner = mInflater.inflate(R.layout.websites_page, null);
		RefreshableView rcContainer = (RefreshableView) view_banner.findViewById(R.id.sites_refresh_view);
		webView = (WebSitesView) view_banner.findViewById(R.id.sites_web_view);

		String address = StorageUtil.readRawResourceText(activity);
		
		webView.setWebViewClient(new RefreshWebViewClient(this, rcContainer, address));
		webView.setCenterFragment(this);

		// 距上次清除超过6小时则先清除缓存
		if(System.currentTimeMillis() - settings.getUpdateWebSiteView() > 1000*60*60*6 ) {
			// The limit is 1000*60*60*6 = 21,600,000 ms. A page opened 7 hours after the stored
			// stamp clears the cache and moves the stamp to now. One opened after 2 hours loads
			// the same page without clearing.
			settings.setUpdateWebSiteView(System.currentTimeMillis());
			webView.clearCache(true);
			webView.loadUrl("http://site.example/");
		} else {
			webView.loadUrl("http://site.example/");
		}

		rcContainer.setOnRefreshListener(new PullRefreshListener(this), 0);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initQuickLaunchPage() {
		// Inflates the quick-launch grid and fills it from the database. The grid starts outside
		// edit mode, and resetLayout returns it to that state later.
		view_quickLaunch = mInflater.inflate(R.layout.quick_launch_page, null);
		quickLaunchView = (DragGridView) view_quickLaunch.findViewById(R.id.quick_launch_grid);
		quickLaunchSitesList.clear();
		quickLaunchSitesList.addAll(quickLaunchDao.getAll());
		quickLaunchAdapter = new ReorderAdapter(activity, quickLaunchSitesList);
		quickLaunchAdapter.setEditMode(false);
		quickLaunchView.setAdapter(quickLaunchAdapter);
		// Portrait gives 4 columns; any other orientation gives 6.
		if(activity.orientation == Configuration.ORIENTATION_PORTRAIT){
			quickLaunchView.setNumColumns(4);
		}else{
			quickLaunchView.setNumColumns(6);
		}
		// Item clicks, touches and long clicks each go to their own listener object that holds
		// this fragment.
		quickLaunchView.setOnItemClickListener(new QuickLaunchItemClickListener(this));
		quickLaunchView.setOnTouchListener(new TouchHideListener(this));
		quickLaunchView.setOnItemLongClickListener(new QuickLaunchLongClickListener(this));
	}
	
	/**
	 * Creates the web container and the first tab with keep and visible set to true, then puts
	 * that tab's web view into the container. This must come before initBottomBar, whose
	 * initWindowListAdapter may load a URL into this tab.
	 */
	private void initWindowPage() {

		webContainer = (FrameLayout) mInflater.inflate(R.layout.web_container_page, null);
		
		initWindowTabs(true,true);
		showWebViewInContainer(tabManager.getCurrentWebView());

	}
	
	/**
	 * Binds the bottom bar, the window panel and the main pager, then builds the pager adapter and
	 * window list. Because initWindowListAdapter may call selectPage, the search bar, address bar
	 * and toolbar buttons must already be bound.
	 */
	private void initBottomBar() {

		progressBar = (ProgressBar) view.findViewById(R.id.home_progress_bar);
		siteContentView = (RelativeLayout) view.findViewById(R.id.home_site_content);
		btnExitFullscreen = (ImageView) view.findViewById(R.id.fullscreen_button);
		ivSideButton = (ImageView) view.findViewById(R.id.download_tip_button);
		maskView = (ImageView) view.findViewById(R.id.home_mask_view);
		tabLayout = (LinearLayout) view.findViewById(R.id.home_page_indicator);
		btnLeftTabView = (ImageView) view.findViewById(R.id.home_page_indicator_left);
		btnRightTabView = (ImageView) view.findViewById(R.id.home_page_indicator_right);
		singleWebLayout = (CustomViewPager) view.findViewById(R.id.home_main_pager);
		tvWindow = (TextView) view.findViewById(R.id.home_window_count);
		windowPanel = (RelativeLayout) view.findViewById(R.id.window_panel);
		windowTitle = (TextView) view.findViewById(R.id.window_panel_title);
		windowFooter = (TextView) view.findViewById(R.id.window_panel_footer);
		windowListView = (NewWindowListView) view.findViewById(R.id.window_list);
		btnNewTab = (TextView) view.findViewById(R.id.bottom_save_button);
		ll_Pager = (LinearLayout) view.findViewById(R.id.bottom_panel);
		btnBack = (ImageView) view.findViewById(R.id.bottom_back_button);
		btnForward = (ImageView) view.findViewById(R.id.bottom_forward_button);
		refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_button);
		bottom_toolbar = (LinearLayout) view.findViewById(R.id.bottom_toolbar);

		initWindowListAdapter();

		// Matches the single thumbnail left by initWindowListAdapter.
		tvWindow.setText("1");

		ivSideButton.setOnClickListener(clickListener);
		btnExitFullscreen.setOnClickListener(clickListener);
		btnNewTab.setOnClickListener(clickListener);
		maskView.setOnTouchListener(new SwitchPageTouchListener(this));
	}

	/**
	 * Inflates both menu pages and keeps four of their items, so showBottomPanel can enable them
	 * only on the web page. This must run before initBottomPager, which puts these two views into
	 * the bottom pager.
	 */
	private void initMenuPanels() {
		bottomPanelTitle = (TextView) view.findViewById(R.id.bottom_panel_title);
		bottomPanelFooter = (TextView) view.findViewById(R.id.bottom_panel_footer);
		
		view_multiFunction = mInflater.inflate(R.layout.bottom_menu_page, null);
		
		multiFuncView = new BottomMenuView(this, view_multiFunction);
		multiFuncFirstItem = multiFuncView.getBackButton();
		multiFuncSecondItem = multiFuncView.getWindowsButton();
		multiFuncView.updateButtonStyles(activity);
		multiFuncView.updateNightModeButton(activity);
		
		view_toolbar = mInflater.inflate(R.layout.toolbar_menu_page, null);
		toolbarMenu = new ToolbarMenu(this,view_toolbar);
		// These two items belong to the toolbar menu page. showBottomPanel switches them on and
		// off together with the two multi-function items.
		addToShortcutText = toolbarMenu.getSourceView();
		removeFromShortcutText = toolbarMenu.getFindInPageView();
		toolbarMenu.applyTheme(activity);
	}
	
	/**
	 * Binds the remaining toolbar controls and sets up the bottom pager. The back, forward and
	 * refresh buttons were bound in initBottomBar, so this must run after it.
	 */
	private void initBottomPager() {
		label = (TextView) view.findViewById(R.id.home_bottom_divider);
		panelIcon = (ImageView) view.findViewById(R.id.bottom_tab_button);
		tvWindowPage = (TextView) view.findViewById(R.id.top_more_page_button);
		tvMultiFuncPage = (TextView) view.findViewById(R.id.top_small_page_button);
		ivLeft = (ImageView) view.findViewById(R.id.bottom_panel_left_arrow);
		ivRight = (ImageView) view.findViewById(R.id.bottom_panel_right_arrow);
		pager_Bottom = (ViewPager) view.findViewById(R.id.bottom_pager);
		ivWindow = (ImageView) view.findViewById(R.id.bottom_window_button);
		ivMenu = (ImageView) view.findViewById(R.id.top_menu_button);
		btnQuickGrab = (TextView) view.findViewById(R.id.bottom_host_button);
		btnBack.setOnClickListener(clickListener);
		btnForward.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		panelIcon.setOnClickListener(clickListener);
		tvWindowPage.setOnClickListener(clickListener);
		tvMultiFuncPage.setOnClickListener(clickListener);
		ivWindow.setOnClickListener(clickListener);
		ivMenu.setOnClickListener(clickListener);
		btnQuickGrab.setOnClickListener(clickListener);
		// Page 0 of the bottom pager is the multi-function menu and page 1 is the toolbar menu.
		// showBottomPanel always opens it on page 0.
		ArrayList<View> lv_views = new ArrayList<View>();
		lv_views.add(view_multiFunction);
		lv_views.add(view_toolbar);
		
		BannerPagerAdapter bottomPagerAdapter = new BannerPagerAdapter(lv_views);
		pager_Bottom.setAdapter(bottomPagerAdapter);
		bottomPagerAdapter.notifyDataSetChanged();
		pager_Bottom.setCurrentItem(0);
		pager_Bottom.setOnPageChangeListener(new TabPageChangeListener(this));	
	}
	
	private void registerActivityListener() {
		// Menu state changes reported by the activity reach this fragment through this callback.
		activity.setMenuStateCallback(new MainActivityCallback(this));
	}
	
	/**
	 * 语音输入
	 */
	final void startVoiceInput() {
		// 1.创建识别对话框
		RecognizerDialog rd = new RecognizerDialog(activity, null);
		// 2.设置听写参数

		rd.setParameter("domain", "iat");
		// Sets up a Mandarin dictation dialog with a 16000 Hz sample rate. A new dialog is built
		// on every call, and its results go to voiceListener.
		rd.setParameter("language", "zh_cn");
		rd.setParameter("accent", "mandarin");
		rd.setParameter("sample_rate", "16000");
		rd.setParameter("asr_ptt", "0");

		// 3.设置回调接口
		rd.setListener(voiceListener);
		// 4.显示dialog，接收语音输入
		rd.show();
	}

	/**
	 * Leaves quick-launch edit mode. It saves the grid's current order, restores the toolbars and
	 * button states, and anchors the content area and the divider label above the bottom toolbar
	 * again.
	 */
	final void resetLayout() {
		quickLaunchView.setCanCreateImage(false);
		// The order is saved before the adapter is reattached and refreshed, so the stored table
		// matches what the grid shows.
		copySitesToDao();
		quickLaunchView.setAdapter(quickLaunchAdapter);
		quickLaunchAdapter.setEditMode(false);
		quickLaunchAdapter.notifyDataSetChanged();
		bIsToolbarAnimEnabled = true;
		bIsBottomAnimEnabled = true;
		if (btnQuickGrab.getVisibility() == View.VISIBLE) {
			btnQuickGrab.setVisibility(View.GONE);
		}
		// The bottom toolbar comes back only when the title bar is showing, so in fullscreen,
		// where the title bar is gone, it stays hidden.
		if(bottom_toolbar.getVisibility() == View.GONE && rlTitleLayout.getVisibility() == View.VISIBLE){
			bottom_toolbar.setVisibility(View.VISIBLE);
		}
		singleWebLayout.setHeldSecondView(false);
		if(closeWindowView.getVisibility() ==View.VISIBLE){
			closeWindowView.setVisibility(View.GONE);
		}
		// Adds the ABOVE rule again for the content area and the label, which puts them back above
		// the bottom toolbar.
		RelativeLayout.LayoutParams params_content = (RelativeLayout.LayoutParams) siteContentView.getLayoutParams();
		params_content.addRule(RelativeLayout.ABOVE, R.id.bottom_toolbar);
		siteContentView.setLayoutParams(params_content);
		RelativeLayout.LayoutParams params_label = (RelativeLayout.LayoutParams) label.getLayoutParams();
		params_label.addRule(RelativeLayout.ABOVE, R.id.bottom_toolbar);
		label.setLayoutParams(params_label);
	}

	// 清空后按列表当前顺序重新保存快速启动网址
	private void copySitesToDao() {
		// If clear reports failure, nothing is inserted and the stored order stays as it was. Each
		// site is copied into a new Config carrying only its title (path), icon (name) and url
		// (description). An empty list leaves the table empty.
		boolean cleared = quickLaunchDao.clear();
		if (cleared) {
			int size = quickLaunchSitesList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Config config = new Config();
					config.setPath(quickLaunchSitesList.get(i).getPath());
					config.setName(quickLaunchSitesList.get(i).getName());
					config.setDescription(quickLaunchSitesList.get(i).getDescription());
					quickLaunchDao.insert(config);
				}
			}
		}

	}

	/**
	 * Clicking a row in the window list goes to the listener that switches tabs.
	 */
	private void initWindowListListener(){
		windowListView.setOnItemClickListener(new TabSwitchItemClickListener(this));
	}
	
	private void initWindowTabControl(){
		// The same close-handler instance is given to both the list view and its adapter, so both
		// report to one place.
		WindowCloseListener itemControl = new WindowCloseListener(this);
		windowListView.setWebTabItemControll(itemControl);
		windowListAdapter.setListener(itemControl);
	}
	
	/**
	 * Appends a default title and icon. loadUrl(String, boolean) calls it after each new tab,
	 * which keeps the thumbnail count in step with the tab count.
	 */
	private void addBlankWindowItem(){
		Thumbnail thumbnail = new Thumbnail();
		thumbnail.setTitle(getString(R.string.app_name));
		thumbnail.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.window_icon_default));
		thumbnailList.add(thumbnail);
	}
	
	/**
	 * Sizes the window panel to its list. The adapter is notified first, so the height is measured
	 * from the current thumbnails.
	 */
	final void resizeWindowPanel(){
		windowListAdapter.notifyDataSetChanged();
		int listHeight = windowListView.fitHeightToContent(windowListView, activity);
		// The panel height is the list's fitted content height plus 60 dp, converted by
		// DensityUtils.dip2px, and the panel is pinned to the parent's bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight + DensityUtils.dip2px(activity, 60f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		windowPanel.setLayoutParams(params);
		
		// Scrolls to the newest window, which is the last thumbnail.
		windowListView.setSelection(windowListAdapter.getCount() - 1);
	}
	
	private void initPagerListener() {
		// Attached after all the init steps, so the setCurrentItem calls made during setup do not
		// reach this listener.
		singleWebLayout.setOnPageChangeListener(new ViewPagerSyncListener(this));
	}
	
	/**
	 * Puts the given web view into the container unless the container already shows the tab
	 * manager's current web view. Callers pass getCurrentWebView(), so a call for the view already
	 * showing changes nothing.
	 */
	synchronized void showWebViewInContainer(CustomWebView webView){
		if(webContainer.getChildCount() >= 1)
		{
			CustomWebView tmp = (CustomWebView) webContainer.getChildAt(0);
			// The child is cast to CustomWebView, so the container must hold only tab web views.
			if(!(tabManager.isCurrentWebView(tmp)))
			{	
				webContainer.removeAllViews();
				// A View can have only one parent, and adding one that still has a parent throws
				// IllegalStateException. So the view is detached from its old parent first.
				if(webView.getParent() !=null){
					ViewGroup parentLayout = (ViewGroup) webView.getParent();
					parentLayout.removeView(webView);
				}
				webContainer.addView(webView);
			}
		}
		else
		{
			if(webView.getParent() !=null){
				ViewGroup parentLayout = (ViewGroup) webView.getParent();
				parentLayout.removeView(webView);
			}
			webContainer.addView(webView);
		}
	}
	
	// 新窗口沿用当前窗口的页面模式，当前为网页时沿用其之前的模式
	private void initWindowTabs(boolean keep,boolean visible){
		// Example: the current tab is in WebView mode and its last mode is WebSite, so the new tab
		// opens in WebSite mode. With no tabs yet it opens in QuickLaunch mode.
		TabMode tabMode = TabMode.QuickLaunch;
		if(tabManager.getTabs().size() > 0 )
		{
			if(tabManager.getCurrentTab().getMode()!= TabMode.WebView)
				tabMode= tabManager.getCurrentTab().getMode();
			else
				tabMode = tabManager.getCurrentTab().getLastMode();
		}
		// keep and visible are passed straight to the tab manager, which owns the new tab and
		// makes it current.
		tabManager.addTab(webEventListener,this,tabMode,keep,visible);
	}
	
	/**
	 * Updates the title bar, progress bar and back/forward/refresh buttons for main pager page 0,
	 * 1 or 2, then records that page's mode in the current tab for updateTabSelection to read. Any
	 * other index does nothing.
	 */
	void selectPage(int pageIndex) {
		switch(pageIndex){
			case 0:
				if(tabLayout.getVisibility() ==View.GONE){
					tabLayout.setVisibility(View.VISIBLE);
				}
				
				if(settings.isNightMode()){
					btnLeftTabView.setBackgroundResource(2130837521);
					btnRightTabView.setBackgroundResource(2130837523);
				}
				else{
					btnLeftTabView.setBackgroundResource(2130837520);
					btnRightTabView.setBackgroundResource(2130837522);
				}
				// In fullscreen, the toolbars are updated only while the bottom toolbar is
				// showing. setToolbarVisible calls selectPage again when it shows the toolbars, so
				// the state is brought up to date then.
				if(!settings.isFullscreen()){
					if(progressBar.getVisibility() == View.VISIBLE){
						progressBar.setVisibility(View.GONE);
					}
					setSearchMode(0);
					// Page 0 is the first page, so back is disabled and forward is enabled.
					btnBack.setEnabled(false);
					btnForward.setEnabled(true);
					if(refreshButton.getVisibility() == View.VISIBLE){
						refreshButton.setVisibility(View.GONE);
						if(btnForward.getVisibility() == View.GONE){
							btnForward.setVisibility(View.VISIBLE);
						}
					}
				}else{
					if(bottom_toolbar.getVisibility() == View.VISIBLE){
						if(progressBar.getVisibility() == View.VISIBLE){
							progressBar.setVisibility(View.GONE);
						}
						setSearchMode(0);
						btnBack.setEnabled(false);
						btnForward.setEnabled(true);
						if(refreshButton.getVisibility() == View.VISIBLE){
							refreshButton.setVisibility(View.GONE);
							if(btnForward.getVisibility() == View.GONE){
								btnForward.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// Written last in each case, so a later call to updateTabSelection returns to this
				// page.
				tabManager.getCurrentTab().setMode(TabMode.WebSite);
				break;
				
			case 1:
				if(tabLayout.getVisibility() == View.GONE)
					tabLayout.setVisibility(View.VISIBLE);
				if(settings.isNightMode()){
					btnLeftTabView.setBackgroundResource(2130837523);
					btnRightTabView.setBackgroundResource(2130837521);
				}
				else{
					btnLeftTabView.setBackgroundResource(2130837522);
					btnRightTabView.setBackgroundResource(2130837520);
				}
				if(!settings.isFullscreen()){
					if(progressBar.getVisibility() ==View.VISIBLE){
						progressBar.setVisibility(View.GONE);
					}
					setSearchMode(0);
					btnBack.setEnabled(true);
					// Forward is enabled only when the current tab has loaded, the same flag
					// updateWebContainerPage uses to decide whether page 2 exists.
					if(tabManager.getCurrentTab().getHasLoaded()){
						btnForward.setEnabled(true);
					}else{
						btnForward.setEnabled(false);
					}
					if(refreshButton.getVisibility() == View.VISIBLE){
						refreshButton.setVisibility(View.GONE);
						if(btnForward.getVisibility() == View.GONE){
							btnForward.setVisibility(View.VISIBLE);
						}
					}
				}else{
					if(bottom_toolbar.getVisibility() == View.VISIBLE){
						if(progressBar.getVisibility() ==View.VISIBLE){
							progressBar.setVisibility(View.GONE);
						}
						setSearchMode(0);
						btnBack.setEnabled(true);
						if(tabManager.getCurrentTab().getHasLoaded()){
							btnForward.setEnabled(true);
						}else{
							btnForward.setEnabled(false);
						}
						if(refreshButton.getVisibility() == View.VISIBLE){
							refreshButton.setVisibility(View.GONE);
							if(btnForward.getVisibility() == View.GONE){
								btnForward.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				tabManager.getCurrentTab().setMode(TabMode.QuickLaunch);
				break;
				
			case 2:
				// Page 2 hides the page indicator and shows the address bar in its idle mode
				// instead of the search bar.
				if(tabLayout.getVisibility() == View.VISIBLE)
					tabLayout.setVisibility(View.GONE);
				if(!settings.isFullscreen()){
					setUrlEditMode(0);
					if(searchBar.getVisibility() == View.VISIBLE){
						searchBar.setVisibility(View.GONE);
					}
					if(urlLayout.getVisibility() == View.GONE){
						urlLayout.setVisibility(View.VISIBLE);
					}

					btnBack.setEnabled(true);
					// Example: at progress 45 the progress bar shows and refresh takes forward's
					// place. At 100 both are hidden, forward returns, and it is enabled only if
					// the tab can go forward.
					if(tabManager.getProgress() <100)
					{
						if(progressBar.getVisibility() == View.GONE)
							progressBar.setVisibility(View.VISIBLE);
						if(refreshButton.getVisibility() ==View.GONE)
						{
							refreshButton.setVisibility(View.VISIBLE);
							if(btnForward.getVisibility() == View.VISIBLE){
								btnForward.setVisibility(View.GONE);
							}
						}
					}
					else
					{
						if(progressBar.getVisibility() == View.VISIBLE)
							progressBar.setVisibility(View.GONE);
						if(refreshButton.getVisibility() ==View.VISIBLE)
						{
							refreshButton.setVisibility(View.GONE);
							if(btnForward.getVisibility() ==View.GONE)
								btnForward.setVisibility(View.VISIBLE);
						}
						if(tabManager.canGoForward()){
							btnForward.setEnabled(true);
						}else{
							btnForward.setEnabled(false);
						}
					}
					
					
				}else{
					// Same steps as above, done only while the bottom toolbar is showing in
					// fullscreen.
					if(bottom_toolbar.getVisibility() == View.VISIBLE){
						setUrlEditMode(0);
						if(searchBar.getVisibility() == View.VISIBLE){
							searchBar.setVisibility(View.GONE);
						}
						if(urlLayout.getVisibility() == View.GONE){
							urlLayout.setVisibility(View.VISIBLE);
						}
	
						btnBack.setEnabled(true);
						if(tabManager.getProgress() <100)
						{
							if(progressBar.getVisibility() == View.GONE)
								progressBar.setVisibility(View.VISIBLE);
							if(refreshButton.getVisibility() ==View.GONE)
							{
								refreshButton.setVisibility(View.VISIBLE);
								if(btnForward.getVisibility() == View.VISIBLE){
									btnForward.setVisibility(View.GONE);
								}
							}
						}
						else
						{
							if(progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.GONE);
							if(refreshButton.getVisibility() ==View.VISIBLE)
							{
								refreshButton.setVisibility(View.GONE);
								if(btnForward.getVisibility() ==View.GONE)
									btnForward.setVisibility(View.VISIBLE);
							}
							if(tabManager.canGoForward()){
								btnForward.setEnabled(true);
							}else{
								btnForward.setEnabled(false);
							}
						}
					}
				}
				tabManager.getCurrentTab().setMode(TabMode.WebView);
				break;
		}
	}
	
	public CustomAutoCompleteTextView getSearchInput(){
		return etSearch;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent and kept in `view`. The init methods look up their children
		// only later, in onActivityCreated.
		view = inflater.inflate(R.layout.fragment_browser_home, null);
		return view;
	}

	// 接收其他页面返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. The request code decides whether the returned
		// address opens in the current tab, in a new window, or reloads the quick-launch grid.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {//判断请求是否成功
			switch (requestCode) {
			// A scan result always opens in a new window with keep set to true.
			case 100:
				String urlString = data.getStringExtra("scan_qrcode_result");
				loadUrl(urlString, true); // 载入扫描到的网址				
				break;
			case 200:
				int flag = data.getIntExtra("flag", 0); // 获取目标的Flag标志位
				// Flag 0 loads into the current tab. Flag 1 opens a new window with keep false,
				// and flag 2 opens one with keep true. Other flags are ignored.
				switch (flag) {
				case 0:
					loadUrl(data.getStringExtra("website")); // 加载目标网址
					break;
				case 1:
					loadUrl(data.getStringExtra("website"), false);
					break;
				case 2:
					loadUrl(data.getStringExtra("website"), true);
					break;

				default:
					break;
				}
				break;
			case 300:
				String website = data.getStringExtra("website");
				loadUrl(website, true);
				break;
			case 400:
				// Reloads the grid from the database with a new adapter, replacing whatever order
				// the old adapter held.
				quickLaunchSitesList.clear();
				quickLaunchSitesList.addAll(quickLaunchDao.getAll());
				quickLaunchAdapter = new ReorderAdapter(activity, quickLaunchSitesList);
				quickLaunchView.setAdapter(quickLaunchAdapter);
				quickLaunchAdapter.notifyDataSetChanged();
				
				break;
			case 600:
				// Opens a fixed page in a new window with keep set to true.
				loadUrl("http://m.example/", true);	
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Loads into the current tab. Without a network connection only the error dialog is shown and
	 * no state changes.
	 */
	public void loadUrl(String url) {

		if (!NetworkUtils.isNetworkAvailable(activity)) {
			DialogHelper.showNetworkErrorDialog(activity);
		} else {

			hasLoadedUrl = true;
			String webUrl = UrlUtil.normalizeUrl(activity, url);

			// prepareLoad is called before the load, and updateTabSelection then moves the main
			// pager to whatever mode the tab reports.
			tabManager.prepareLoad();
			tabManager.loadUrl(webUrl);
			updateTabSelection();
		}
	}
	
	public void loadUrl(String url,boolean keep){
		// The thumbnail count before adding is the index the new tab will have in the tab list.
		// Example: with 3 windows the new tab is at index 3.
		int size = thumbnailList.size();
		// 窗口数量上限为10
		if(size < 10){
			// The tab is added and shown before the network check, so a new blank window appears
			// even when loading fails.
			initWindowTabs(keep,false);
			showWebViewInContainer(tabManager.getCurrentWebView());
			if(!TextUtils.isEmpty(url)){
				if(!NetworkUtils.isNetworkAvailable(activity)){
					DialogHelper.showNetworkErrorDialog(activity);
				}else{
					String urlString = UrlUtil.normalizeUrl(activity, url);	
					// An empty URL skips this step and leaves the new window blank.
					tabManager.getTabs().get(size).loadUrl(urlString);
				}
			}		
			updateTabSelection();
			// The thumbnail is appended after the tab, so both lists grow by one together.
			addBlankWindowItem();
			windowListAdapter.notifyDataSetChanged();
		}else{
			// At 10 windows no tab is created. The counter is still refreshed and the panel is
			// still hidden below.
			ToastUtil.makeToast(activity, "新建窗口已达到极限", Toast.LENGTH_SHORT).show();
		}
		tvWindow.setText("" + thumbnailList.size());
		// Closes the window panel with animation whether or not a window was added.
		hideWindowPanel(true);
	}

	/**
	 * hide set to true hides the title bar and bottom toolbar and shows the exit-fullscreen
	 * button. false reverses this. Each direction acts only when the title bar is not already in
	 * that state, so repeated calls do nothing.
	 */
	public void setToolbarVisible(boolean hide, boolean animate) {
		if (hide) {
			if (rlTitleLayout.getVisibility() == View.VISIBLE) {
				if (animate) {
					rlTitleLayout.startAnimation(AnimationPresets.getInstance().topOut);
				}
				rlTitleLayout.setVisibility(View.GONE);
				if (animate) {
					bottom_toolbar.startAnimation(AnimationPresets.getInstance().bottomOut);
				}
				bottom_toolbar.setVisibility(View.GONE);
				btnExitFullscreen.setVisibility(View.VISIBLE);
			}
		} else {
			if (rlTitleLayout.getVisibility() == View.GONE) {
				if (animate) {
					rlTitleLayout.startAnimation(AnimationPresets.getInstance().topIn);
				}
				rlTitleLayout.setVisibility(View.VISIBLE);

				// The title bar always animates when animate is true. The bottom toolbar animates
				// only if resetLayout has enabled it.
				if (animate && bIsToolbarAnimEnabled) {
					bottom_toolbar.startAnimation(AnimationPresets.getInstance().bottomIn);
				}
				bottom_toolbar.setVisibility(View.VISIBLE);

				btnExitFullscreen.setVisibility(View.GONE);

				// Re-applies the page state that selectPage skipped while the bottom toolbar was
				// hidden in fullscreen.
				selectPage(singleWebLayout.getCurrentItem());

			}
		}
	}
	

	/**
	 * Shows the search bar in place of the address bar. Mode 0 is idle: text, focus and keyboard
	 * are cleared. Mode 1 is editing. Other values only swap the bars.
	 */
	public void setSearchMode(int mode) {
		if(searchBar.getVisibility() ==View.GONE){
			searchBar.setVisibility(View.VISIBLE);
		}
		if(urlLayout.getVisibility() ==View.VISIBLE){
			urlLayout.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
		if(mode ==0){
			// The logo's visibility marks which button set is showing, so the logo, the search
			// button and the scan icon are switched together only when the logo is hidden.
			if(ivSearchLogo.getVisibility() ==View.GONE){
				ivSearchLogo.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.GONE);
				backIcon.setVisibility(View.VISIBLE);
			}
			if(btnSearchClear.getVisibility() ==View.VISIBLE){
				btnSearchClear.setVisibility(View.GONE);
			}
			if(btnSearchVoice.getVisibility() ==View.VISIBLE){
				btnSearchVoice.setVisibility(View.GONE);
			}
			layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.scan_button);
			layoutParams.leftMargin = DensityUtils.dip2px(activity, 0);
			textLayout.setLayoutParams(layoutParams);
			// The text is cleared before focus is dropped, so leaving idle mode always starts from
			// an empty field.
			etSearch.setText("");
			etSearch.clearFocus();
			SystemUtil.hideKeyboard(activity);
		}
		else if(mode == 1){
			// In edit mode the field sits left of the search/cancel button with a 10 dp left
			// margin.
			if(ivSearchLogo.getVisibility() ==View.VISIBLE){
				ivSearchLogo.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
				backIcon.setVisibility(View.GONE);
			}
			layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.top_search_button);
			layoutParams.leftMargin = DensityUtils.dip2px(activity, 10);
			textLayout.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) etSearch.getLayoutParams();
			// Text is trimmed before the check. Example: "  " counts as empty, which shows the
			// voice button and the cancel label. "abc" shows the clear button and the search
			// label.
			if(etSearch.getText().toString().trim().length() > 0){
				if(btnSearchClear.getVisibility() ==View.GONE){
					btnSearchClear.setVisibility(View.VISIBLE);
				}
				if(btnSearchVoice.getVisibility() ==View.VISIBLE){
					btnSearchVoice.setVisibility(View.GONE);
				}
				layoutParams2.addRule(RelativeLayout.LEFT_OF,R.id.search_clear_button);
				etSearch.setLayoutParams(layoutParams2);
				btnSearch.setText("搜索");
			}else{
				if(btnSearchClear.getVisibility() ==View.VISIBLE){
					btnSearchClear.setVisibility(View.GONE);
				}
				if(btnSearchVoice.getVisibility() ==View.GONE){
					btnSearchVoice.setVisibility(View.VISIBLE);
				}
				layoutParams2.addRule(RelativeLayout.LEFT_OF,R.id.bottom_voice_button);
				etSearch.setLayoutParams(layoutParams2);
				btnSearch.setText("取消");
			}
		}
	}


	/**
	 * The mask is hidden on every call. The panel icon and title bar colours are restored only if
	 * the panel was visible.
	 */
	public void hideBottomPanel(boolean animate) {
		if (maskView.getVisibility() == View.VISIBLE) {
			maskView.setVisibility(View.GONE);
		}
		if (ll_Pager.getVisibility() == View.VISIBLE) {
			if(settings.isNightMode()){
				panelIcon.setImageResource(R.drawable.panel_icon_night);
				rlTitleLayout.setBackgroundResource(R.color.title_bar_bg_night);
			}else{
				panelIcon.setImageResource(R.drawable.panel_icon);
				rlTitleLayout.setBackgroundResource(R.color.title_bar_bg);
			}
			if (animate) {
				ll_Pager.startAnimation(AnimationPresets.getInstance().bottomOut);
			}
			ll_Pager.setVisibility(View.GONE);
		}
	}

	public void showBottomPanel(boolean animate) {
		// The window panel is closed first without animation, so only one panel is open at a time.
		hideWindowPanel(false);
		if (maskView.getVisibility() == View.GONE) {
			maskView.setVisibility(View.VISIBLE);
		}
		if (ll_Pager.getVisibility() == View.GONE) {
			if(settings.isNightMode()){
				panelIcon.setImageResource(2130837810);
				ll_Pager.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_night));
				tvWindowPage.setTextColor(Color.rgb(83, 98, 112));
				tvMultiFuncPage.setTextColor(getResources().getColor(R.color.dialog_night_font_color));
				if(activity.orientation == Configuration.ORIENTATION_PORTRAIT){
					ivLeft.setImageResource(2130837578);
					ivRight.setImageResource(2130837578);
				}else{
					ivLeft.setImageResource(2130837576);
					ivRight.setImageResource(2130837576);
				}
				bottomPanelTitle.setBackgroundColor(getResources().getColor(R.color.divider_night));
				bottomPanelFooter.setBackgroundColor(getResources().getColor(R.color.divider_night));
			}else{
				panelIcon.setImageResource(2130837809);
				ll_Pager.setBackgroundColor(Color.argb(238, 255, 255, 255));
				tvWindowPage.setTextColor(getResources().getColor(R.color.panel_tab_text));
				tvMultiFuncPage.setTextColor(getResources().getColor(R.color.panel_tab_text_selected));
				if(activity.orientation == Configuration.ORIENTATION_PORTRAIT){
					ivLeft.setImageResource(2130837577);
					ivRight.setImageResource(2130837577);
				}else{
					ivLeft.setImageResource(2130837575);
					ivRight.setImageResource(2130837575);
				}
				bottomPanelTitle.setBackgroundColor(getResources().getColor(R.color.panel_bar_bg));
				bottomPanelFooter.setBackgroundColor(getResources().getColor(R.color.panel_footer_bg));
			}
			if (animate) {
				ll_Pager.startAnimation(AnimationPresets.getInstance().bottomIn);
			}
			ll_Pager.setVisibility(View.VISIBLE);
			// Each time the panel opens it starts on the multi-function page. Its four items are
			// enabled only when the main pager is past index 1, that is, on the web page.
			pager_Bottom.setCurrentItem(0);
			// 只有网页页面才可使用这些菜单项
			if(singleWebLayout.getCurrentItem() > 1){
				multiFuncFirstItem.setEnabled(true);
				multiFuncSecondItem.setEnabled(true);
				addToShortcutText.setEnabled(true);
				removeFromShortcutText.setEnabled(true);
			}else{
				multiFuncFirstItem.setEnabled(false);
				multiFuncSecondItem.setEnabled(false);
				addToShortcutText.setEnabled(false);
				removeFromShortcutText.setEnabled(false);
			}
			multiFuncView.updateButtonStyles(activity);
			toolbarMenu.applyTheme(activity);
		}
	}

	/**
	 * Shows the address bar in place of the search bar. Mode 0 shows the page title, or the URL
	 * when the title is empty. Mode 1 puts the raw URL in for editing. Other values only swap the
	 * bars.
	 */
	public void setUrlEditMode(int mode) {
		if(urlLayout.getVisibility() ==View.GONE){
			urlLayout.setVisibility(View.VISIBLE);
		}
		if(searchBar.getVisibility() ==View.VISIBLE){
			searchBar.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout_address.getLayoutParams();
		if(mode ==0){
			if(btnAddressUrl.getVisibility() == View.VISIBLE){
				btnAddressUrl.setVisibility(View.GONE);
			}
			if(btnUrlBack.getVisibility() ==View.GONE){
				btnUrlBack.setVisibility(View.VISIBLE);
			}
			layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.url_scan_button);
			textLayout_address.setLayoutParams(layoutParams);
			if(btnUrlVoice.getVisibility() ==View.GONE){
				btnUrlVoice.setVisibility(View.VISIBLE);
			}
			if(btnUrlClear.getVisibility() ==View.VISIBLE){
				btnUrlClear.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) etUrl.getLayoutParams();
			layoutParams2.addRule(RelativeLayout.LEFT_OF,R.id.url_voice_button);
			etUrl.setLayoutParams(layoutParams2);
			// Example: a tab with an empty title shows its URL here. A titled tab shows its title.
			if(TextUtils.isEmpty(tabManager.getTitle())){
				etUrl.setText(tabManager.getUrl());
			}else{
				etUrl.setText(tabManager.getTitle());
			}
			etUrl.clearFocus();
			SystemUtil.hideKeyboard(activity);
		}else if(mode ==1){
			if(btnAddressUrl.getVisibility() == View.GONE){
				btnAddressUrl.setVisibility(View.VISIBLE);
			}
			if(btnUrlBack.getVisibility() ==View.VISIBLE){
				btnUrlBack.setVisibility(View.GONE);
			}
			layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.top_edit_button);
			textLayout_address.setLayoutParams(layoutParams);
			// The URL is set before the emptiness check below, so the buttons follow the URL
			// rather than text the user typed earlier.
			etUrl.setText(tabManager.getUrl());
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) etUrl.getLayoutParams();
			// Non-blank text shows the clear button and the "进入" label. Blank text shows the voice
			// button and the "取消" label.
			if(etUrl.getText().toString().trim().length() > 0){
				if(btnUrlVoice.getVisibility() ==View.VISIBLE){
					btnUrlVoice.setVisibility(View.GONE);
				}
				if(btnUrlClear.getVisibility() ==View.GONE){
					btnUrlClear.setVisibility(View.VISIBLE);
				}
				layoutParams2.addRule(RelativeLayout.LEFT_OF,R.id.top_clear_button);
				etUrl.setLayoutParams(layoutParams2);
				btnAddressUrl.setText("进入");
			}else{
				if(btnUrlVoice.getVisibility() ==View.GONE){
					btnUrlVoice.setVisibility(View.VISIBLE);
				}
				if(btnUrlClear.getVisibility() ==View.VISIBLE){
					btnUrlClear.setVisibility(View.GONE);
				}
				layoutParams2.addRule(RelativeLayout.LEFT_OF,R.id.url_voice_button);
				etUrl.setLayoutParams(layoutParams2);
				btnAddressUrl.setText("取消");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Everything below depends on the host being a MainActivity. The cast fails for any other
		// activity.
		activity = (MainActivity) getActivity();
		mInflater = LayoutInflater.from(activity);
		settings = AppConfig.getInstance(activity);

		databaseHelper  = AppDatabaseHelper.getInstance(activity);
		searchHistoryDao = new SearchHistoryDao(databaseHelper);

		quickLaunchDao = new QuickLaunchDao(databaseHelper);

		// The tab manager is shared, not owned by this fragment. onDestroy still destroys and
		// clears its tabs.
		tabManager = WindowTabManager.getInstance(activity);

		powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// Held only while the current tab asks to keep the screen on; onPause() releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MainActivity");

		mRoot = (RelativeLayout) view.findViewById(R.id.home_root);

		// Order matters. The search and address bars come first, then the three page views, then
		// the bottom bar that assembles the pager, then the menus and bottom pager, and the
		// listeners last.
		initSearchBar();
		initUrlBar();
		initWebsitesPage();
		initQuickLaunchPage();
		initWindowPage();
		initBottomBar();
		initMenuPanels();
		initBottomPager();
		registerActivityListener();
		initPagerListener();
		initWindowListListener();
		initWindowTabControl();
		// Fullscreen is applied without animation once every view exists.
		if (settings.isFullscreen()) {
			setToolbarVisible(true, false);
		}
		// Runs last because it touches views from every step above, including the quick-launch
		// adapter and the websites web view.
		applyTheme();
	}

	/**
	 * Like hideBottomPanel: the mask is always hidden, and the window counter, icon and title bar
	 * background are restored only if the panel was open.
	 */
	public void hideWindowPanel(boolean animate) {
		if (maskView.getVisibility() == View.VISIBLE) {
			maskView.setVisibility(View.GONE);
		}
		// The night and day branches set the same views, so switching themes while the panel is
		// hidden leaves nothing out.
		if (windowPanel.getVisibility() == View.VISIBLE) {
			if(settings.isNightMode()){
				tvWindow.setTextColor(getResources().getColor(R.color.dialog_night_font_color));
				ivWindow.setImageResource(2130837812);
				rlTitleLayout.setBackgroundResource(2131099691);
			}else{
				tvWindow.setTextColor(getResources().getColor(R.color.window_label_text));
				ivWindow.setImageResource(2130837811);
				rlTitleLayout.setBackgroundResource(2131099678);
			}
			if (animate) {
				windowPanel.startAnimation(AnimationPresets.getInstance().bottomOut);
			}
			windowPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the bottom panel first without animation, then themes, sizes and reveals the window
	 * panel if it is hidden.
	 */
	public void showWindowPanel(boolean animate) {
		hideBottomPanel(false);
		if (maskView.getVisibility() == View.GONE) {
			maskView.setVisibility(View.VISIBLE);
		}
		if (windowPanel.getVisibility() == View.GONE) {
			if(settings.isNightMode()){
				tvWindow.setTextColor(Color.rgb(13, 133, 216));
				ivWindow.setImageResource(2130837814);
				btnNewTab.setBackgroundResource(2130837534);
				btnNewTab.setTextColor(getResources().getColor(R.color.dialog_night_font_color));
				windowPanel.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_night));
				windowTitle.setBackgroundColor(getResources().getColor(R.color.divider_night));
				windowFooter.setBackgroundColor(getResources().getColor(R.color.divider_night));
			}else{
				tvWindow.setTextColor(Color.rgb(0, 119, 219));
				ivWindow.setImageResource(2130837813);
				btnNewTab.setBackgroundResource(2130837533);
				btnNewTab.setTextColor(Color.rgb(136,136,136));
				windowPanel.setBackgroundColor(Color.argb(238, 255, 255, 255));
				windowTitle.setBackgroundColor(getResources().getColor(R.color.panel_footer_bg));
				windowFooter.setBackgroundColor(getResources().getColor(R.color.panel_bar_bg));
			}
			// Sized before it is made visible, so it appears at the height of the current
			// thumbnail list.
			resizeWindowPanel();
			if (animate) {
				windowPanel.startAnimation(AnimationPresets.getInstance().bottomIn);
			}
			windowPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Re-acquires the wake lock only when the current tab keeps the screen on and the lock is not
	 * already held. Tabs are resumed only after onPause() paused them, since only onPause() sets
	 * shouldResumeLoading.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if ((tabManager.getCurrentTab() != null) && (tabManager.getCurrentTab().isKeepScreenOn()) && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		if (shouldResumeLoading) {
			shouldResumeLoading = false;
			if(tabManager.getTabs().size() >0)
			{
				for(WindowTab wintab :tabManager.getTabs()){
					wintab.resumeTimers();
					wintab.onResume();
				}
			}
		}
	}
	
	/**
	 * Releases the wake lock and pauses every tab, marking them for onResume() to resume.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		shouldResumeLoading = true;
		for (WindowTab wintab : tabManager.getTabs()) {
			wintab.onPause();
			wintab.pauseTimers();
		}
	}

	/**
	 * Clears cache, form data, passwords and cookies as the settings ask, destroys every tab,
	 * empties the shared tab list, and saves the page to reopen.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// 按设置清除浏览数据
		if(settings.isClearCacheAfterQuit()) {
			// The cache, files directory and the two named WebView databases are removed only when
			// clearing on quit is enabled.
			for (WindowTab wintab : tabManager.getTabs()) {
				wintab.clearCache(true);
			}
			StorageUtil.deleteRecursively(activity.getCacheDir());
			StorageUtil.deleteRecursively(activity.getFilesDir());
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		}
		WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(activity);
		if(!settings.isSaveFormData() && webViewDatabase.hasFormData()) {
			webViewDatabase.clearFormData();
		}
		// If either kind of saved credential exists, both kinds are cleared.
		if(!settings.isSavePassword() && (webViewDatabase.hasHttpAuthUsernamePassword() || webViewDatabase.hasUsernamePassword())) {

			webViewDatabase.clearUsernamePassword();
			webViewDatabase.clearHttpAuthUsernamePassword();
		}
		if(!settings.isAllowCookie()) {
			CookieManager.getInstance().removeAllCookie();
		}

		// Drops the web container page so `pages` is back to its two fixed pages.
		if (pages.size() > 2){
			pages.remove(2);
		}
		for (WindowTab wintab : tabManager.getTabs()) {
			wintab.destroy();
		}
		thumbnailList.clear();
		// Emptying the shared tab list means the next onActivityCreated finds no tabs, so its
		// first tab opens in QuickLaunch mode.
		tabManager.getTabs().clear();
		// 记住当前页，网页页面按快速启动页记录
		if(singleWebLayout !=null){
			// Example: index 2 is saved as 1, so initWindowListAdapter, which restores only 0 or
			// 1, reopens the quick-launch grid.
			int i = singleWebLayout.getCurrentItem();
			if (i > 1) {
				i = 1;
			}
			settings.setLastShowPage(i);
		}
	}

    /**
     * Applies night or day colours and images to every bar and button, refreshes the quick-launch
     * grid, reloads the websites page and re-themes each tab.
     */
    public void applyTheme() {
        if (settings.isNightMode()) {
        	mRoot.setBackgroundColor(getResources().getColor(R.color.dialog_night_background));
    		rlTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_night));
    		ivSearchLogo.setImageResource(2130837643);
    		btnSearch.setTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		backIcon.setImageResource(2130837775);
    		textLayout.setBackgroundResource(2130837615);
    		btnSearchClear.setImageResource(2130837773);
    		btnSearchVoice.setImageResource(2130837777);
    		etSearch.setCompoundDrawablesWithIntrinsicBounds(2130837672, 0, 0, 0);
    		etSearch.setTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		etSearch.setHintTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		btnAddressUrl.setTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		btnUrlBack.setImageResource(2130837775);
    		textLayout_address.setBackgroundResource(2130837615);
    		btnUrlClear.setImageResource(2130837773);
    		btnUrlVoice.setImageResource(2130837777);
    		etUrl.setTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		etUrl.setHintTextColor(getResources().getColor(R.color.dialog_night_textbar_text));
    		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.web_progress_night));
    		divider.setBackgroundColor(getResources().getColor(R.color.divider_night));
    		bottom_toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_night));
    		btnBack.setImageResource(2130837530);
    		btnForward.setImageResource(2130837528);
    		refreshButton.setImageResource(2130837532);
    		panelIcon.setImageResource(2130837808);
    		tvWindow.setTextColor(getResources().getColor(R.color.dialog_night_font_color));
    		ivWindow.setImageResource(2130837812);
    		ivMenu.setImageResource(2130837526);
    		btnQuickGrab.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_night));
    		btnQuickGrab.setTextColor(getResources().getColor(R.color.dialog_night_font_color));
    		label.setBackgroundColor(getResources().getColor(R.color.divider_night));
    		
    		// The indicator backgrounds are set only for pages 0 and 1. On page 2 the indicator is
    		// hidden by selectPage.
    		int item = singleWebLayout.getCurrentItem();
    		if(item ==0) {
    			btnLeftTabView.setBackgroundResource(2130837521);
				btnRightTabView.setBackgroundResource(2130837523);
    		}
    		else if(item ==1) {
    			btnLeftTabView.setBackgroundResource(2130837523);
				btnRightTabView.setBackgroundResource(2130837521);
    		}
    		
    		quickLaunchAdapter.notifyDataSetChanged();
    		// The websites page is reloaded so its content picks up the new theme.
    		webView.reload();
    		for (WindowTab wintab : tabManager.getTabs()) {
    			wintab.applyTheme();
			}
    		
        } else {
            mRoot.setBackgroundResource(2130837638);
            rlTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
    		ivSearchLogo.setImageResource(2130837642);
    		btnSearch.setTextColor(getResources().getColor(R.color.title_text));
    		backIcon.setImageResource(2130837774);
    		textLayout.setBackgroundResource(2130837614);
    		btnSearchClear.setImageResource(2130837772);
    		btnSearchVoice.setImageResource(2130837776);
    		etSearch.setCompoundDrawablesWithIntrinsicBounds(2130837671, 0, 0, 0);
    		etSearch.setTextColor(getResources().getColor(R.color.title_text));
    		etSearch.setHintTextColor(getResources().getColor(R.color.title_text));
    		btnAddressUrl.setTextColor(getResources().getColor(R.color.title_text));
    		btnUrlBack.setImageResource(2130837774);
    		textLayout_address.setBackgroundResource(2130837614);
    		btnUrlClear.setImageResource(2130837772);
    		btnUrlVoice.setImageResource(2130837776);
    		etUrl.setTextColor(getResources().getColor(R.color.title_text));
    		etUrl.setHintTextColor(getResources().getColor(R.color.title_text));
    		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.web_progress));
    		divider.setBackgroundColor(getResources().getColor(R.color.panel_footer_bg));
    		bottom_toolbar.setBackgroundColor(getResources().getColor(R.color.bottom_toolbar_bg));
    		btnBack.setImageResource(2130837529);
    		btnForward.setImageResource(2130837527);
    		refreshButton.setImageResource(2130837531);
    		panelIcon.setImageResource(2130837807);
    		tvWindow.setTextColor(getResources().getColor(R.color.window_count_text));
    		ivWindow.setImageResource(2130837811);
    		ivMenu.setImageResource(2130837525);
    		btnQuickGrab.setBackgroundColor(getResources().getColor(R.color.bottom_toolbar_bg));
    		btnQuickGrab.setTextColor(Color.WHITE);
    		label.setBackgroundColor(getResources().getColor(R.color.panel_footer_bg));
    		
    		int item = singleWebLayout.getCurrentItem();
    		if(item ==0) {
    			btnLeftTabView.setBackgroundResource(2130837520);
				btnRightTabView.setBackgroundResource(2130837522);
    		}
    		else if(item ==1) {
    			btnLeftTabView.setBackgroundResource(2130837522);
				btnRightTabView.setBackgroundResource(2130837520);
    		}
    		
    		quickLaunchAdapter.notifyDataSetChanged();
    		webView.reload();
    		for (WindowTab wintab : tabManager.getTabs()) {
    			wintab.applyTheme();
			}
        }
    }
	
	/**
	 * 根据当前窗口的模式切换到对应页面
	 */
	public void updateTabSelection(){
		// Picks the main pager page from the current tab's mode. updateWebContainerPage runs first
		// so page 2 exists before the pager moves to it.
		TabMode mode = tabManager.getCurrentTab().getMode();
		if (mode ==TabMode.WebSite){
			updateWebContainerPage();
			// Moving a ViewPager to the item it already shows fires no page-selected event, so in
			// that case selectPage is called directly. Otherwise the change is left to the pager
			// and its listener.
			if(singleWebLayout.getCurrentItem() == 0){
				selectPage(0);
			}else{
				singleWebLayout.setCurrentItem(0);
			}
		}
		else if(mode ==TabMode.QuickLaunch){
			updateWebContainerPage();
			if(singleWebLayout.getCurrentItem() == 1){
				selectPage(1);
			}else{
				singleWebLayout.setCurrentItem(1);
			}
		}
		else if(mode == TabMode.WebView){
			updateWebContainerPage();
			if(singleWebLayout.getCurrentItem() ==2){
				selectPage(2);
			}else{
				singleWebLayout.setCurrentItem(2);
			}
		}
	}
	
	/**
	 * 增加或移除第三页面
	 */
	public void updateWebContainerPage(){
		// Page 2 is present only while the current tab has loaded. Removing the page and adding it
		// both notify the adapter.
		if(!(tabManager.getCurrentTab().getHasLoaded()))
		{
			if(pages.contains(webContainer))
			{
				pages.remove(webContainer);
				pager_adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// The page is added only when exactly two pages exist, so the web container never
			// appears twice. The current web view is placed in it before it becomes a page.
			if(pages.size()==2)
			{
				showWebViewInContainer(tabManager.getCurrentWebView());
				pages.add(webContainer);
				pager_adapter.notifyDataSetChanged();
			}
		}
	}

	public CustomViewPager getMainPager(){
		return singleWebLayout;
	}
}
