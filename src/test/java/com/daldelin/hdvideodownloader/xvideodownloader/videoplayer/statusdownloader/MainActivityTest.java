/*
 * Exercises MainActivity end to end against a local HTTP server started before each test. /formats
 * returns a two-row formats table, /video.mp4 returns the VIDEO bytes, /plain returns a page
 * without the table, and every other path gets 404. Each test types into the URL field and clicks
 * as a user would, then idles the main looper so the inline tasks and their callbacks finish. It
 * then checks the shown list, toasts, stored history and bookmarks, downloaded files or started
 * activities.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.BookmarksActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.DownloadActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.HistoryActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.MainActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * Body served for /video.mp4; the downloaded file must equal it byte for byte.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    private HttpServer server;
    private String host;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into host so the page's
        // links point at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
        String formats = "<table class='formats-table'><tbody>"
                + "<tr><td>720p</td><td><a href='http://" + host + "/video.mp4'>get</a></td></tr>"
                + "<tr><td>360p</td><td><a href='http://" + host + "/missing.mp4'>get</a></td></tr></tbody></table>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/formats") ? formats.getBytes() : path.equals("/video.mp4") ? VIDEO
                    : path.equals("/plain") ? "<p>no table</p>".getBytes() : null;
            // A length of -1 tells HttpServer that no body follows, which is the case for 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void pageFormatsShowAndThePageGoesToHistoryWhileSaved() throws Exception {
        MainActivity activity = launch();
        getVideo(activity, host + "/formats");
        ListView formats = activity.findViewById(R.id.lv_videos);
        // One list row per table row, in page order.
        assertEquals(2, formats.getAdapter().getCount());
        assertEquals("720p", formats.getAdapter().getItem(0));
        assertEquals("360p", formats.getAdapter().getItem(1));
        HisBookHelper db = HisBookHelper.getInstance(context);
        assertEquals(1, db.getHistory().size());
        assertEquals("http://" + host + "/formats", db.getHistory().get(0).getUrl());

        // With saving set to 0, a second successful parse adds nothing, so the count stays at 1.
        settings().edit().putInt("settings_save_history", 0).commit();
        getVideo(activity, host + "/formats");
        assertEquals(1, db.getHistory().size());
    }

    @Test
    public void pageWithoutFormatsAndEmptyFieldSayNoData() throws Exception {
        MainActivity activity = launch();
        getVideo(activity, host + "/plain");
        // Both a page without the table and a field of only a space end in the same failure toast,
        // and neither reaches history.
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A single space trims to empty before the parse.
        getVideo(activity, " ");
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
        assertTrue(HisBookHelper.getInstance(context).getHistory().isEmpty());
    }

    @Test
    public void tappedFormatIsDownloadedAndListed() throws Exception {
        MainActivity activity = launch();
        getVideo(activity, host + "/formats");
        ListView formats = activity.findViewById(R.id.lv_videos);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

        // Position 1 is the 360p row whose link answers 404; the failed download must leave the
        // folder empty.
        formats.performItemClick(null, 1, 1);
        idle();
        assertEquals(context.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, folder.listFiles().length);

        // Position 0 fetches the served bytes into exactly one .mp4 file.
        formats.performItemClick(null, 0, 0);
        idle();
        assertEquals(context.getString(R.string.download_finished), ShadowToast.getTextOfLatestToast());
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        assertArrayEquals(VIDEO, Files.readAllBytes(files[0].toPath()));

        // The downloads screen, built after the file exists, must list that one file; idle runs
        // anything it posted.
        ListView downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.lv_downloaded);
        idle();
        assertEquals(1, downloads.getAdapter().getCount());
    }

    @Test
    public void menuAddsBookmarkAndOpensEachScreen() throws Exception {
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.et_url)).setText(" example.com ");
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        ListView bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.lv_bookmarks);
        // The bookmarks screen shows the stored, normalized URL in its first row.
        assertEquals("http://example.com", rowText(bookmarks, 0, R.id.tv_url));

        // items[i] must open screens[i]; the two arrays are paired by index.
        int[] items = {R.id.action_history, R.id.action_bookmarks, R.id.action_downloads, R.id.action_settings};
        Class<?>[] screens = {HistoryActivity.class, BookmarksActivity.class, DownloadActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings screen's downloads row also opens DownloadActivity.
        settings.findViewById(R.id.ll_downloads).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpPageFillsTheField() throws Exception {
        // Start-up page 1 with a stored home page puts that page in the field.
        settings().edit().putInt("settings_start_up_page", 1).putString("settings_home_page_url", "http://home.example").commit();
        assertEquals("http://home.example", field(launch()));

        HisBookHelper db = HisBookHelper.getInstance(context);
        db.addHistory(new URLItem("http://old.example"));
        db.addHistory(new URLItem("http://new.example"));
        // Any other non-zero value, here 2, fills the field with the last history entry added.
        settings().edit().putInt("settings_start_up_page", 2).commit();
        assertEquals("http://new.example", field(launch()));
    }

    // Starts the app as a launcher does, from the manifest's MAIN/LAUNCHER intent.
    private MainActivity launch() throws Exception {
        // Starting from the package's launch intent means the cast to MainActivity fails if the
        // manifest names another launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void getVideo(MainActivity activity, String url) {
        ((EditText) activity.findViewById(R.id.et_url)).setText(url);
        // The click starts the parse; idle lets its result reach the activity before the caller
        // checks anything.
        activity.findViewById(R.id.btn_get_video).performClick();
        idle();
    }

    private static String field(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.et_url)).getText().toString();
    }
}
