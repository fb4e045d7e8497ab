/*
 * Carries five preformatted strings that describe one downloaded video. The download list's
 * adapter reads the name, duration and last-modified texts for the three text views of a row.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model;

/**
 * One downloaded file, as DownloadActivity lists it.
 */
public class VideoFile {
    private String name;
    private String type;
    private String path;
    private String duration;
    private String lastModified;

    /**
     * Values are stored exactly as given; none are parsed or checked.
     */
    public VideoFile(String name, String type, String path, String duration, String lastModified) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.duration = duration;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getLastModified() {
        return lastModified;
    }
}
