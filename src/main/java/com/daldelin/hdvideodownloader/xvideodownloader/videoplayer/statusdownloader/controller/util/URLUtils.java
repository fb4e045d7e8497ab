package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util;

/**
 * Turns typed text into a URL.
 */
public class URLUtils {

    // Trims the input and puts http:// before it when it has no scheme.
    public static String stdUrl(String url) {
        url = url.trim();
        return url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url;
    }
}
