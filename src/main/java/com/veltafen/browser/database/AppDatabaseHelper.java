/*
 * Creates, seeds and migrates the app's SQLite database through a single shared SQLiteOpenHelper.
 * The default rows come from parallel arrays in the fields, and the build methods turn them into
 * ContentValues lists. onCreate builds five tables in one transaction and seeds four of them.
 * onUpgrade replays every migration step from the stored version onward, and several steps use
 * those same lists to restore default rows. Callers get the helper only through getInstance, so
 * every caller shares one helper and one database file.
 */
package com.veltafen.browser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltafen.browser.R;

import java.util.ArrayList;

/**
 * Each build method walks the indices of its names array and reads the matching icon, URL or game
 * arrays at the same index, so those arrays must be at least as long or an
 * ArrayIndexOutOfBoundsException is thrown; today they hold 11 quick launch, 30 search history, 3
 * bookmark and 7 game entries.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "appData.db";

	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 7;

	/**
	 * 现数据库实例
	 */
	private static AppDatabaseHelper instance;

	/**
	 * 数据库锁
	 */
	private static final Object LOCK = new Object();

	/**
	 * 创建游戏分组表语句
	 */
	private final String createGameGroupSql = "CREATE TABLE t_game_group("
		+ "_id integer primary key AUTOINCREMENT NOT NULL,"
		+ "gameCHname text not null default '',"
		+ "extendedColumn text not null default '',"
		+ "gameAliens text not null default '',"
		+ "gameType text not null default '',"
		+ "iconUrl text not null default '')";

	/**
	 * 创建快速启动页面默认数据表语句
	 */
	private final String createQuickLaunchSql = "CREATE TABLE t_quicklaunch("
		+ "_id integer primary key AUTOINCREMENT NOT NULL,"
		+ "webname text not null default '',"
		+ "webicon text not null default '',"
		+ "website text not null default '')";
	
	/**
	 * 创建书签数据表语句
	 */
	private final String createBookmarkSql = "CREATE TABLE t_bookmark("
		+ "_id integer primary key AUTOINCREMENT NOT NULL,"
		+ "webname text not null default '',"
		+ "webicon text not null default '',"
		+ "website text not null default '')";
	
	/**
	 * 创建网页浏览历史数据表语句
	 */
	private final String createWebHistorySql = "CREATE TABLE t_web_history("
		+ "_id integer primary key AUTOINCREMENT NOT NULL,"
		+ "webname text not null default '',"
		+ "webicon text not null default '',"
		+ "website text not null default '',"
		+ "visitTime text not null default '')";
	
	/**
	 * 创建网页搜索历史数据表语句
	 */
	private final String createSearchHistorySql = "CREATE TABLE t_search_history("
		+ "_id integer primary key AUTOINCREMENT NOT NULL,"
		+ "webname text not null default '',"
		+ "website text not null default '')";
	
	/**
	 * 快速启动页面默认webname字段值数组
	 */
	private final String[] quickLaunchNames = new String[] {"百度", "腾讯", "乐玩天地", "性感美图", "淘宝网", "优酷网", "轻松一刻", "天气预报", "精品小说", "糗事百科", "添加"};
	
	/**
	 * 快速启动页面默认webicon字段值数组 
	 */
	private final String[] quickLaunchIcons = new String[] {
			"drawable://" + R.drawable.baidu, 
			"drawable://" + R.drawable.tecent, 
			"drawable://" + R.drawable.shouyouzhijia, 
			"drawable://" + R.drawable.sexymeitu, 
			"drawable://" + R.drawable.taobao, 
			"drawable://" + R.drawable.youku, 
			"drawable://" + R.drawable.qingsongyike, 
			"drawable://" + R.drawable.tianqiyubao, 
			"drawable://" + R.drawable.jingpinxiaoshuo, 
			"drawable://" + R.drawable.qushibaike, 
			"drawable://" + R.drawable.add
	};
	
	/**
	 * 快速启动页面默认website字段值数组
	 */
	private final String[] quickLaunchUrls = new String[] {
			"http://m.baidu.com/", "http://info.3g.qq.com/", 
			"http://m.gamesite.example/","http://latu.3g.cn/#206", 
			"http://m.taobao.com/", "http://www.youku.com/", 
			"http://3g.163.com/ntes/special/00340D52/3gtouchlist.html?docid=A9O2HAB6jiying&title=%E8%BD%BB%E6%9D%BE%E4%B8%80%E5%88%BB", 
			"http://weather.html5.qq.com/#S440100", 
			"http://m.leidian.com/ebook/hotlist/?src=m_home", 
			"http://www.qiushibaike.com/", 
			"quicklaunchAdd"
	};
	
	/**
	 * 搜索历史记录表初始化网址名称
	 */
	private final String[] searchHistoryNames = new String[] {"百度网", "hao123网址大全", "天猫网", "腾讯网", "优酷网", "乐玩天地", "天涯社区", "猫扑网", "京东网", "天极网", "CSDN论坛", "搜狗视频", "谷歌网", "网易163", "3G门户", "起点网", "人民网", "虎扑网", "暴走漫画", "糗事百科", "土豆网", "爱奇艺", "赶集网", "智联招聘", "QQ空间", "淘宝网", "新浪微博", "搜狐网", "人人网", "搜狗搜索"};
	
	/**
	 * 搜索历史记录表初始化网址地址
	 */
	private final String[] searchHistoryUrls = new String[] {"http://m.baidu.com/", "http://m.hao123.com/", "http://www.tmall.com/", "http://info.3g.qq.com/", "http://www.youku.com/", "http://m.gamesite.example/", "http://www.tianya.cn/m/", "http://m.mop.com/", "http://m.jd.com/", "http://wap.yesky.com/", "http://www.csdn.net/", "http://v.sogou.com/", "http://www.google.com", "http://3g.163.com/touch/", "http://3g.cn/", "http://m.qidian.com/", "http://m.people.cn/", "http://m.hupu.com/", "http://m.baozoumanhua.com/", "http://www.qiushibaike.com/", "http://www.tudou.com/", "http://m.iqiyi.com/", "http://3g.ganji.com/", "http://m.zhaopin.com/", "http://qzone.qq.com/", "http://m.taobao.com/", "http://weibo.com/", "http://m.sohu.com/", "http://mt.renren.com/", "http://m.sogou.com/"};

	/**
	 * 书签默认书签名称
	 */
	private final String[] bookmarkNames = new String[] { "乐玩天地_手机网游第一门户", "手机网游排行榜", "手机网游开服表" };
	
	/**
	 * 书签默认图标地址
	 */
	private final String[] bookmarkIcons = new String[] { "drawable://" + R.drawable.logo, "drawable://" + R.drawable.logo, "drawable://" + R.drawable.logo };
	
	/**
	 * 书签默认网址
	 */
	private final String[] bookmarkUrls = new String[] { "http://m.gamesite.example/", "http://m.gamesite.example/rank/", "http://m.gamesite.example/kaifu/"};
	
	/**
	 * 游戏分组表初始化游戏名
	 */
	private final String[] gameNames = new String[] {"时空猎人","卧虎藏龙","风云天下","刀塔传奇","迷你西游","我是火影","武侠OL"};  
	
	/**
	 * 游戏分组表初始化拓展列
	 */
	private final String[] gameExtendedColumns = new String[] { "110","110","111","110","110","110","110" };  
	
	/**
	 * 游戏分组表初始化游戏别名
	 */
	private final String[] gameAliases = new String[] {"sklr","whcl","fytx","dtcq","minixiyou", "wshy", "wuxia"}; 
	
	/**
	 * 游戏分组表初始化游戏类型
	 */
	private final String[] gameTypes = new String[]{"动作 即时","角色 即时","策略 战争","卡牌 回合","卡牌 回合","卡牌 经营","角色 回合"}; 
	
	/**
	 * 游戏分组表初始化游戏图标地址
	 */
	private final String[] gameIconUrls = new String[] {
			"http://www.gamesite.example/download/logo1/sklr.gif",
			"http://www.gamesite.example/download/logo1/whcl.png",
			"http://www.gamesite.example/download/logo1/fytx.png",
			"http://www.gamesite.example/download/logo1/dtcq.png",
			"http://www.gamesite.example/download/logo1/minixiyou.png",
			"http://www.gamesite.example/download/logo1/wshy.jpg",
			"http://www.gamesite.example/download/logo1/wuxia.png"
	}; 

	/**
	 * 私有类构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private AppDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares DB_VERSION with the version stored in the file: a new file
		// runs onCreate, and a lower stored version runs onUpgrade; a file already at 7 matches no
		// case in onUpgrade, so raising the version needs a new case placed after case 6.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 获取数据库实例方法
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @return AppDatabaseHelper实例
	 */
	public static AppDatabaseHelper getInstance(Context context) {
		// The first call builds the helper from the context it is given; later calls return that
		// same object and ignore their argument.
		if (instance == null) {
			// The inner null check stops two threads that both saw null outside the lock from each
			// building a helper; the outer check skips locking once the instance exists.
			synchronized (LOCK) {
				if (instance == null) {
					instance = new AppDatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 建立快速启动ContentValues列表
	 *
	 * @return ContentValues列表
	 */
	private ArrayList<ContentValues> buildQuickLaunchValues() {
		int length = quickLaunchNames.length;
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();

		for (int i = 0; i < length; i++) {
			ContentValues values = new ContentValues();
			values.put("webname", quickLaunchNames[i]);
			values.put("webicon", quickLaunchIcons[i]);
			values.put("website", quickLaunchUrls[i]);

			valueList.add(values);
		}
		return valueList;
	}
	
	/**
	 * 构建搜索历史表初始数据ContentValues列表
	 * 
	 * @return ContentValues列表
	 */
	private ArrayList<ContentValues> buildSearchHistoryValues() {
		// Rows carry only webname and website because t_search_history has no icon column; entry 0
		// is also reused by onUpgrade case 4.
		int length = searchHistoryNames.length;
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();

		for (int i = 0; i < length; i++) {
			ContentValues values = new ContentValues();
			values.put("webname", searchHistoryNames[i]);
			values.put("website", searchHistoryUrls[i]);

			valueList.add(values);
		}
		return valueList;
	}

	/**
	 * 构建游戏分组表初始数据列表
	 * 
	 * @return ContentValues列表
	 */
	private ArrayList<ContentValues> buildGameGroupValues() {
		// The key gameAliens must match the column spelling in createGameGroupSql; its values come
		// from the gameAliases array.
		int length = gameNames.length;
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();

		for (int i = 0; i < length; i++) {
			ContentValues values = new ContentValues();
			values.put("gameCHname", gameNames[i]);
			values.put("extendedColumn", gameExtendedColumns[i]);
			values.put("gameAliens", gameAliases[i]);
			values.put("gameType", gameTypes[i]);
			values.put("iconUrl", gameIconUrls[i]);

			valueList.add(values);
		}
		return valueList;
	}

	/**
	 * 建立默认书签ContentValues列表
	 *
	 * @return ContentValues列表
	 */
	private ArrayList<ContentValues> buildBookmarkValues() {
		// These three rows use the same URLs that onUpgrade case 6 deletes just before it
		// reinserts them, so an upgrade ends with one copy of each.
		int length = bookmarkNames.length;
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();

		for (int i = 0; i < length; i++) {
			ContentValues values = new ContentValues();
			values.put("webname", bookmarkNames[i]);
			values.put("webicon", bookmarkIcons[i]);
			values.put("website", bookmarkUrls[i]);

			valueList.add(values);
		}
		return valueList;
	}
	
	/**
	 * Runs only for a database file that has no version yet; t_web_history is created but left
	 * empty, while the other four tables receive their default rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 建立各表默认数据的ContentValues列表
		ArrayList<ContentValues> quickLaunchValues = buildQuickLaunchValues();
		ArrayList<ContentValues> searchHistoryValues = buildSearchHistoryValues();
		ArrayList<ContentValues> bookmarkValues = buildBookmarkValues();
		ArrayList<ContentValues> gameGroupValues = buildGameGroupValues();

		// 建表
		db.beginTransaction();
		db.execSQL(createGameGroupSql);
		db.execSQL(createQuickLaunchSql);
		db.execSQL(createBookmarkSql);
		// Visit history starts empty and has no default data in any step.
		db.execSQL(createWebHistorySql);
		db.execSQL(createSearchHistorySql);
		
		// 插入数据
		for (ContentValues values : gameGroupValues) {
			db.insert("t_game_group", null, values);
		}
		for (ContentValues values : quickLaunchValues) {
			db.insert("t_quicklaunch", null, values);
		}
		for (ContentValues values : searchHistoryValues) {
			db.insert("t_search_history", null, values);
		}
		for (ContentValues values : bookmarkValues) {
			db.insert("t_bookmark", null, values);
		}
		// Without this mark, endTransaction would roll back both the table creation and the
		// inserts.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * All four default lists are built up front because several cases below use them, and a single
	 * upgrade may pass through many cases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 从旧版本开始逐级执行各版本的升级步骤，每一步使用单独的事务；未知的旧版本不做处理
		ArrayList<ContentValues> searchHistoryValues = buildSearchHistoryValues();
		ArrayList<ContentValues> bookmarkValues = buildBookmarkValues();
		ArrayList<ContentValues> quickLaunchValues = buildQuickLaunchValues();
		ArrayList<ContentValues> gameGroupValues = buildGameGroupValues();
		
		// No case ends in break, so each case falls into the next: upgrading from 3 runs cases 3,
		// 4, 5 and 6, and from 6 runs only case 6; newVersion is not read, and an oldVersion of 0
		// or 7 or more matches nothing.
		switch(oldVersion) {
		case 1: {
			db.beginTransaction();
			// 1、首先建立并初始化搜索历史表
			db.execSQL("DROP TABLE IF EXISTS t_search_history");
			db.execSQL(createSearchHistorySql);
			for (ContentValues values : searchHistoryValues) {
				db.insert("t_search_history", null, values);
			}
			
			// 2、删除旧的默认书签
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/kaifu/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/rank/"});
			
			// 3、重新建立书签
			db.execSQL("alter table t_bookmark rename to temp_bookmark");
			Cursor cursor = db.rawQuery("select * from temp_bookmark", null);
			ArrayList<ContentValues> oldBookmarkValues = new ArrayList<ContentValues>();
			while(cursor != null && cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				// Columns are read by position: 1, 2 and 3 are webname, webicon and website after
				// _id, which assumes the old table has that column order.
				values.put("webname", cursor.getString(1));
				values.put("webicon", cursor.getString(2).startsWith("file://") ? cursor.getString(2) : "file://" + cursor.getString(2));
				values.put("website", cursor.getString(3));
				oldBookmarkValues.add(values);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.execSQL(createBookmarkSql);
			// Defaults go in before the copied rows, so they take the lowest new _id values; old
			// _id values are not carried over, so every bookmark id can change.
			for (ContentValues values : bookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			for (ContentValues values : oldBookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			// The temporary table is dropped only after all of its rows have been reinserted.
			db.execSQL("DROP TABLE IF EXISTS temp_bookmark");
			
			// 4、重建快速启动页面默认数据
			db.execSQL("DROP TABLE IF EXISTS t_quicklaunch");
			db.execSQL(createQuickLaunchSql);
			for (ContentValues values : quickLaunchValues) {
				db.insert("t_quicklaunch", null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		case 2: {
			db.beginTransaction();
			// 1、重置游戏分组表默认数据
			db.execSQL("delete from t_game_group");
			for (ContentValues values : gameGroupValues) {
				db.insert("t_game_group", null, values);
			}
			
			// 2、删除并重新建立快速启动表
			db.execSQL("DROP TABLE IF EXISTS t_quicklaunch");
			db.execSQL(createQuickLaunchSql);
			for (ContentValues values : quickLaunchValues) {
				db.insert("t_quicklaunch", null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		case 3: {
			db.beginTransaction();
			// 1、首先建立并初始化搜索历史表
			db.execSQL("DROP TABLE IF EXISTS t_search_history");
			db.execSQL(createSearchHistorySql);
			for (ContentValues values : searchHistoryValues) {
				db.insert("t_search_history", null, values);
			}
			
			// 2、删除并重新建立数据表
			db.execSQL("DROP TABLE IF EXISTS t_quicklaunch");
			db.execSQL(createQuickLaunchSql);
			for (ContentValues values : quickLaunchValues) {
				db.insert("t_quicklaunch", null, values);
			}
			
			// 3、删除旧的默认书签
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/kaifu/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://www.gamesite.example/rank/"});
			
			// 4、重新建立书签
			db.execSQL("alter table t_bookmark rename to temp_bookmark");
			Cursor cursor = db.rawQuery("select * from temp_bookmark", null);
			ArrayList<ContentValues> oldBookmarkValues = new ArrayList<ContentValues>();
			while(cursor != null && cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("webname", cursor.getString(1));
				values.put("webicon", cursor.getString(2).startsWith("file://") ? cursor.getString(2) : "file://" + cursor.getString(2));
				values.put("website", cursor.getString(3));
				oldBookmarkValues.add(values);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.execSQL(createBookmarkSql);
			for (ContentValues values : bookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			for (ContentValues values : oldBookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			db.execSQL("DROP TABLE IF EXISTS temp_bookmark");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		case 4: {
			db.beginTransaction();
			// 1、修改百度快捷入口oldurl改为newurl
			ContentValues quicklaunchValues = new ContentValues();
			quicklaunchValues.put("webname", quickLaunchNames[0]);
			quicklaunchValues.put("webicon", quickLaunchIcons[0]);
			quicklaunchValues.put("website", quickLaunchUrls[0]);
			db.update("t_quicklaunch", quicklaunchValues, "website=?", new String[]{"http://www.baidu.com/"});
			
			// 2、若无紫青小说入口，则将百度书城入口替换为紫青小说
			Cursor quicklaunchCursor = db.rawQuery("select website from t_quicklaunch where website=?", new String[]{"http://m.ziqing.cc/"});
			if (!quicklaunchCursor.moveToFirst()) {
				ContentValues ziqianValues = new ContentValues();
				ziqianValues.put("webname", "紫青小说");
				ziqianValues.put("webicon", "drawable://" + R.drawable.ziqingxiaoshuo);
				ziqianValues.put("website", "http://m.ziqing.cc/");
				db.update("t_quicklaunch", ziqianValues, "website=?", new  String[]{"http://m.baidu.com/book/tpl/rank"});
			}
			if (quicklaunchCursor != null) {
				quicklaunchCursor.close();
			}
			
			// 3、更新搜索历史
			ContentValues searchHistoryValue = new ContentValues();
			searchHistoryValue.put("webname", searchHistoryNames[0]);
			searchHistoryValue.put("website", searchHistoryUrls[0]);
			db.update("t_search_history", searchHistoryValue, "website=?", new String[]{"http://www.baidu.com/"});
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		case 5: {
			db.beginTransaction();
			// 1、删除紫青小说快捷入口
			db.delete("t_quicklaunch", "website=?", new String[]{"http://m.ziqing.cc/"});
			
			// 2、删除旧的默认书签，重建书签表并恢复默认书签
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/libao/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/rank/"});
			
			// Same rename, copy and recreate sequence as in case 1, after the current default URLs
			// have been deleted.
			db.execSQL("alter table t_bookmark rename to temp_bookmark");
			Cursor cursor = db.rawQuery("select * from temp_bookmark", null);
			ArrayList<ContentValues> oldBookmarkValues = new ArrayList<ContentValues>();
			
			while(cursor != null && cursor.moveToNext()){
				ContentValues values = new ContentValues();
				values.put("webname", cursor.getString(1));
				values.put("webicon", cursor.getString(2).startsWith("file://") ? cursor.getString(2) : "file://" + cursor.getString(2));
				values.put("website", cursor.getString(3));
				oldBookmarkValues.add(values);
			}
			
			if (cursor != null) {
				cursor.close();
			}
			
			db.execSQL(createBookmarkSql);
			
			for (ContentValues values : bookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			for (ContentValues values : oldBookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			
			db.execSQL("DROP TABLE IF EXISTS temp_bookmark");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		case 6: {
			db.beginTransaction();
			// 删除旧的默认书签，重建书签表并恢复默认书签
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/rank/"});
			db.delete("t_bookmark", "website=?", new String[]{"http://m.gamesite.example/kaifu/"});
				
			db.execSQL("alter table t_bookmark rename to temp_bookmark");
			Cursor cursor = db.rawQuery("select * from temp_bookmark", null);
			ArrayList<ContentValues> oldBookmarkValues = new ArrayList<ContentValues>();
			
			while(cursor != null && cursor.moveToNext()){
				ContentValues values = new ContentValues();
				values.put("webname", cursor.getString(1));
				values.put("webicon", cursor.getString(2).startsWith("file://") ? cursor.getString(2) : "file://" + cursor.getString(2));
				values.put("website", cursor.getString(3));
				oldBookmarkValues.add(values);
			}
			
			if (cursor != null) {
				cursor.close();
			}
				
			// The new table is created empty; default rows are inserted first and the user's rows
			// follow, with fresh _id values.
			db.execSQL(createBookmarkSql);
				
			for (ContentValues values : bookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
			for (ContentValues values : oldBookmarkValues) {
				db.insert("t_bookmark", null, values);
			}
				
			db.execSQL("DROP TABLE IF EXISTS temp_bookmark");
			
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		}
	}
}
