/*
 * Shows saved bookmarks in a list under a banner ad. onCreate loads the ad and then runs initView,
 * which reads the bookmarks once from the HisBookHelper singleton, reverses them and binds them
 * through ListViewHisBookAdapter. The list is not reloaded on resume, so bookmarks changed
 * elsewhere appear only after the activity is created again.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.adapter.ListViewHisBookAdapter;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarksActivity extends AppCompatActivity {

    AdView mAdView;
    private ListView lvBookmarks;

    private HisBookHelper dbHelper;
    private ArrayList<URLItem> lists;
    private ListViewHisBookAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        ///Banner
        mAdView = findViewById(R.id.adview1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        lvBookmarks = findViewById(R.id.lv_bookmarks);

        dbHelper = HisBookHelper.getInstance(BookmarksActivity.this);
        // Read on the main thread, once per creation of the activity.
        lists = dbHelper.getBookmarks();
        // Reverses in place, so the last entry returned by getBookmarks is shown at the top and
        // the adapter receives this same reordered list.
        Collections.reverse(lists);
        adapter = new ListViewHisBookAdapter(BookmarksActivity.this, lists);
        lvBookmarks.setAdapter(adapter);
    }
}
