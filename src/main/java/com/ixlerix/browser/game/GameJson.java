/*
 * Immutable result of JsonUtil.parseJson: the reply's pageSize and pageCount plus its games in
 * reply order.
 */
package com.ixlerix.browser.game;

import java.util.List;

/**
 * One page of the game server's list.
 */
public class GameJson {

    private int pageSize;
    private int pageCount;
    /**
     * Kept as passed in; the constructor does not copy the list.
     */
    private List<GameItem> gameItems;

    public GameJson(int pageSize, int pageCount, List<GameItem> gameItems) {
        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.gameItems = gameItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<GameItem> getGameItems() {
        return gameItems;
    }
}
