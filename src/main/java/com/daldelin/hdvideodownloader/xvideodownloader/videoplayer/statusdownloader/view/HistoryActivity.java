/*
 * Shows the browsing history in a list under a banner ad and offers a menu action that clears it.
 * onCreate loads the ad and then runs initView, which reads the history once from the
 * HisBookHelper singleton, reverses it and binds it through ListViewHisBookAdapter. Clearing
 * deletes every history row in the database and then empties the displayed list.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class HistoryActivity extends AppCompatActivity {

    AdView mAdView;
    private ListView lvHistory;

    private HisBookHelper dbHelper;
    private ArrayList<URLItem> lists;
    private ListViewHisBookAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every selection, including clear, still goes on to the superclass, and its result is
        // returned.
        if (id == R.id.action_clear) {
            clearHistory();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs dbHelper, lists and adapter from initView, set in onCreate before any menu can be
     * shown. The database rows go first; then the list the adapter was built from is emptied and
     * the adapter is told to redraw.
     */
    private void clearHistory() {
        dbHelper.deleteAllHistory();
        lists.clear();
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        lvHistory = findViewById(R.id.lv_history);

        dbHelper = HisBookHelper.getInstance(HistoryActivity.this);
        lists = dbHelper.getHistory();
        // Reverses in place, so the last entry returned by getHistory is shown at the top.
        Collections.reverse(lists);
        adapter = new ListViewHisBookAdapter(HistoryActivity.this, lists);
        lvHistory.setAdapter(adapter);

    }
}
