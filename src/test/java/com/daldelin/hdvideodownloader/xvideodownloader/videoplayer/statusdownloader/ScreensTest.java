/*
 * Checks the history, bookmarks, downloads and settings screens against data set up directly in
 * HisBookHelper, the download folder and the settings preferences. List screens are read through
 * rowText, which asks each adapter for a new row, so the tests see exactly what a row displays.
 * Settings tests drive the real dialogs by filling their inputs and pressing OK. They then verify
 * both the stored preference values and what a newly built SettingsActivity shows.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.BookmarksActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.DownloadActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.HistoryActivity;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view.SettingsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ScreensTest extends AppTest {

    @Test
    public void historyShowsNewestFirstAndClearEmptiesIt() {
        HisBookHelper db = HisBookHelper.getInstance(context);
        db.addHistory(new URLItem("http://old.example"));
        db.addHistory(new URLItem("http://new.example"));
        // A bookmark is added so the test can show that clearing history leaves bookmarks alone.
        db.addBookmark(new URLItem("http://kept.example"));

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_history);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come in reverse storage order: the last URL added is row 0.
        assertEquals("http://new.example", rowText(list, 0, R.id.tv_url));
        assertEquals("http://old.example", rowText(list, 1, R.id.tv_url));

        // The clear action must empty both the shown list and the stored history.
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(db.getHistory().isEmpty());
        assertEquals(1, db.getBookmarks().size());
    }

    @Test
    public void bookmarksShowNewestFirst() {
        HisBookHelper db = HisBookHelper.getInstance(context);
        db.addBookmark(new URLItem("http://old.example"));
        db.addBookmark(new URLItem("http://new.example"));

        ListView list = Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.lv_bookmarks);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("http://new.example", rowText(list, 0, R.id.tv_url));
        assertEquals("http://old.example", rowText(list, 1, R.id.tv_url));
    }

    @Test
    public void downloadsListMp4FilesNewestFirstWithDurationAndDate() throws Exception {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Empty files with set timestamps let the test control the order by last-modified time
        // without real video data.
        File older = videoFile(folder, "older.mp4", 1_600_000_000_000L);
        // The upper-case extension is expected to be listed, so the screen's type check must
        // ignore case.
        File newer = videoFile(folder, "newer.MP4", 1_700_000_000_000L);
        // Has the newest timestamp but a .txt name, so it must be left out; only two rows are
        // expected.
        videoFile(folder, "notes.txt", 1_800_000_000_000L);
        // Only the newer file gets a duration: 125000 ms is 125 s, which shows as 2 minutes and 05
        // seconds.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(newer)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.lv_downloaded);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer", rowText(list, 0, R.id.tv_name));
        assertEquals("2:05", rowText(list, 0, R.id.tv_duration));
        // Formatted with the same pattern and default locale as the app, so the check holds
        // whatever the test machine's time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(newer.lastModified())),
                rowText(list, 0, R.id.tv_date));
        // A file whose length can't be read, such as a partial download, still shows.
        assertEquals("older", rowText(list, 1, R.id.tv_name));
        assertEquals("0:00", rowText(list, 1, R.id.tv_duration));
        // Listing a file whose length can't be read must not delete it.
        assertTrue(older.exists());
    }

    @Test
    public void emptyDownloadFolderSaysSo() {
        Robolectric.buildActivity(DownloadActivity.class).setup();
        idle();
        assertEquals("You do not have any video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsStoreTheirValuesAndShowThemWhenMadeAgain() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();

        activity.findViewById(R.id.ll_home_page_url).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("  https://example.com/start ");
        clickOk(dialog);

        activity.findViewById(R.id.ll_start_up_page).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup radioGroup = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        clickOk(dialog);

        activity.findViewById(R.id.ll_save_history).performClick();
        // Tapping the row flips saving off at once and stores 0 without any dialog.
        assertEquals(0, settings().getInt("settings_save_history", -1));
        // Preferences are read only after pause, stop and destroy, so anything the screen saves
        // while leaving is included.
        controller.pause().stop().destroy();

        SharedPreferences settings = settings();
        assertEquals("https://example.com/start", settings.getString("settings_home_page_url", null));
        assertEquals(1, settings.getInt("settings_start_up_page", -1));

        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        assertEquals("https://example.com/start", text(activity, R.id.tv_home_page_url));
        // A new screen shows the saved state: the home page text, the home-page label for choice
        // 1, and an unchecked switch.
        assertEquals(activity.getString(R.string.home_page), text(activity, R.id.tv_start_up_page));
        Switch saveHistory = activity.findViewById(R.id.sw_save_history);
        assertFalse(saveHistory.isChecked());

        // The switch itself turns saving back on, and the other start-up choice stores 2.
        saveHistory.setChecked(true);
        activity.findViewById(R.id.ll_start_up_page).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        radioGroup = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
        clickOk(dialog);
        assertEquals(activity.getString(R.string.last_visited_page), text(activity, R.id.tv_start_up_page));
        activity.findViewById(R.id.ll_home_page_url).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("   ");
        clickOk(dialog);
        assertEquals(activity.getString(R.string.enter_home_page), text(activity, R.id.tv_home_page_url));

        // Only pause is run here before the values are read.
        controller.pause();
        settings = settings();
        assertEquals("about:blank", settings.getString("settings_home_page_url", null));
        assertEquals(2, settings.getInt("settings_start_up_page", -1));
        // 1 confirms that checking the switch directly was stored.
        assertEquals(1, settings.getInt("settings_save_history", -1));
    }

    @Test
    public void clearHistoryEmptiesHistoryAfterOk() {
        HisBookHelper db = HisBookHelper.getInstance(context);
        db.addHistory(new URLItem("http://a.example"));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The clear row asks first: history stays until OK is pressed.
        activity.findViewById(R.id.ll_clear_history).performClick();
        assertEquals(1, db.getHistory().size());
        clickOk((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(db.getHistory().isEmpty());
    }

    private static File videoFile(File folder, String name, long lastModified) throws Exception {
        File file = new File(folder, name);
        // Fails at once if the file already exists or its time can't be set, since the later order
        // checks depend on both.
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    private static void clickOk(AlertDialog dialog) {
        // Presses OK, then idle runs anything the button posted to the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
