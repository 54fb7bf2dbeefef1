/*
 * Background thread for HandleGameResService. It fetches the game ranking through GameRankParser
 * and stores it with RecordStore. It stops the service only when saving reports success; otherwise
 * the service keeps running.
 */
package com.veltafen.browser.utils;

import java.util.ArrayList;

/**
 * 加载手机游戏榜信息并保存的线程
 */
class GameResLoadThread extends Thread {
    final HandleGameResService gameService;

    GameResLoadThread(HandleGameResService service) {
        super();
        gameService = service;
    }

    @Override
    public void run() {
        GameRankParser parser = GameRankParser.getInstance();
        ArrayList gameList = parser.getGameRank();
        RecordStore store = RecordStore.getInstance(gameService);
        boolean res = store.saveRecords(gameList);
        if (res) {
            gameService.stopSelf();
        }
    }
}
