package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model;

/**
 * A stored page: the URL kept in history or bookmarks.
 */
public class URLItem {
    private String url;

    public URLItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
