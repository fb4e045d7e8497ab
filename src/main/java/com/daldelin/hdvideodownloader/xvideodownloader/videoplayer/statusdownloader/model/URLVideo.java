package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model;

/**
 * One format row of a parsed page: the video's link and its resolution text.
 */
public class URLVideo {
    private String url;
    private String resolution;

    public URLVideo(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    public String getUrl() {
        return url;
    }

    public String getResolution() {
        return resolution;
    }
}
