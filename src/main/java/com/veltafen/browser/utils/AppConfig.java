/*
 * Keeps the browser's user settings in the private SharedPreferences file named "config", behind
 * one shared instance that getInstance creates on first use. Each setting has a string key. A
 * getter supplies a default when the key is absent, and a setter writes and commits at once, so a
 * later getter in the process sees the new value. A getter and a setter of one setting must use
 * the same key string, which sometimes differs from the method names. The static searchEngineUrls
 * and serverUrl work without an instance.
 */
package com.veltafen.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	/**
	 * Guards creation in getInstance; the second null check inside it stops a thread that waited
	 * on the lock from replacing an instance another thread has just built.
	 */
	private static final Object lock = new Object();
	private static AppConfig instance = null;
	/**
	 * 内置搜索引擎
	 */
	public static final String[] searchEngineUrls = {"http://m.sm.cn/s?q=",// 神马
			"http://m.baidu.com/s?word=", // 百度
			"http://m.so.com/s?q=",// 奇虎360搜索
			"http://m.sogou.com/web/searchList.jsp?keyword=",// 搜狗
			"http://zhidao.baidu.com/search?lm=0&rn=10&pn=0&fr=search&ie=gbk&word="// 百度知道
	};
	/**
	 * The vendor address to call for url: url itself, unless the system property
	 * "veltafen.server" (such as http://127.0.0.1:8080) is set, which then replaces url's scheme
	 * and host. Every place that calls a vendor service reads its address through here.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("veltafen.server");
		return server == null ? url : server + url.substring(url.indexOf('/', 8));
	}
	private SharedPreferences prefs;
	private AppConfig(Context context) {
		// Only the preferences handle is kept, not the context; MODE_PRIVATE limits the file to
		// this app.
		this.prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

    //获取单例
	public static AppConfig getInstance(Context context) {
		// Only the first call's context builds the instance; later calls return that same object
		// and ignore their argument.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new AppConfig(context);
			}
		}
		return instance;
	}
    //上次显示的页面
	public int getLastShowPage() {
		// Defaults to 1 until setLastShowPage stores a value.
		return this.prefs.getInt("lastShowPage", 1);
	}
	public boolean shouldShowDefaultBrowserDialog() {
		// Shares the key "showSetDefaultBrowserDialog01" with setShowSetDefaultBrowserDialog, so
		// this stays true until that setter stores false.
		return this.prefs.getBoolean("showSetDefaultBrowserDialog01", true);
	}
    //夜间模式
	public boolean isNightMode() {
		// Reads the key that setNightModeEnabled writes; off when nothing is stored.
		return this.prefs.getBoolean("setNightMode", false);
	}
    //获取渠道号
	public String getChannel() {
		return this.prefs.getString("channel", "");
	}

    //设置默认搜索引擎
	public void setDefaultSearchEngine(int setDefaultSearchEngine) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("setDefaultSearchEngine", setDefaultSearchEngine);
		// commit writes to disk synchronously before it returns; its boolean success result is
		// dropped here and in every other setter in this class.
		editor.commit();
	}
	public void setShowStartActivity(long value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("showStartActivity", value);
		editor.commit();
	}
    //网站视图
	public void setUpdateWebSiteView(Long value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		// A null value throws NullPointerException when it is unboxed for putLong.
		editor.putLong("updateWebSiteView", value);
		editor.commit();
	}
    //下载
	public void setDownloadFileDefaultPath(String path) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("downloadFileDefaultPath", path);
		editor.commit();
	}
    //首次使用
	public void setFirstUse(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("firstUse02", value);
		editor.commit();
	}
	public boolean isFirstUse() {
		return this.prefs.getBoolean("firstUse02", true);
	}
	public String getDownloadFileDefaultPath(Context context) {
		// The fallback directory is looked up through AppDirectories on every call, even when a
		// path is stored, because Java evaluates the argument before getString runs.
		return this.prefs.getString("downloadFileDefaultPath", AppDirectories
				.getInstance(context).downloadDir);
	}
	public void setZoomMode(int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("setZoomMode", value);
		editor.commit();
	}

    //上次检查更新时间
	public void setLastCheckUpdate(long value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("lastCheckUpdate", value);
		editor.commit();
	}
    //设置通道
	public void setChannel(String channel) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("channel", channel);
		editor.commit();
	}
    //设置快捷
	public void setCreateShortCut(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("createShortCut", value);
		editor.commit();
	}
	public boolean isCreateShortCut() {
		return this.prefs.getBoolean("createShortCut", false);
	}
	public long getShowStartActivity() {
		// With nothing stored, the default is the current time, so the result follows the clock
		// until setShowStartActivity saves a value.
		return this.prefs.getLong("showStartActivity", System.currentTimeMillis());
	}
    //设置编码类型
	public void setEncodingType(int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("setEncodingType", value);
		editor.commit();
	}
    //设置更新
	public void setUpdateLater(long value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("updateLater", value);
		editor.commit();
	}
    //设置是否有新的更新
	public void setHasNewUpdate(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("hasNewUpdate", value);
		editor.commit();
	}
    //获取上次检查更新时间
	public long getLastCheckUpdate() {
		// Zero when no check has been recorded, which is earlier than any stored time.
		return this.prefs.getLong("lastCheckUpdate", 0L);
	}
    //用户代理
	public void setUserAgent(int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("setUA", value);
		editor.commit();
	}
    //设置是否首次展示更新
	public void setFirstShowUpdate(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		// The key is spelled "firstShowUpate", and isFirstShowUpdate reads the same spelling;
		// changing only one side breaks the pair and orphans stored values.
		editor.putBoolean("firstShowUpate", value);
		editor.commit();
	}
    //设置最新的展示页面
	public void setLastShowPage(int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("lastShowPage", value);
		editor.commit();
	}
    //设置第一次开始推送消息
	public void setFirstStartPushMessage(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("firstStartPushMessage", value);
		editor.commit();
	}
	public boolean isFirstShowUpdate() {
		return this.prefs.getBoolean("firstShowUpate", true);
	}
    //获取以后更新
	public Long getUpdateLater() {
		// Like getShowStartActivity, this falls back to the current time when nothing is stored,
		// and the long is boxed into a Long on return.
		return this.prefs.getLong("updateLater", System.currentTimeMillis());
	}
    //接收推送消息
	public void setReceivePushMessage(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("receivePushMessage", value);
		editor.commit();
	}
    //手势控制滑动菜单
	public void setScrollSlidingMenuByGesture(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("scrollSlidingMenuByGesture", value);
		editor.commit();
	}
	public boolean isFirstStartPushMessage() {
		return this.prefs.getBoolean("firstStartPushMessage", true);
	}
    //支持插件
	public void setSupportPlugin(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("supportPlugin", value);
		editor.commit();
	}
	public boolean isReceivePushMessage() {
		return this.prefs.getBoolean("receivePushMessage", false);
	}
    //支持JS
	public void setSupportJS(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("supportJS", value);
		editor.commit();
	}

	public boolean isScrollSlidingMenuByGesture() {
		return this.prefs.getBoolean("scrollSlidingMenuByGesture", true);
	}
    //默认引擎
	public int getDefaultSearchEngine() {
		// Defaults to 1 when no engine has been stored.
		return this.prefs.getInt("setDefaultSearchEngine", 1);
	}
    //广告过滤
	public void setADFilter(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("setADFilter", value);
		editor.commit();
	}
    //支持缓存
	public void setSupportCache(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("supportCache", value);
		editor.commit();
	}
	public boolean isSupportPlugin() {
		return this.prefs.getBoolean("supportPlugin", true);
	}
	public int getZoomMode() {
		return this.prefs.getInt("setZoomMode", 1);
	}

    //保存表单的数据
	public void setSaveFormData(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("saveFormData", value);
		editor.commit();
	}
	public int getEncodingType() {
		return this.prefs.getInt("setEncodingType", 0);
	}
    //保存密码
	public void setSavePassword(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("savePassword", value);
		editor.commit();
	}
    //允许Cookie
	public void setAllowCookie(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("allowCookie", value);
		editor.commit();
	}
	public boolean isSupportJS() {
		return this.prefs.getBoolean("supportJS", true);
	}
    //清理缓存退出
	public void setClearCacheAfterQuit(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("clearCacheAfterQuit", value);
		editor.commit();
	}
	public boolean isADFilter() {
		return this.prefs.getBoolean("setADFilter", true);
	}
    //根据wifi更新
	public void setAutoUpdateAtWifi(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("autoUpdateAtWifi", value);
		editor.commit();
	}
	public boolean isSupportCache() {
		return this.prefs.getBoolean("supportCache", false);
	}
    //全屏
	public void setFullscreen(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("setFullscreen", value);
		editor.commit();
	}
	public boolean isSaveFormData() {
		return this.prefs.getBoolean("saveFormData", true);
	}
    //隐性模式
	public void setIncognito(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		// Stored under "wuhen", the key that isIncognito also reads; ToolbarMenu flips it through
		// toggleIncognito.
		editor.putBoolean("wuhen", value);
		editor.commit();
	}
	public boolean isSavePassword() {
		return this.prefs.getBoolean("savePassword", true);
	}
    //设定默认浏览器
	public void setShowSetDefaultBrowserDialog(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("showSetDefaultBrowserDialog01", value);
		editor.commit();
	}
	public boolean isAllowCookie() {
		return this.prefs.getBoolean("allowCookie", true);
	}
    //夜晚模式
	public void setNightModeEnabled(boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("setNightMode", value);
		editor.commit();
	}
	public boolean isClearCacheAfterQuit() {
		return this.prefs.getBoolean("clearCacheAfterQuit", false);
	}
	public int getUserAgent() {
		// Defaults to 0 when nothing is stored under "setUA".
		return this.prefs.getInt("setUA", 0);
	}
	public boolean isAutoUpdateAtWifi() {
		return this.prefs.getBoolean("autoUpdateAtWifi", true);
	}
	public boolean isFullscreen() {
		return this.prefs.getBoolean("setFullscreen", false);
	}
	public boolean isIncognito() {
		return this.prefs.getBoolean("wuhen", false);
	}

    //获取文件下载最大任务
	public int getDownloadFileMaxTaskCount() {
		// Returns 128 unless a value is stored under "downloadFileMaxTaskCount".
		return this.prefs.getInt("downloadFileMaxTaskCount", 128);
	}

    //更新网页视图
	public Long getUpdateWebSiteView() {
		// Zero when nothing is stored; the long is boxed into a Long on return.
		return this.prefs.getLong("updateWebSiteView", 0L);
	}
}
