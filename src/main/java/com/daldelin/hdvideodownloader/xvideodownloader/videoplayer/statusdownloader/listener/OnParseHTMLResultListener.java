/*
 * Callback pair for an HTML parse: receives either the parsed URLVideo list or a failure message.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.listener;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLVideo;

import java.util.ArrayList;

public interface OnParseHTMLResultListener {
    void onParseSuccess(ArrayList<URLVideo> lists);

    void onParseFail(String msg);
}
