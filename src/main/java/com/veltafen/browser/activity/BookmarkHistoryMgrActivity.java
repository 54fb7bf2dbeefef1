/*
 * Manages bookmarks and browsing history on two ViewPager pages. Bookmarks come from BookmarkDao,
 * and history comes from WebHistoryDao split into today, yesterday and older groups. Opening an
 * entry sets a result Intent with "website" and a "flag" (0 bookmark, 1 history, 2 recent) and
 * then finishes. When the launch action equals QuickLaunchListActivity's simple name, the tab
 * labels are hidden, long-press menus are not wired and the start page comes from an extra.
 * onActivityResult imports bookmarks from a file path, and night mode adds a dimming overlay
 * window that onDestroy removes.
 */
package com.veltafen.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BannerPagerAdapter;
import com.veltafen.browser.adapter.BookmarkExpandableAdapter;
import com.veltafen.browser.adapter.BookmarkListAdapter;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.BookmarkDao;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.database.WebHistoryDao;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.BookmarkXmlHelper;
import com.veltafen.dialog.DensityUtils;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 书签、历史记录管理页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class BookmarkHistoryMgrActivity extends Activity {

	private LinearLayout tabBarLayout;
	TextView bookmarkTab;
	TextView historyTab;
	private TextView exportTab;
	Intent launchIntent; // 启动Activity的Intent对象
	// 数据库辅助对象
	private AppDatabaseHelper dbHelper;
	/**
	 * All three DAOs wrap the same helper instance obtained in onCreate.
	 */
	BookmarkDao bookmarkDao;
	WebHistoryDao historyDao;
	QuickLaunchDao searchDao;
	/**
	 * One callback object, set on both the bookmark and the history adapter by
	 * setAdapterCallbacks.
	 */
	FavoriteActionCallback listener;
	private AppConfig themeSettings;
	private WindowManager windowManager;
	/**
	 * Created and attached only in night mode; onDestroy removes it when it is non-null.
	 */
	private TextView overlayView;
	private RelativeLayout rootLayout;
	private RelativeLayout toolbarLayout;
	private TextView bookmarkButton;
	private TextView historyButton;
	ImageView cursorImage;
	/**
	 * Set in initCursor from the screen width and the cursor bitmap width; see the worked example
	 * there.
	 */
	int cursorOffset = 0; // 游标偏移量
	int cursorSpacing = 0; // 两个游标之间的偏移量
	/**
	 * Pixel width of the decoded cursor bitmap for the current theme.
	 */
	private int cursorWidth = 0;
	private TextView titleText;
	private TextView headerDivider;
	ViewPager viewPager;
	private BannerPagerAdapter pagerAdapter; // ViewPager适配器
	int pageIndex = 0; // 选项卡标识，0：书签，1：历史记录
	private ArrayList<View> pageViews = new ArrayList<View>(); // 选项卡列表
	private LayoutInflater inflater;

	// Tab 1 书签选项卡控件
	private View bookmarkPage; // 第一个选项卡视图：书签
	ImageView emptyBookmarkImage;
	ListView bookmarkListView;
	BookmarkListAdapter bookmarkAdapter;
	/**
	 * Shared with bookmarkAdapter; it is refilled and appended in place so the adapter keeps
	 * seeing the same list object.
	 */
	ArrayList<Record> bookmarks = new ArrayList<Record>();

	// Tab 2 历史选项卡控件
	private View historyPage; // 第二个选项卡视图：历史记录
	ImageView emptyHistoryImage;
	ExpandableListView historyListView;
	BookmarkExpandableAdapter historyAdapter;
	/**
	 * Labels indexed the same way as historyGroups: 0 today, 1 yesterday, 2 everything older.
	 */
	String[] dateGroups = new String[]{"今天", "昨天", "往前"};
	/**
	 * Built in initHistoryPage in label order; clearHistory empties each inner list in place.
	 */
	ArrayList<ArrayList<Session>> historyGroups = new ArrayList<ArrayList<Session>>();

	/**
	 * Stays null until onCreate; because equals is called on quickLaunchName, a null action simply
	 * counts as not quick-launch mode.
	 */
	String action = null;
	String quickLaunchName = QuickLaunchListActivity.class.getSimpleName();

	/**
	 * 为每个书签ListItem创建一个上下文菜单PopupWindow对象
	 */
	PopupWindow createBookmarkMenu(int index) {
		View menuView = inflater.inflate(R.layout.context_menu_bookmark_item, null);
		TextView openItem = (TextView) menuView.findViewById(R.id.menu_open);
		TextView copyItem = (TextView) menuView.findViewById(R.id.menu_copy);
		TextView actionItem = (TextView) menuView.findViewById(R.id.menu_share);
		TextView deleteItem = (TextView) menuView.findViewById(R.id.menu_delete);

		// 120 by 155 dp, converted to pixels, with four items; each listener gets this activity,
		// the menu and the row index.
		PopupWindow menu = new PopupWindow(menuView, DensityUtils.dip2px(this, (float) 120), DensityUtils.dip2px(this, (float) 155));

		OnClickListener listener4Open = new OpenBookmarkListener(this, menu, index);
		openItem.setOnClickListener(listener4Open);
		OnClickListener listener4Copy = new BookmarkOpenKeepListener(this, menu, index);
		copyItem.setOnClickListener(listener4Copy);
		OnClickListener listener4Share = new BookmarkEditListener(this, menu, index);
		actionItem.setOnClickListener(listener4Share);
		OnClickListener listener4Delete = new DeleteBookmarkListener(this, menu, index);
		deleteItem.setOnClickListener(listener4Delete);

		menu.setAnimationStyle(R.style.popwin_anim_style2);
		// The background drawable is set alongside focusable and outside-touchable because on
		// older platform versions a PopupWindow only dismisses on outside touches or the back key
		// when it has a background.
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.update();

		return menu;
	}

	/**
	 * 为每个历史ListItem创建一个上下文菜单PopupWindow对象
	 */
	PopupWindow createHistoryMenu(int childPositon, int groupPosition) {
		View menuView = inflater.inflate(R.layout.context_menu_history_item, null);
		TextView openItem = (TextView) menuView.findViewById(R.id.history_menu_open);
		TextView copyItem = (TextView) menuView.findViewById(R.id.history_menu_share);
		TextView deleteItem = (TextView) menuView.findViewById(R.id.history_menu_delete);

		// Three items in 120 by 120 dp. The listeners take group then child, the reverse of this
		// method's own parameter order.
		PopupWindow menu = new PopupWindow(menuView, DensityUtils.dip2px(this, (float) 120), DensityUtils.dip2px(this, (float) 120));

		OnClickListener listener4Open = new HistoryOpenListener(this, menu, groupPosition, childPositon);
		openItem.setOnClickListener(listener4Open);
		OnClickListener listener4Copy = new HistoryOpenKeepListener(this, menu, groupPosition, childPositon);
		copyItem.setOnClickListener(listener4Copy);
		OnClickListener listener4Delete = new HistoryDeleteListener(this, menu, groupPosition, childPositon);
		deleteItem.setOnClickListener(listener4Delete);

		menu.setAnimationStyle(R.style.popwin_anim_style2);
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.update();

		return menu;
	}

	/**
	 * 初始化程序界面中的所有控件
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.bookmark_root_layout);
		toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
		bookmarkButton = (TextView) findViewById(R.id.bookmark_tab_button);
		historyButton = (TextView) findViewById(R.id.history_tab_button);
		cursorImage = (ImageView) findViewById(R.id.cursor_image);

		tabBarLayout = (LinearLayout) findViewById(R.id.tabBar);
		bookmarkTab = (TextView) findViewById(R.id.bookmark_tab);
		historyTab = (TextView) findViewById(R.id.history_tab);
		exportTab = (TextView) findViewById(R.id.export_bookmarks_tab);
		// 添加ViewPager控件
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		titleText = (TextView) findViewById(R.id.title);
		headerDivider = (TextView) findViewById(R.id.divider_header);
	}

	/**
	 * 选定一项书签，用浏览器打开指定网页
	 * <p>
	 */
	void returnBookmarkResult(final String fav_content) {
		// With no network the dialog appears and the page stays open; otherwise the URL goes back
		// with flag 0 and the page finishes.
		if (!NetworkUtils.isNetworkAvailable(this))
			DialogHelper.showNetworkErrorDialog(this);
		else {
			Intent result = new Intent();
			result.putExtra("website", fav_content);
			result.putExtra("flag", 0);
			setResult(RESULT_OK, result);
			finish();
			overridePendingTransition(R.anim.activity_slide_from_right_to_left_enter, R.anim.activity_slide_from_right_to_left_exit);
		}
	}

	/**
	 * 在对话框中浏览网页
	 * <p>
	 */
	void showWebDialog(final String fav_content, final String fav_summary) {
		// 对话框
		final Dialog dialog = new Dialog(BookmarkHistoryMgrActivity.this, R.style.Dialog_variablebright);
		// Back and outside taps cannot dismiss the dialog, so closing goes through the save and
		// cancel listeners or the key listener.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(BookmarkHistoryMgrActivity.this);
		// 自定义视图
		View v = inflater.inflate(R.layout.webview_dialog, null);
		LinearLayout mainlayout = (LinearLayout) v.findViewById(R.id.ll_webBitmap_layout);
		TextView web_title = (TextView) v.findViewById(R.id.web_title);
		TextView divider1 = (TextView) v.findViewById(R.id.webview_divider_header);
		WebView webView = (WebView) v.findViewById(R.id.webBitmap);
		ProgressBar progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
		TextView divider2 = (TextView) v.findViewById(R.id.divider_footer);
		TextView saveTextView = (TextView) v.findViewById(R.id.save);
		TextView cancelTextView = (TextView) v.findViewById(R.id.cancel);

		// Only night mode recolors the dialog; in day mode the inflated layout's colors stay.
		boolean isNightMode = AppConfig.getInstance(this).isNightMode();
		// 判断当前模式，根据不同模式设置不同的主题
		if (isNightMode) {
			mainlayout.setBackgroundColor(getResources().getColor(R.color.anti_spot));
			web_title.setBackgroundColor(getResources().getColor(R.color.ui_2_title_color));
			web_title.setTextColor(getResources().getColor(R.color.legibly_word_tarnish));
			divider1.setBackgroundColor(Color.argb(48, 170, 170, 170));
			divider2.setBackgroundColor(Color.argb(48, 170, 170, 170));
			saveTextView.setBackgroundResource(R.drawable.customdialog_night_button1);
			saveTextView.setTextColor(getResources().getColor(R.color.second_class_word_color));
			cancelTextView.setBackgroundResource(R.drawable.customdialog_night_button2);
			cancelTextView.setTextColor(getResources().getColor(R.color.second_class_word_color));
		}
		// JavaScript, pop-up windows and DOM storage are enabled before loadUrl so that the first
		// page load already has them.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The drawing cache is on before the view is handed to the save listener below.
		webView.setDrawingCacheEnabled(true);
		webView.buildDrawingCache();
		// The client is given the progress bar to control while the page loads.
		webView.setWebViewClient(new ProgressHidingWebViewClient(this, progressbar));
		webView.loadUrl(fav_content);

		// 保存对话框的内容
		saveTextView.setOnClickListener(new ScreenshotSaveListener(this, dialog, webView, fav_content, fav_summary));
		cancelTextView.setOnClickListener(new ScreenshotCancelListener(this, dialog, webView));
		// 对话框按键监听事件
		dialog.setOnKeyListener(new DialogKeyListener(this, webView));
		DialogHelper.showCenteredDialog(dialog, v, this);
	}

	/**
	 * 初始化游标并根据偏移量设置Cursor的位置
	 */
	private void initCursor() {
		// 获取Cursor宽度
		int screenWidth = DensityUtils.getScreenWidth(this);
		// The width comes from the bitmap matching the current theme, the same one applyTheme
		// later sets for night mode.
		if (themeSettings.isNightMode())
			cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_night).getWidth();
		else
			cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		// 计算游标偏移量
		cursorOffset = (screenWidth / 2 - cursorWidth) / 2;
		cursorSpacing = cursorOffset * 2 + cursorWidth;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0); // 设置图片的绘制位置
		// The matrix only affects drawing when the ImageView uses the MATRIX scale type.
		cursorImage.setImageMatrix(matrix);
	}

	/**
	 * 选定一项历史记录，用浏览器打开指定网页
	 * <p>
	 */
	final void returnHistoryResult(final String war_content) {
		// Same flow as the bookmark case, but with flag 1 so the caller can tell history from
		// bookmark.
		if (!NetworkUtils.isNetworkAvailable(this))
			DialogHelper.showNetworkErrorDialog(this);
		else {
			Intent result = new Intent();
			result.putExtra("website", war_content);
			result.putExtra("flag", 1);
			setResult(RESULT_OK, result);
			finish();
			overridePendingTransition(R.anim.activity_slide_from_right_to_left_enter, R.anim.activity_slide_from_right_to_left_exit);
		}
	}

	/**
	 * 初始化ViewPager和所有选项卡视图
	 */
	private void initViewPager() {
		// Both pages are inflated without a parent; their order in pageViews gives the ViewPager
		// indices that pageIndex uses, 0 bookmarks and 1 history.
		bookmarkPage = inflater.inflate(R.layout.tab1_bookmark, null);
		historyPage = inflater.inflate(R.layout.tab2_history, null);

		pageViews.clear(); // 在加载数据前将其清空
		// 将视图加入到pageViews中：书签、历史记录
		pageViews.add(bookmarkPage);
		pageViews.add(historyPage);
		pagerAdapter = new BannerPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 选定一项最近访问网站，用浏览器打开指定网页
	 * <p>
	 */
	final void returnRecentResult(final String fav_content) {
		// Same as the other result methods, with flag 2 for a recently visited site.
		if (!NetworkUtils.isNetworkAvailable(this))
			DialogHelper.showNetworkErrorDialog(this);
		else {
			Intent result = new Intent();
			result.putExtra("website", fav_content);
			result.putExtra("flag", 2);
			setResult(RESULT_OK, result);
			finish();
			overridePendingTransition(R.anim.activity_slide_from_right_to_left_enter, R.anim.activity_slide_from_right_to_left_exit);
		}
	}

	/**
	 * 填充或更新书签视图，根据是否有有效书签显示不同的内容
	 */
	private void initBookmarkPage() {
		// 设置控件
		emptyBookmarkImage = (ImageView) bookmarkPage.findViewById(R.id.iv_tab1);
		// These lookups need bookmarkPage, so initViewPager must run first.
		bookmarkListView = (ListView) bookmarkPage.findViewById(R.id.lv_tab1);
		// 从数据库中获取所有书签
		bookmarks.clear();
		// clear plus addAll keeps the same list object that the adapter and the import path use.
		bookmarks.addAll(bookmarkDao.getAll());
		// Runs after the list is filled, since visibility depends on its size.
		updateBookmarkVisibility();
		bookmarkAdapter = new BookmarkListAdapter(this, bookmarks);
		bookmarkListView.setAdapter(bookmarkAdapter);
		bookmarkListView.setOnItemClickListener(new BookmarkItemClickListener(this));
		// In quick-launch mode the list gets no long-press listener, so no context menu can open.
		if (launchIntent == null || !quickLaunchName.equals(action)) {
			// 书签列表项长按监听事件（弹出上下文菜单）
			bookmarkListView.setOnItemLongClickListener(new BookmarkItemLongClickListener(this));
		}
	}

	/**
	 * 根据是否有书签切换空提示图片和书签列表的显示
	 * <p>
	 */
	private void updateBookmarkVisibility() {
		// Visibility is only changed when it differs; an empty list shows the placeholder image
		// and hides the list.
		if (bookmarks.size() > 0) {
			if (emptyBookmarkImage.getVisibility() == View.VISIBLE)
				emptyBookmarkImage.setVisibility(View.GONE);
			if (bookmarkListView.getVisibility() == View.GONE)
				bookmarkListView.setVisibility(View.VISIBLE);
		} else {
			if (emptyBookmarkImage.getVisibility() == View.GONE)
				emptyBookmarkImage.setVisibility(View.VISIBLE);
			if (bookmarkListView.getVisibility() == View.VISIBLE)
				bookmarkListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充或更新历史视图，根据是否有历史记录显示不同的内容
	 */
	private void initHistoryPage() {
		// 设置控件
		emptyHistoryImage = (ImageView) historyPage.findViewById(R.id.iv_tab2);
		historyListView = (ExpandableListView) historyPage.findViewById(R.id.lv_tab2);

		// 获取当前日期所在毫秒时间戳
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long today = calendar.getTimeInMillis();
		// 从数据库中获取Today历史记录并初始化ExpandableListView
		String selection = " and visitTime>=" + today + " order by visitTime DESC";
		historyGroups.clear();
		historyGroups.add(historyDao.getAllWhere(selection));
		// 获取Today之前1天（也就是Yesterday）数据
		calendar.add(Calendar.DATE, -1);
		selection = " and visitTime>=" + calendar.getTimeInMillis();
		selection += (" and visitTime<" + today + " order by visitTime DESC");
		historyGroups.add(historyDao.getAllWhere(selection));
		// 获取Yesterday之前的历史记录（之前所有的）
		selection = " and visitTime<" + calendar.getTimeInMillis() + " order by visitTime DESC";
		historyGroups.add(historyDao.getAllWhere(selection));

		// 初始化历史Adapter
		historyAdapter = new BookmarkExpandableAdapter(this, dateGroups, historyGroups);
		historyListView.setAdapter(historyAdapter);
		// 判断历史是否有效
		int index = 0;
		boolean haveRecord = false;
		for (int i = 0, length = historyGroups.size(); i < length; i++) {
			if (historyGroups.get(i).size() > 0) {
				haveRecord = true;
				index = i;// 获取第一个非空分组索引
				break;
			}
		}
		if (haveRecord) {
			emptyHistoryImage.setVisibility(View.GONE);
			historyListView.setVisibility(View.VISIBLE);
			historyListView.expandGroup(index);// 这里分组的索引当作组的ID，从0开始的
		} else {
			emptyHistoryImage.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);
		}

		// 设置一组监听器
		historyListView.setOnGroupExpandListener(new HistoryGroupExpandListener(this));
		historyListView.setOnGroupClickListener(new HistoryGroupClickListener(this));
		historyListView.setOnChildClickListener(new HistoryItemClickListener(this));
		// As with bookmarks, long-press is wired only outside quick-launch mode.
		if (launchIntent == null || !quickLaunchName.equals(action)) {
			historyListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		}
	}

	/**
	 * 判断当前模式，根据不同模式设置不同的主题
	 */
	private void applyTheme() {
		// Every view touched here must already exist: emptyBookmarkImage, bookmarkListView and the
		// history views are found only in the init page methods.
		if (themeSettings.isNightMode()) {
			// 夜间模式
			rootLayout.setBackgroundColor(getResources().getColor(R.color.anti_spot));
			toolbarLayout.setBackgroundColor(getResources().getColor(R.color.font_black));
			bookmarkButton.setTextColor(getResources().getColor(R.color.legibly_word_tarnish));
			historyButton.setTextColor(getResources().getColor(R.color.legibly_word_tarnish));
			// Swaps in the night cursor, whose width initCursor already used when it computed the
			// offset.
			cursorImage.setImageResource(R.drawable.cursor_night);
			titleText.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			headerDivider.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			tabBarLayout.setBackgroundColor(getResources().getColor(R.color.theme_title_night_background));
			emptyBookmarkImage.setImageResource(R.drawable.book_pic_icon_night);
			emptyHistoryImage.setImageResource(R.drawable.record_pic_icon_night);
			bookmarkListView.setDivider(getResources().getDrawable(R.drawable.listview_night_list_divider));
			bookmarkListView.setDividerHeight(1);
			historyListView.setDivider(getResources().getDrawable(R.drawable.listview_night_list_divider));
			historyListView.setChildDivider(getResources().getDrawable(R.drawable.listview_night_list_divider));
			historyListView.setDividerHeight(1);
			bookmarkTab.setTextColor(getResources().getColor(R.color.second_class_word_color));
			historyTab.setTextColor(getResources().getColor(R.color.second_class_word_color));
			exportTab.setTextColor(getResources().getColor(R.color.second_class_word_color));

			// A full-screen overlay that takes no focus or touches; any attached copy is removed
			// first because the same view cannot be added twice.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

			if (overlayView == null)
				overlayView = new TextView(this);
			overlayView.setBackgroundColor(0x50000000);

			if (overlayView.getParent() != null)
				windowManager.removeView(overlayView);
			windowManager.addView(overlayView, layoutParams);
		}
	}

	/**
	 * 为书签和历史Adapter设置同一个回调
	 * <p>
	 */
	private void setAdapterCallbacks() {
		// Both adapters must already exist, so this runs after initBookmarkPage and
		// initHistoryPage.
		listener = new QuickLaunchAddListener(this);
		bookmarkAdapter.setCallback(listener);
		historyAdapter.setCallback(listener);
	}

	/**
	 * 为所有控件设置监听事件
	 */
	private void setListeners() {
		// The tab and page listeners are field initializers that run when the object is built,
		// before onCreate, so they are non-null here.
		bookmarkButton.setOnClickListener(tabClickListener);
		historyButton.setOnClickListener(tabClickListener);
		// 选项卡切换监听
		viewPager.setOnPageChangeListener(pageChangeListener);
		bookmarkTab.setOnClickListener(tabClickListener);
		historyTab.setOnClickListener(tabClickListener);
		exportTab.setOnClickListener(tabClickListener);
	}

	/**
	 * 清空所有历史记录
	 */
	final void clearHistory() {
		// The inner lists are cleared in place because the adapter holds them; the database is
		// cleared after the adapter has been notified.
		for (ArrayList<Session> records : historyGroups)
			records.clear(); // 清空内存中的Record
		historyAdapter.notifyDataSetChanged();
		historyDao.clear();
		// 显示空记录提示，隐藏分组视图
		emptyHistoryImage.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.GONE);
	}

	/**
	 * 返回结果与请求码必须一致
	 * <p>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; its Intent carries the file path under
		// "filePath".
		if (resultCode == RESULT_OK && requestCode == 1) {
			String filePath = data.getStringExtra("filePath");
			try {
				ArrayList<Record> records = BookmarkXmlHelper.readBookmarks(this, filePath);
				// 当前记录数
				int oldTotalRecord = bookmarks.size();
				if (records.size() > 0) {
					for (Record record : records) {
						// 记录不存在才添加
						if (!bookmarkDao.isBookmarked(record.getSummary()) && bookmarkDao.addBookmark(record)) {
							bookmarks.add(record);
						}
					}
				}
				bookmarkAdapter.notifyDataSetChanged();
				updateBookmarkVisibility();
				int newAdded = bookmarks.size() - oldTotalRecord;
				ToastUtil.makeToast(this, "导入成功！新增" + newAdded + "个书签", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.makeToast(this, "导入失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.bookmark_main);
		MyApplication.getInstance().addActivity(this);
		// 获取启动Activity的Intent
		launchIntent = getIntent();
		// May be null; the equals checks against quickLaunchName handle that.
		action = launchIntent.getAction();
		// 获取数据库辅助对象，那么就可以操作数据库了
		dbHelper = AppDatabaseHelper.getInstance(this);
		// 获取各个表的Dao对象
		bookmarkDao = new BookmarkDao(dbHelper);
		historyDao = new WebHistoryDao(dbHelper);
		searchDao = new QuickLaunchDao(dbHelper);
		inflater = LayoutInflater.from(this); // 获取视图工厂
		// 设置程序主题
		themeSettings = AppConfig.getInstance(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		bindViews();
		// The order matters: pages before cursor and page filling, listeners after, and the theme
		// last, because it recolors views found while filling the pages.
		initViewPager(); // 初始化ViewPager选项卡
		initCursor(); // 计算游标映射长度
		initBookmarkPage(); // 填充书签视图
		initHistoryPage(); // 填充历史视图
		setListeners(); // 绑定监听事件

		// 从最近访问启动时隐藏书签和历史选项卡，须在初始化Tab相关视图后进行
		if (launchIntent != null && quickLaunchName.equals(action)) {
			bookmarkTab.setVisibility(View.GONE);
			historyTab.setVisibility(View.GONE);
			// The start page comes from the "setCurrentItem" extra, which defaults to 0, the
			// bookmark page.
			viewPager.setCurrentItem(launchIntent.getIntExtra("setCurrentItem", 0));
		} else
			// 默认选中书签选项
			viewPager.setCurrentItem(0);

		setAdapterCallbacks();
		applyTheme(); // 设置完Adapter后再初始化主题颜色
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only when night mode attached the overlay, so this undoes that addView.
		if (overlayView != null)
			windowManager.removeView(overlayView);
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation and consumes the key; no result is set, so the
		// caller gets the default result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.activity_slide_from_right_to_left_enter, R.anim.activity_slide_from_right_to_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// StatService.onPause here pairs with StatService.onResume in onResume.
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// Tab选项卡点击监听器
	private OnClickListener tabClickListener = new BookmarkTabClickListener(this);

	// 页面切换事件监听器
	private ViewPager.OnPageChangeListener pageChangeListener = new BookmarkPageChangeListener(this);

}
