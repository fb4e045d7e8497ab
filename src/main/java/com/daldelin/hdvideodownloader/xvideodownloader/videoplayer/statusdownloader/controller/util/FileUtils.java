package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's download folder and the file name rules that the download list uses.
 */
public class FileUtils {
    private File folder;

    private FileUtils(Context context) {
        folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        folder.mkdirs();
    }

    public static FileUtils getInstance(Context context) {
        return new FileUtils(context);
    }

    public File getFolder() {
        return folder;
    }

    public File[] getListVideo() {
        return folder.listFiles();
    }

    // The extension after the last dot, or "" when there is none.
    public static String getFileType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    // The name before the last dot.
    public static String getFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    public static String getFileLastModified(String path) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(new File(path).lastModified()));
    }
}
