/*
 * Base for the Robolectric tests. Before each test it makes AsyncTask work run on the calling
 * thread and drops the cached HisBookHelper. It also offers shortcuts for the settings
 * preferences, for running the main looper's pending work, and for reading a ListView row's text.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs AsyncTasks inline and gives each test a database helper of its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application context;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runnable::run executes each task's background work inline, so after idle() a test sees
        // both the work and its callbacks done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the static singleton, so each test's helper is built on the current Application
        // rather than one left from an earlier test.
        Field instance = HisBookHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected SharedPreferences settings() {
        return context.getSharedPreferences("video_downloader_settings", 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String rowText(ListView listView, int position, int textViewId) {
        // Asks the adapter for a new row with no recycled view, then reads the given TextView's
        // text.
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(textViewId)).getText().toString();
    }
}
