/*
 * Lists the mp4 videos found by FileUtils, newest first. Each time the activity resumes, LoadAsync
 * shows a progress dialog, reads and sorts the file array on a background thread, and builds a
 * VideoFile for each mp4 with its duration and last-modified time. Back on the main thread it
 * either shows a toast when no files were found or binds the entries to the list view. The
 * listItems field is written in doInBackground and read in onPostExecute, which AsyncTask runs in
 * that order.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.adapter.ListViewDownloadAdapter;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util.FileUtils;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util.VideoControl;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.VideoFile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DownloadActivity extends AppCompatActivity {

    private ListView lvDownloaded;

    private ArrayList<VideoFile> listItems;
    private ListViewDownloadAdapter adapter;

    AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        lvDownloaded = findViewById(R.id.lv_downloaded);

        ///Banner
        mAdView = findViewById(R.id.adview1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Loading in onPostResume rather than onCreate rebuilds the list every time the user comes
        // back to this screen.
        initView();
    }

    private void initView() {
        new LoadAsync().execute();
    }

    private class LoadAsync extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DownloadActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            File[] arr = FileUtils.getInstance(DownloadActivity.this).getListVideo();
            // Sorting before filtering lets listItems keep the newest-first order as entries are
            // appended.
            Arrays.sort(arr, new FileModifiedComparator());
            // The return value works in reverse of its wording: null means the array had entries
            // and the list was built, while "OK" means it was empty, which onPostExecute turns
            // into the no-video toast. A non-empty array with no mp4 in it still returns null and
            // shows an empty list.
            if (arr.length > 0) {

                // A fresh list on each load, so repeated resumes do not stack duplicate entries.
                listItems = new ArrayList<>();
                for (File item : arr) {
                    if (item.isDirectory()) {
                        Log.d("myLog", "Is directory");
                    } else {
                        String fileName = item.getName();
                        String typeFile = FileUtils.getFileType(fileName);
                        // The extension is compared in lower case, so "MP4" is accepted as well;
                        // any other type is skipped.
                        if (typeFile.toLowerCase().equals("mp4")) {
                            String name = FileUtils.getFileName(fileName);
                            String path = item.getPath();
                            // The duration is read from each file here, on the background thread,
                            // together with its last-modified time.
                            VideoFile file = new VideoFile(name, typeFile, path, VideoControl.getDuration(DownloadActivity.this,
                                    Uri.fromFile(new File(path))), FileUtils.getFileLastModified(path));
                            listItems.add(file);
                        } else {
                            Log.d("myLog", "Do not add");
                        }
                    }
                }
                return null;
            }
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Guarded so a dialog that is already gone is not dismissed twice.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // Non-null means the file array was empty.
            if (s != null) {
                Toast.makeText(
                        DownloadActivity.this,
                        "You do not have any video!",
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                adapter = new ListViewDownloadAdapter(DownloadActivity.this, listItems);
                lvDownloaded.setAdapter(adapter);
            }
        }

        // Newest files first
        class FileModifiedComparator implements Comparator<File> {

            @Override
            public int compare(File f1, File f2) {
                // Descending by modification time: with f1 at 2000 ms and f2 at 1000 ms this
                // returns -1, so f1 sorts first.
                if (f1.lastModified() > f2.lastModified())
                    return -1;
                else if (f1.lastModified() < f2.lastModified())
                    return 1;
                else
                    return 0;
            }
        }
    }
}
