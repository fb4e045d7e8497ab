/*
 * Downloads one URL on a background thread and reports the outcome on the main thread.
 * doInBackground streams the first execute argument into a new file in the FileUtils folder and
 * returns whether the copy finished. onPostExecute receives that Boolean and picks the toast text
 * from it.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the URL that it is executed with into a new .mp4 file of the download folder, and
 * says with a toast whether it finished. A failed download leaves no file.
 */
public class DownloadAsync extends AsyncTask<String, Void, Boolean> {
    private Context context;

    public DownloadAsync(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        File file = null;
        try {
            // createTempFile adds a unique part between prefix and suffix, so parallel downloads
            // each get their own file, which exists before any byte arrives.
            file = File.createTempFile("video_", ".mp4", FileUtils.getInstance(context).getFolder());
            try (InputStream in = new URL(strings[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // isCancelled is checked before each 8 KB read, so cancel(true) stops the copy at
                // the next chunk. A cancelled AsyncTask gets onCancelled instead of onPostExecute,
                // so no toast shows.
                while (!isCancelled() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // file is still null only when createTempFile itself threw, and then there is nothing
            // to delete.
            if (file != null) file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        super.onPostExecute(done);
        // Runs on the main thread, where a Toast can be shown.
        Toast.makeText(context, done ? R.string.download_finished : R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}
