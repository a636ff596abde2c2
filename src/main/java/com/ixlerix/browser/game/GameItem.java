/*
 * Immutable holder for one game's name, icon address and page address, as JsonUtil builds it from
 * an "items" entry.
 */
package com.ixlerix.browser.game;

/**
 * One game of the game server's list.
 */
public class GameItem {

    private String appName;
    private String iconUrl;
    private String appUrl;

    public GameItem(String appName, String iconUrl, String appUrl) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
