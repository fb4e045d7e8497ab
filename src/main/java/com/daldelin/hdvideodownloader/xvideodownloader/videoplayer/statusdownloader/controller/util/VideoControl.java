package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.Locale;

/**
 * Reads facts of a video file.
 */
public class VideoControl {

    // The length as m:ss, or 0:00 when it can't be read (a partial download).
    public static String getDuration(Context context, Uri uri) {
        long seconds = 0;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
