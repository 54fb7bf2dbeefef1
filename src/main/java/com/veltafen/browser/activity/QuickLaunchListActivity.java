/*
 * Shows a grid of quick-launch website shortcuts grouped by category, built from the parallel name
 * and URL string arrays declared in this class. onCreate binds the views, fills the grid with the
 * hot-site list, builds a combined list from six hot entries plus every other category array,
 * applies the night theme, then wires listeners that are constructed with this activity. Each
 * shortcut is a Config whose path holds the display name, whose name holds an icon URL derived
 * from category and position, and whose description holds the site URL. In night mode a
 * translucent full-screen window overlay is added, which onDestroy removes; the back key returns
 * RESULT_OK and closes with a slide-down animation.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BookmarkAdapter;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * 极速收藏Activity
 */
public class QuickLaunchListActivity extends Activity {

    // ====== 各分类靠字符串数组 ======

    // 社区
    public static String[] communityNames = new String[]{"百度贴吧", "人人网", "开心网",
            "猫扑网", "QQ空间", "天涯", "腾讯微博", "新浪微博", "豆瓣", "知乎"};
    /**
     * Each ...Urls array pairs by index with the ...Names array above it. buildSiteList reads both
     * up to the names length, so a URL array shorter than its names array throws
     * ArrayIndexOutOfBoundsException, and reordering entries also changes which numbered icon each
     * site gets.
     */
    public static String[] communityUrls = new String[]{"http://tieba.baidu.com/",
            "http://mt.renren.com/", "http://3g.kaixin001.com/", "http://m.mop.com/",
            "http://qzone.qq.com/", "http://www.tianya.cn/m/", "http://t.qq.com/",
            "http://weibo.com/", "http://www.douban.com/", "http://www.zhihu.com/"};

    // 热门
    public static String[] hotSiteNames = new String[]{"淘宝", "腾讯", "优酷", "天涯", "搜狐",
            "手游之家", "京东", "谷歌", "百度", "网易", "豆瓣", "搜狗", "应用下载", "影视大全",
            "人人网", "QQ空间", "每日笑话", "起点网", "3G门户", "猫扑", "凤凰网", "天猫",
            "天极网", "彩票网", "搜狗小说", "性感美图", "资讯中心", "新浪网", "新浪微博", "热门小说"};
    /**
     * Positions here also fix icon numbers: index 5 gets icon 06, index 23 gets icon 24.
     * loadAllSites hard-codes six of these icon numbers, so inserting or removing an entry before
     * them desynchronises those hand-built entries from the generated ones.
     */
    public static String[] hotSiteUrls = new String[]{"http://m.taobao.com/",
            "http://info.3g.qq.com/", "http://www.youku.com/", "http://www.tianya.cn/m/",
            "http://m.sohu.com/", "http://m.gamehub.example/", "http://m.jd.com/",
            "http://www.google.com", "http://m.baidu.com/", "http://3g.163.com/touch/",
            "http://www.douban.com/", "http://m.sogou.com/", "http://mobile.baidu.com/",
            "http://www.dytt8.net/", "http://mt.renren.com/", "http://qzone.qq.com/",
            "http://day.2345.com/", "http://m.qidian.com/", "http://3g.cn/", "http://m.mop.com/",
            "http://i.ifeng.com/", "http://www.tmall.com/", "http://wap.yesky.com/",
            "http://h.lecai.com/", "http://k.sogou.com/", "http://latu.3g.cn/#206",
            "http://m.baidu.com/news", "http://sina.cn/", "http://weibo.com/",
            "http://m.baidu.com/book/tpl/rank"};

    // 笑话
    public static String[] jokeNames = new String[]{"暴走漫画", "糗事百科", "冷笑话", "新浪笑话",
            "快乐麻花", "开心驿站", "蛋花儿", "嘻嘻哈哈", "每日笑话", "捧腹网", "搜狐笑话", "轻松一刻"};
    public static String[] jokeUrls = new String[]{"http://m.baozoumanhua.com/",
            "http://www.qiushibaike.com/", "http://m.lengxiaohua.cn/",
            "http://joke.sina.cn/", "http://m.mahua.com/",
            "http://www.kaixinyizhan.com/", "http://danhuaer.com/",
            "http://wap.xxhh.com/", "http://day.2345.com/", "http://m.pengfu.com/",
            "http://m.club.sohu.com/joke/",
            "http://3g.163.com/ntes/special/00340D52/3gtouchlist.html?docid=A9O2HAB6jiying&title=%E8%BD%BB%E6%9D%BE%E4%B8%80%E5%88%BB"};

    // 生活
    public static String[] lifeNames = new String[]{"大众点评", "百度百科", "百合网", "安居客",
            "百度知道", "58同城", "赶集网", "百姓网", "易车网", "汽车之家", "QQ演出", "搜房网",
            "去哪儿", "携程网", "世纪佳缘", "三联生活", "艺龙", "中彩网", "智联招聘", "天气预报", "坐车网"};
    public static String[] lifeUrls = new String[]{"http://m.dianping.com/",
            "http://wapbaike.baidu.com/", "http://3g.baihe.com/",
            "http://m.anjuke.com/", "http://zhidao.baidu.com/",
            "http://m.58.com/", "http://3g.ganji.com/", "http://www.baixing.com/",
            "http://www.bitauto.com/ ", "http://m.autohome.com.cn/", "http://p.y.qq.com/",
            "http://m.fang.com/", "http://touch.qunar.com/", "http://m.ctrip.com/",
            "http://v.jiayuan.com/", "http://www.lifeweek.com.cn/", "http://m.elong.com/",
            "http://www.zhcw.com/", "http://m.zhaopin.com/",
            "http://weather.html5.qq.com/#S440100", "http://zuoche.com/touch/"};

    // 新闻
    public static String[] newsNames = new String[]{"网易", "人民网", "腾讯", "搜狐", "凤凰网",
            "和讯", "3G门户", "环球网", "参考消息", "中华网", "艾瑞网", "铁血网", "福布斯", "新华网",
            "虎扑", "新浪网", "西陆网", "中国新闻网", "新浪体育", "资讯中心"};
    public static String[] newsUrls = new String[]{"http://3g.163.com/touch/",
            "http://m.people.cn/", "http://info.3g.qq.com/", "http://m.sohu.com/",
            "http://i.ifeng.com/", "http://m.hexun.com/", "http://3g.cn/",
            "http://mt.huanqiu.com/", "http://m.cankaoxiaoxi.com/", "http://3g.china.com/",
            "http://m.iresearch.cn/", "http://m.tiexue.net/Touch/",
            "http://3g.forbeschina.com/", "http://m.news.cn/html/", "http://m.hupu.com/",
            "http://sina.cn/", "http://m.xilu.com/", "http://m.chinanews.com/",
            "http://sports.sina.cn/", "http://m.baidu.com/news"};

    // 小说
    public static String[] novelNames = new String[]{"凤鸣轩", "潇湘书院", "晋江文学", "起点网",
            "书旗网", "搜狗小说", "逐浪小说", "新浪读书", "纵横网", "言情小说", "宜搜小说",
            "热门小说", "精品小说"};
    public static String[] novelUrls = new String[]{"http://m.fmxxs.com/", "http://m.xxsy.net/",
            "http://m.jjwxc.net/", "http://m.qidian.com/",
            "http://t2.shuqi.com/", "http://k.sogou.com/",
            "http://m.zhulang.com/", "http://book.weibo.cn/",
            "http://m.zongheng.com/", "http://w.xs8.cn/", "http://book.easou.com/",
            "http://m.baidu.com/book/tpl/rank",
            "http://m.leidian.com/ebook/hotlist/?src=m_home"};

    // 购物
    public static String[] shoppingNames = new String[]{"淘宝网", "天猫", "京东网", "亚马逊",
            "当当网", "口袋网", "凡客诚品", "好乐买", "苏宁易购", "美团网", "美丽说", "麦包包",
            "糯米网", "拍拍网", "蘑菇街", "梦芭莎", "唯品会", "乐蜂网", "聚美优品", "1号店", "易迅"};
    public static String[] shoppingUrls = new String[]{"http://m.taobao.com/",
            "http://www.tmall.com/", "http://m.jd.com/", "http://www.amazon.cn/",
            "http://m.dangdang.com/", "http://m.koudai.com/", "http://m.vancl.com/",
            "http://www.okbuy.com/", "http://m.suning.com/", "http://i.meituan.com/",
            "http://m.meilishuo.com/", "http://m.mbaobao.com/", "http://m.nuomi.com/",
            "http://www.paipai.com/", "http://m.mogujie.com/", "http://t.moonbasa.com/",
            "http://ap.vip.com/", "http://m.lefeng.com/", "http://m.jumei.com",
            "http://m.yhd.com/", "http://m.51buy.com/t/"};

    // 科技
    public static String[] technologyNames = new String[]{"天极网", "爱范儿", "雷锋网", "果壳网",
            "36氪", "互联网的那点事", "cnBeta", "DoNews", "中关村"};
    public static String[] technologyUrls = new String[]{"http://wap.yesky.com/",
            "http://www.ifanr.com/", "http://www.leiphone.com/",
            "http://m.guokr.com/", "http://www.36kr.com/",
            "http://www.alibuybuy.com/", "http://m.cnbeta.com/",
            "http://3g.donews.com/", "http://m.zol.com.cn/"};

    // 视频
    public static String[] videoNames = new String[]{"腾讯视频", "爱奇艺", "乐视", "凤凰视频", "搜狐视频",
            "CCTV", "酷6", "六间房", "影视大全", "新浪视频", "优酷网", "直播吧", "M1905", "土豆网",
            "PPTV"};
    public static String[] videoUrls = new String[]{"http://m.v.qq.com/", "http://m.iqiyi.com/",
            "http://m.letv.com/", "http://tv.ifeng.com/",
            "http://tv.sohu.com/", "http://wap.cntv.cn/",
            "http://m.ku6.com/", "http://www.6.cn/",
            "http://www.dytt8.net/", "http://video.sina.cn/",
            "http://www.youku.com/", "http://m.zhibo8.cc/",
            "http://m.1905.com/", "http://www.tudou.com/",
            "http://m.pptv.com/"};

    // 图片
    public static String[] pictureNames = new String[]{"花瓣", "POCO", "易查", "腾讯悦图",
            "新浪美女", "儒豹图片", "性感美图", "美女私房照", "22MM", "4493美图",
            "相思美眉", "爱美女"};
    public static String[] pictureUrls = new String[]{"http://huaban.com/favorite/beauty/",
            "http://m.poco.cn/wo/tag_list.php?cat_id=1&tag=%C3%C0%C5%AE&is_vouch=1&is_goods=0&page=3&no_vouch=0&topic_nav=0",
            "http://mm.yicha.cn/sti2/static/index.html",
            "http://info.3g.qq.com/g/s?aid=image#home/channel=lady",
            "http://photo.sina.cn/?cate=girl&vt=4", "http://img.roboo.com/",
            "http://latu.3g.cn/#206", "http://m.mnsfz.com/", "http://m.22mm.cc/",
            "http://m.4493.com/", "http://m.jiuhon.com/",
            "http://beautie.uodoo.com/?uc_param_str=dnfrpfbivelasscpnt#!/photo"};
    // ====== 成员变量 ======

    // UI 组件
    private RelativeLayout headerLayout;
    /**
     * Package-private views and lists can be reached directly by the listener classes in this
     * package that bindListeners creates with this activity.
     */
    LinearLayout tabBarLayout;

    private TextView titleView;
    private ImageView titleIcon;
    RelativeLayout searchLayout;
    private TextView searchLabel;
    private RelativeLayout searchContainer;
    private ImageView searchIcon;
    EditText searchInput;
    TextView searchButton;

    LinearLayout contentLayout;
    ScrollView contentScroll;

    // 分类标签
    private RadioGroup tabGroup;
    /**
     * Eleven category radio buttons; initViews binds them and applyTheme recolours each one in
     * night mode.
     */
    private RadioButton tabRadio0;
    RadioButton tabRadio1;
    private RadioButton tabRadio2;
    private RadioButton tabRadio3;
    private RadioButton tabRadio4;
    private RadioButton tabRadio5;
    private RadioButton tabRadio6;
    private RadioButton tabRadio7;
    private RadioButton tabRadio8;
    private RadioButton tabRadio9;
    private RadioButton tabRadio10;

    GridView siteGrid;
    BookmarkAdapter siteAdapter;
    LinearLayout bottomBar;
    private TextView navItem0;
    private TextView navItem1;
    private TextView navItem2;
    private TextView navItem3;
    private ImageView navIcon0;
    private ImageView navIcon1;
    private ImageView navIcon2;
    private ImageView navIcon3;
    private AppDatabaseHelper dbHelper;
    QuickLaunchDao dataManager;
    ImageLoader imageLoader;
    /**
     * Its isNightMode result alone decides whether applyTheme recolours the screen and adds the
     * overlay.
     */
    private AppConfig themeManager;
    private WindowManager windowManager;
    /**
     * Created lazily on the first night-mode applyTheme and then kept; it stays null in day mode,
     * which is what onDestroy checks before removing it from the window.
     */
    private TextView overlayView;

    // 数据列表
    ArrayList hotSites = new ArrayList();
    /**
     * Filled by loadAllSites with six hot entries followed by every non-hot category, in a fixed
     * order.
     */
    ArrayList allSites = new ArrayList();
    /**
     * Never filled in this class; only declared with an empty list.
     */
    ArrayList pendingSites = new ArrayList();

    /**
     * Built during field initialisation, before onCreate, and the same instance is shared by every
     * clickable view in bindListeners.
     */
    private View.OnClickListener clickListener = new QuickLaunchClickListener(this);

    /**
     * Produces the first count shortcuts of one category by pairing siteNames[i], a generated icon
     * URL and siteUrls[i]. count must not exceed either array's length, and a count of 0 gives an
     * empty list. Note the field mapping: the display name goes into path, the icon URL into name
     * and the site URL into description.
     */
    public static ArrayList buildSiteList(int count, String category,
                                          String[] siteNames, String[] siteUrls) {
        ArrayList list = new ArrayList();
        // Icon URLs are generated by position, so entry i always gets icon number i + 1 in the
        // category folder.
        String[] imageUrls = buildImageUrls(count, category);
        for (int i = 0; i < count; i++) {
            Config site = new Config();
            site.setPath(siteNames[i]);
            site.setName(imageUrls[i]);
            site.setDescription(siteUrls[i]);
            list.add(site);
        }
        return list;
    }

    /**
     * Must run after setContentView, since every lookup needs the inflated layout, and before
     * applyTheme and bindListeners, which dereference these fields without null checks.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.title_bar);
        tabBarLayout = (LinearLayout) findViewById(R.id.tab_bar);
        titleView = (TextView) findViewById(R.id.title_text);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLabel = (TextView) findViewById(R.id.search_label);
        searchContainer = (RelativeLayout) findViewById(R.id.input_container);
        searchIcon = (ImageView) findViewById(R.id.input_icon);
        searchInput = (EditText) findViewById(R.id.input_url);
        searchButton = (TextView) findViewById(R.id.search_button);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        contentScroll = (ScrollView) findViewById(R.id.scroll_view);
        tabGroup = (RadioGroup) findViewById(R.id.rg);

        tabRadio0 = (RadioButton) findViewById(R.id.rg0);
        tabRadio1 = (RadioButton) findViewById(R.id.rg1);
        tabRadio2 = (RadioButton) findViewById(R.id.rg2);
        tabRadio3 = (RadioButton) findViewById(R.id.rg3);
        tabRadio4 = (RadioButton) findViewById(R.id.rg4);
        tabRadio5 = (RadioButton) findViewById(R.id.rg5);
        tabRadio6 = (RadioButton) findViewById(R.id.rg6);
        tabRadio7 = (RadioButton) findViewById(R.id.rg7);
        tabRadio8 = (RadioButton) findViewById(R.id.rg8);
        tabRadio9 = (RadioButton) findViewById(R.id.rg9);
        tabRadio10 = (RadioButton) findViewById(R.id.rg10);
        siteGrid = (GridView) findViewById(R.id.icon);

        // Clearing first keeps the hot list from doubling if this ever runs again on the same
        // instance.
        hotSites.clear();
        hotSites.addAll(buildSiteList(hotSiteNames.length, "hot",
                hotSiteNames, hotSiteUrls));
        // The grid starts on the hot category; the adapter is given hotSites itself, so later
        // changes to that list show after notifyDataSetChanged.
        siteAdapter = new BookmarkAdapter(this, hotSites);
        siteGrid.setAdapter(siteAdapter);
        siteAdapter.notifyDataSetChanged();

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        navItem0 = (TextView) findViewById(R.id.nav_item0);
        navItem1 = (TextView) findViewById(R.id.nav_item1);
        navItem2 = (TextView) findViewById(R.id.nav_item2);
        navItem3 = (TextView) findViewById(R.id.nav_item3);
        navIcon0 = (ImageView) findViewById(R.id.nav_icon0);
        navIcon1 = (ImageView) findViewById(R.id.nav_icon1);
        navIcon2 = (ImageView) findViewById(R.id.nav_icon2);
        navIcon3 = (ImageView) findViewById(R.id.nav_icon3);
    }

    /**
     * Builds count icon URLs of the form .../WebSitesInner/<category>/<NN>.png, each passed
     * through AppConfig.serverUrl. A count of 0 returns an empty array.
     */
    public static String[] buildImageUrls(int count, String category) {
        String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            int idx = i + 1;
            // Numbers are one-based and padded to two digits: i = 0 gives "01", i = 8 gives "09",
            // i = 9 gives "10". Past 99 they simply grow to three digits.
            String num = idx > 9 ? String.valueOf(idx) : "0" + idx;
            urls[i] = AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/" + category + "/"
                    + num + ".png");
        }
        return urls;
    }

    /**
     * Does nothing in day mode, leaving the layout's own colours in place. In night mode it
     * overrides header, search bar, tabs and bottom navigation colours and icons, then lays a
     * dimming view over the whole window.
     */
    private void applyTheme() {
        // 夜间模式：使用深色配色，并在窗口上覆盖一层半透明遮罩
        if (themeManager.isNightMode()) {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.night_navbar));
            tabBarLayout.setBackgroundColor(getResources().getColor(R.color.night_cell));
            titleView.setTextColor(getResources().getColor(R.color.night_reset_scancolor));
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.title_overflow_night, 0, 0, 0);
            titleIcon.setImageResource(R.drawable.hover_rightarrow);
            searchLayout.setBackgroundColor(getResources().getColor(R.color.night_cell));
            searchLabel.setTextColor(getResources().getColor(R.color.night_reset_scancolor));
            searchContainer.setBackgroundResource(R.drawable.url_bar_input_outline_night);
            searchIcon.setImageResource(R.drawable.input_search_night);
            searchInput.setTextColor(getResources().getColor(R.color.night_reset_scancolor));
            searchInput.setHintTextColor(getResources().getColor(R.color.night_reset_scancolor));
            searchButton.setBackgroundColor(getResources().getColor(R.color.night_search_btn));
            tabGroup.setBackgroundColor(getResources().getColor(R.color.night_tabbar));
            // One colour is shared by the category tabs and the four bottom navigation labels.
            int tabColor = getResources().getColor(R.color.night_tab_text);
            tabRadio0.setTextColor(tabColor);
            tabRadio1.setTextColor(tabColor);
            tabRadio2.setTextColor(tabColor);
            tabRadio3.setTextColor(tabColor);
            tabRadio4.setTextColor(tabColor);
            tabRadio5.setTextColor(tabColor);
            tabRadio6.setTextColor(tabColor);
            tabRadio7.setTextColor(tabColor);
            tabRadio8.setTextColor(tabColor);
            tabRadio9.setTextColor(tabColor);
            tabRadio10.setTextColor(tabColor);

            navItem0.setTextColor(tabColor);
            navItem1.setTextColor(tabColor);
            navItem2.setTextColor(tabColor);
            navItem3.setTextColor(tabColor);
            navItem0.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tab_borderline, 0, 0, 0);
            navItem1.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tab_borderline, 0, 0, 0);
            navItem2.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tab_borderline, 0, 0, 0);
            navItem3.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.tab_borderline, 0, 0, 0);
            navIcon0.setImageResource(R.drawable.jisu_item);
            navIcon1.setImageResource(R.drawable.jisu_item);
            navIcon2.setImageResource(R.drawable.jisu_item);
            navIcon3.setImageResource(R.drawable.jisu_item);
            // Full-screen, not focusable and not touchable, so the overlay only dims the screen
            // while taps and key input pass through to the activity below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            if (this.overlayView == null) {
                this.overlayView = new TextView(this);
            }

            // ARGB colour: black with alpha 0x50 out of 0xFF, giving a light translucent dimming.
            this.overlayView.setBackgroundColor(0x50000000);
            // WindowManager.addView rejects a view that is already attached, so an attached
            // overlay is removed first and then re-added with fresh parameters.
            if (this.overlayView.getParent() != null) {
                this.windowManager.removeView(this.overlayView);
            }
            this.windowManager.addView(this.overlayView, params);


        }
    }

    /**
     * Rebuilds the combined list from scratch on each call. The six hand-made entries use the same
     * icon numbers buildSiteList would give their positions in hotSiteNames (06 for index 5, 24
     * for index 23), so they match the hot grid's icons.
     */
    private void loadAllSites() {
        allSites.clear();

        Config site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/06.png"));
        site.setPath("手游之家");
        site.setDescription("http://m.gamehub.example/");
        allSites.add(site);

        site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/08.png"));
        site.setPath("谷歌");
        site.setDescription("http://www.google.com");
        allSites.add(site);

        site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/09.png"));
        site.setPath("百度");
        site.setDescription("http://m.baidu.com/");
        allSites.add(site);

        site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/12.png"));
        site.setPath("搜狗");
        site.setDescription("http://m.sogou.com/");
        allSites.add(site);

        site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/13.png"));
        site.setPath("应用下载");
        site.setDescription("http://mobile.baidu.com/");
        allSites.add(site);

        site = new Config();
        site.setName(AppConfig.serverUrl("http://site.gamehub.example/WebSitesInner/hot/24.png"));
        site.setPath("彩票网");
        site.setDescription("http://h.lecai.com/");
        allSites.add(site);

        // The categories follow in a fixed order: news, novel, joke, shopping, video, picture,
        // technology, life, community. Sites found in several categories appear once per category,
        // so duplicates are expected here.
        allSites.addAll(buildSiteList(newsNames.length, "news", newsNames, newsUrls));
        allSites.addAll(buildSiteList(novelNames.length, "novel", novelNames, novelUrls));
        allSites.addAll(buildSiteList(jokeNames.length, "joke", jokeNames, jokeUrls));
        allSites.addAll(buildSiteList(shoppingNames.length, "shopping", shoppingNames, shoppingUrls));
        allSites.addAll(buildSiteList(videoNames.length, "video", videoNames, videoUrls));
        allSites.addAll(buildSiteList(pictureNames.length, "picture", pictureNames, pictureUrls));
        allSites.addAll(buildSiteList(technologyNames.length, "technology", technologyNames, technologyUrls));
        allSites.addAll(buildSiteList(lifeNames.length, "life", lifeNames, lifeUrls));
        allSites.addAll(buildSiteList(communityNames.length, "community", communityNames, communityUrls));
    }

    /**
     * Must run after initViews; the search watcher, tab change listener and grid item listener
     * each get this activity, so they act on its fields rather than on copies.
     */
    private void bindListeners() {
        titleView.setOnClickListener(clickListener);
        titleIcon.setOnClickListener(clickListener);
        searchIcon.setOnClickListener(clickListener);
        searchLabel.setOnClickListener(clickListener);
        navItem0.setOnClickListener(clickListener);
        navItem1.setOnClickListener(clickListener);
        navItem2.setOnClickListener(clickListener);
        navItem3.setOnClickListener(clickListener);

        searchInput.addTextChangedListener(new QuickLaunchSearchWatcher(this));
        tabGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));
        siteGrid.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Order matters: services and the theme manager are fetched before initViews, views exist
     * before loadAllSites, applyTheme and bindListeners use them, and the activity is registered
     * with the application last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicklaunch_list_activity);

        imageLoader = ImageLoader.getInstance();
        dbHelper = AppDatabaseHelper.getInstance(this);
        // The DAO is built on the shared database helper instance obtained just above.
        dataManager = new QuickLaunchDao(dbHelper);
        themeManager = AppConfig.getInstance(this);
        // Kept for adding and removing the night-mode overlay, which lives in the window manager
        // rather than in the activity layout.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        initViews();

        loadAllSites();
        applyTheme();
        bindListeners();
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * An overlay added through the window manager is not removed with the activity's own views, so
     * it is taken out here whenever it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.overlayView != null) {
            this.windowManager.removeView(this.overlayView);
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Back always leaves this screen with RESULT_OK and an empty Intent, so a caller using
     * startActivityForResult sees success even though no data is attached. Every other key is
     * handled by the default Activity behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
            // Called right after finish so the slide-down animation replaces the default exit
            // transition.
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Pause and resume are both reported to StatService so it can pair them into page visit time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Matches StatService.onPause in onPause; the two calls belong together.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
