/*
 * Drives the main screen. The get-video button normalizes the typed text with URLUtils.stdUrl and
 * hands it to JsoupParseVideo, whose outcome comes back through onParseSuccess or onParseFail. A
 * success replaces the shown format list and, while history saving is on, records the normalized
 * URL in HisBookHelper. Tapping a format starts a DownloadAsync for its link. The options menu
 * adds a bookmark or opens the other screens, and onDestroy cancels every download started from
 * this instance.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.service.DownloadAsync;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util.URLUtils;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.listener.OnParseHTMLResultListener;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.TaskItem;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLVideo;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.network.JsoupParseVideo;

import java.util.ArrayList;

/**
 * The app's start: reads the formats of the page in the field and downloads the one tapped.
 */
public class MainActivity extends AppCompatActivity implements OnParseHTMLResultListener {

    private EditText etUrl;
    private ListView lvVideos;

    /**
     * The normalized URL of the latest parse request, stored before the parse starts so
     * onParseSuccess can save it to history.
     */
    private String parsedUrl;
    /**
     * Parallel to the rows in lvVideos: the link of row i is videos.get(i), so the list and the
     * adapter must always be replaced together.
     */
    private ArrayList<URLVideo> videos = new ArrayList<>();
    /**
     * Every DownloadAsync started here, kept so onDestroy can cancel them; each is added with the
     * list size at that moment, 0 for the first.
     */
    private ArrayList<TaskItem> tasks = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etUrl = findViewById(R.id.et_url);
        lvVideos = findViewById(R.id.lv_videos);

        // Same keys and defaults as SettingsActivity: 0 blank, 1 home page, else the last visited page.
        SharedPreferences mySharedPreferences = getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);
        int startUpPage = mySharedPreferences.getInt("settings_start_up_page", 0);
        String strHomePageUrl = mySharedPreferences.getString("settings_home_page_url", "about:blank");
        if (startUpPage == 1) {
            // about:blank is the unset default, so it is never written into the field and the
            // field stays empty.
            if (!strHomePageUrl.equals("about:blank")) etUrl.setText(strHomePageUrl);
        } else if (startUpPage != 0) {
            ArrayList<URLItem> history = HisBookHelper.getInstance(this).getHistory();
            // getHistory returns oldest first, so the last element is the most recent visit; an
            // empty history leaves the field empty.
            if (!history.isEmpty()) etUrl.setText(history.get(history.size() - 1).getUrl());
        }

        findViewById(R.id.btn_get_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parsedUrl = URLUtils.stdUrl(etUrl.getText().toString());
                JsoupParseVideo parseVideo = new JsoupParseVideo();
                parseVideo.setOnParseHTMLResultListener(MainActivity.this);
                // The result arrives in this activity's onParseSuccess or onParseFail, set as the
                // listener just before.
                parseVideo.execute(parsedUrl);
            }
        });
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The task is recorded before it runs, so onDestroy can reach it even while it is
                // still copying.
                DownloadAsync async = new DownloadAsync(MainActivity.this);
                tasks.add(new TaskItem(async, tasks.size()));
                // position indexes videos, which onParseSuccess keeps aligned with the adapter
                // rows.
                async.execute(videos.get(position).getUrl());
            }
        });
    }

    @Override
    public void onParseSuccess(ArrayList<URLVideo> lists) {
        // Replaced before the new adapter is set, so a tap on any new row finds its link at the
        // same index.
        videos = lists;
        ArrayList<String> resolutions = new ArrayList<>();
        for (URLVideo video : lists) {
            resolutions.add(video.getResolution());
        }
        // Rows show only the resolution text, such as 720p then 360p, in the order the parser
        // returned them.
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resolutions));
        // settings_save_history defaults to 1, so a success is recorded until the setting stores
        // 0.
        if (getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE).getInt("settings_save_history", 1) == 1) {
            HisBookHelper.getInstance(this).addHistory(new URLItem(parsedUrl));
        }
    }

    @Override
    public void onParseFail(String msg) {
        // The parser's message is shown as given; the format list and history are left unchanged.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_bookmark) {
            // Uses the normalized field text rather than parsedUrl, so a bookmark can be added
            // before any parse.
            HisBookHelper.getInstance(this).addBookmark(new URLItem(URLUtils.stdUrl(etUrl.getText().toString())));
        } else if (id == R.id.action_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarksActivity.class));
        } else if (id == R.id.action_downloads) {
            startActivity(new Intent(this, DownloadActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Each branch falls through to the superclass, which supplies the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes each running copy stop at its next chunk check; a task that already
        // finished is not affected.
        for (TaskItem task : tasks) {
            task.getAsync().cancel(true);
        }
    }
}
