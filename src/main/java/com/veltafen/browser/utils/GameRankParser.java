/*
 * Fetches a mobile game ranking from a remote JSON service and turns each entry into an Article,
 * making one more request per entry to look up its category. A lazily created single instance is
 * shared through getInstance. Network and parse failures are caught and printed, so callers get an
 * empty or partial list, or a null category, rather than an exception. It also joins recognized
 * words from a separate JSON shape.
 */
package com.veltafen.browser.utils;

import com.veltafen.browser.model.Article;
import com.veltafen.dialog.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析手机游戏榜相关信息
 */
public class GameRankParser {
    private static final Object lock = new Object();

    private static GameRankParser instance = null;

    private GameRankParser() {
    }

    public static GameRankParser getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GameRankParser();
                }
            }
        }
        return instance;
    }

    /**
     * 从JSON数据的ws数组中依次取出每项cw的第一个w文本并拼接
     */
    public String joinRecognizedWords(String strJson) {
        // Example: {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} returns "abc". A malformed
        // entry stops the loop and returns the words gathered so far; an unparsable string returns
        // an empty string.
        StringBuffer textBuilder = new StringBuffer();
        try {
            JSONTokener jsonParser = new JSONTokener(strJson);
            JSONObject resultJsonObject = new JSONObject(jsonParser);
            JSONArray wordsJsonArray = resultJsonObject.getJSONArray("ws");
            int length = wordsJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject wordJsonObject = wordsJsonArray.getJSONObject(i);
                JSONArray candidatesJsonArray = wordJsonObject.getJSONArray("cw");
                JSONObject candidateJsonObject = candidatesJsonArray.getJSONObject(0);
                String text = candidateJsonObject.getString("w");
                textBuilder.append(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * 截取URL中最后一个"/"与最后一个"."之间的文件名
     * (a last part without a dot is taken whole)
     */
    public String getFileNameWithoutExtension(String strGameUrl) {
        // Example: "a/b/game.png" gives index1 3 and index2 8, returning "game". For "a.b/game"
        // the last dot comes before the last slash, so the end moves to the length and "game" is
        // returned. With no slash, index1 is -1 and the name starts at 0.
        int index1 = strGameUrl.lastIndexOf("/");
        int index2 = strGameUrl.lastIndexOf(".");
        if (index2 <= index1) {
            index2 = strGameUrl.length();
        }
        return strGameUrl.substring(index1 + 1, index2);
    }

    /**
     * 获取手机游戏榜相关信息
     */
    public ArrayList getGameRank() {
        // The address is passed through AppConfig.serverUrl before the request is made.
        final String url = AppConfig.serverUrl("http://www.gamerank.example/getjson.aspx?action=getMobileGameRank&curPage=1&perPageCount=1000");
        ArrayList gameList = new ArrayList();
        try {
            String responseJson = NetworkUtils.httpGet(url);
            // A null response, a code other than "1", or any exception leaves the list empty; an
            // exception partway through keeps the items already added.
            if (responseJson != null) {
                JSONObject jsonObject = new JSONObject(responseJson);
                String requestCode = jsonObject.getString("code");
                boolean success = requestCode.equals("1");
                if (success) {
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    int length = resultArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemObject = resultArray.getJSONObject(i);
                        Article gameItem = new Article();
                        // Each entry maps iconUrl to source, name to title, trimmed classname to
                        // content, the icon file name to date, and the category found for that
                        // name to author.
                        String strGameUrl = itemObject.getString("iconUrl");
                        gameItem.setSource(strGameUrl);
                        String name = itemObject.getString("name");
                        gameItem.setTitle(name);
                        String className = itemObject.getString("classname");
                        gameItem.setContent(className.trim());
                        String saveName = getFileNameWithoutExtension(strGameUrl);
                        gameItem.setDate(saveName);
                        // Makes another request through getGameCategory for every entry, so the
                        // loop's time grows with the number of results.
                        String gameCategory = getGameCategory(saveName);
                        gameItem.setAuthor(gameCategory);
                        gameList.add(gameItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gameList;
    }

    /**
     * 获取游戏的类别名称
     */
    public String getGameCategory(String saveName) {
        // Builds a query keyed by the save name, removes every "|" from the response (replace
        // treats it literally) and keeps the first three characters. Example: a response "ab|cd"
        // becomes "abcd", and "abc" is returned. A null response, a result shorter than three
        // characters or a failed request is caught, and null is returned.
        String categoryName = null;

        final String REGEX = "|";
        final int SLICE_END = 3;

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://www.gamerank.example/json.aspx?html=2");
        urlBuffer.append("&getdata1=1");
        urlBuffer.append("&tablename=netgame");
        urlBuffer.append("&ziduan=config");
        urlBuffer.append("&tiaojian=");
        urlBuffer.append("netdir=");
        urlBuffer.append("'");
        urlBuffer.append(saveName);
        urlBuffer.append("'");

        try {
            String url = AppConfig.serverUrl(urlBuffer.toString());
            String response = NetworkUtils.httpGet(url);
            String gameInfo = response.replace(REGEX, "");
            categoryName = gameInfo.substring(0, SLICE_END);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryName;
    }
}
