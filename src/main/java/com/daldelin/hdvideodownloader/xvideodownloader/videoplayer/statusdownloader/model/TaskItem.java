/*
 * Mutable holder that pairs a DownloadAsync task with an integer id; both values come from the
 * constructor and either can be replaced later through its setter.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.service.DownloadAsync;

public class TaskItem {
    private DownloadAsync async;
    private int id;

    public TaskItem(DownloadAsync async, int id) {
        this.async = async;
        this.id = id;
    }

    public DownloadAsync getAsync() {
        return async;
    }

    public void setAsync(DownloadAsync async) {
        this.async = async;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
