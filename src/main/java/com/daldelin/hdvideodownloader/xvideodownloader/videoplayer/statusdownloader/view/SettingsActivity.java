/*
 * Edits three preferences (home page URL, start-up page choice and whether history is saved) and
 * offers rows that clear the history or open DownloadActivity. While the screen is shown the
 * values live in fields: loadSettings fills the fields and views from the
 * "video_downloader_settings" preferences in onPostResume, the dialogs and the switch change only
 * the fields, and saveSettings writes them back in onPause and onDestroy. initView has to run in
 * onCreate before onPostResume, because loadSettings writes to the views that initView finds.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database.HisBookHelper;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.util.URLUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    private LinearLayout llHomePageUrl;
    private TextView tvHomePageUrl;
    private LinearLayout llStartUpPage;
    private TextView tvStartUpPage;
    private LinearLayout llSaveHistory;
    private Switch swSaveHistory;
    private LinearLayout llClearHistory;
    private LinearLayout llDownloads;

    AdView mAdView;

    /////////////////////////
    /// Settings variables //
    ////////////////////////
    private int isSaveHistory = 1;
    /**
     * 0 shows the blank-page label, 1 the home page and 2 the last visited page; the start-up
     * dialog only ever stores 1 or 2.
     */
    private int startUpPage = 0;
    /**
     * "about:blank" means no home page is set; the dialog and loadSettings both check for this
     * exact string to show the enter-home-page hint instead.
     */
    private String strHomePageUrl = "about:blank";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();

        ///Banner
        mAdView = findViewById(R.id.adview1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initView() {
        llHomePageUrl = findViewById(R.id.ll_home_page_url);
        tvHomePageUrl = findViewById(R.id.tv_home_page_url);
        llStartUpPage = findViewById(R.id.ll_start_up_page);
        tvStartUpPage = findViewById(R.id.tv_start_up_page);
        llSaveHistory = findViewById(R.id.ll_save_history);
        swSaveHistory = findViewById(R.id.sw_save_history);

        // This listener keeps isSaveHistory in step whenever the switch changes, whether the user
        // taps it directly or code calls setChecked.
        swSaveHistory.setOnCheckedChangeListener(new SaveHistoryCheckListener());

        llClearHistory = findViewById(R.id.ll_clear_history);
        llDownloads = findViewById(R.id.ll_downloads);

        llHomePageUrl.setOnClickListener(new HomePageClickListener());
        llStartUpPage.setOnClickListener(new StartUpPageClickListener());
        llSaveHistory.setOnClickListener(new SaveHistoryClickListener());
        llClearHistory.setOnClickListener(new ClearHistoryClickListener());
        llDownloads.setOnClickListener(new DownloadsClickListener());
    }

    /**
     * Shows an edit box prefilled with the current URL. OK with empty or whitespace-only text
     * resets the field to "about:blank" and shows the hint; any other text goes through
     * URLUtils.stdUrl untrimmed. Only the field and label change here; the value is stored when
     * saveSettings next runs.
     */
    private void dialogSetHomePage() {
        // Get the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.set_home_page_url));

        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        final EditText editText = new EditText(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels, so the inset varies with screen density.
        params2.setMargins(60, 0, 60, 0);
        editText.setLayoutParams(params2);
        editText.setSingleLine(true);
        editText.setText(strHomePageUrl);
        layout.addView(editText);
        builder.setView(layout);

        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelHomePageListener());
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed only for this emptiness test.
                if (editText.getText().toString().trim().equals("")) {
                    strHomePageUrl = "about:blank";
                    tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
                } else {
                    strHomePageUrl = URLUtils.stdUrl(editText.getText().toString());
                    tvHomePageUrl.setText(strHomePageUrl);
                }
                dialog.dismiss();
            }
        });

        // Create the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows two radio buttons for the start-up page. Cancel leaves startUpPage unchanged; OK
     * stores 1 for the home page or 2 for the last visited page and updates the label, without
     * persisting anything yet.
     */
    private void dialogStartUpPage() {
        // Get the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_startup_type));

        LinearLayout layout = new LinearLayout(this);

        // Set layout for the layout container, linear layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        //Linear Radio Group
        final RadioGroup radioGroup = new RadioGroup(this);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(60, 0, 60, 0);
        radioGroup.setLayoutParams(params);

        //Linear Radio Buttons
        final RadioButton radioButtonHomePage = new RadioButton(this);
        radioButtonHomePage.setText(getResources().getString(R.string.home_page));
        radioButtonHomePage.setPadding(30, 30, 30, 30);
        radioGroup.addView(radioButtonHomePage);
        final RadioButton radioButtonLastVisitedPage = new RadioButton(this);
        radioButtonLastVisitedPage.setText(getResources().getString(R.string.last_visited_page));
        radioButtonLastVisitedPage.setPadding(30, 30, 30, 30);
        radioGroup.addView(radioButtonLastVisitedPage);

        // Any value other than 1, including the blank-page value 0, preselects the last visited
        // page.
        if (startUpPage == 1) {
            radioButtonHomePage.setChecked(true);
        } else {
            radioButtonLastVisitedPage.setChecked(true);
        }

        layout.addView(radioGroup);
        builder.setView(layout);

        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelStartUpListener());

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After OK, startUpPage is 1 or 2, so the blank page cannot be chosen again from
                // this dialog.
                if (radioButtonHomePage.isChecked()) {
                    startUpPage = 1;
                    tvStartUpPage.setText(getResources().getString(R.string.home_page));
                } else {
                    startUpPage = 2;
                    tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
                }
                dialog.dismiss();
            }
        });

        // Create the dialog to choose the start-up page
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Flips the switch and the field together. setChecked also fires SaveHistoryCheckListener,
     * which assigns the same value, so the two never disagree afterwards.
     */
    private void allowSaveHistory() {
        if (swSaveHistory.isChecked()) {
            swSaveHistory.setChecked(false);
            isSaveHistory = 0;
        } else if (!swSaveHistory.isChecked()) {
            swSaveHistory.setChecked(true);
            isSaveHistory = 1;
        }
    }

    /**
     * Asks for confirmation before clearing the history. OK deletes every history row through the
     * HisBookHelper singleton at once, independently of saveSettings; Cancel only closes the
     * dialog.
     */
    private void dialogClearHistory() {
        // Get the AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the message show for the Alert time
        builder.setMessage(getResources().getString(R.string.ask_clear_history));

        // Set Negative, Cancel button
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Set Positive, OK button
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HisBookHelper db = HisBookHelper.getInstance(SettingsActivity.this);
                db.deleteAllHistory();
                dialog.dismiss();
            }
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();

        // Show the Alert Dialog box
        alertDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloading here picks up what onPause saved, so values set in the dialogs survive leaving
        // and returning; it also overwrites any field changes that were never saved.
        loadSettings();
    }

    /**
     * Missing keys fall back to the same defaults as the fields: "about:blank", 0 and 1.
     */
    private void loadSettings() {
        SharedPreferences mySharedPreferences = getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);
        strHomePageUrl = mySharedPreferences.getString("settings_home_page_url", "about:blank");
        startUpPage = mySharedPreferences.getInt("settings_start_up_page", 0);
        isSaveHistory = mySharedPreferences.getInt("settings_save_history", 1);

        //Set views
        if (strHomePageUrl.equals("about:blank")) {
            tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
        } else {
            tvHomePageUrl.setText(strHomePageUrl);
        }
        if (startUpPage == 0) {
            tvStartUpPage.setText(getResources().getString(R.string.blank_page));
        } else if (startUpPage == 1) {
            tvStartUpPage.setText(getResources().getString(R.string.home_page));
        } else {
            tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
        }
        // A stored value other than 0 or 1 leaves the switch in whatever state it already had.
        if (isSaveHistory == 1) {
            // Setting the switch here fires SaveHistoryCheckListener, which writes the same value
            // back into isSaveHistory.
            swSaveHistory.setChecked(true);
        } else if (isSaveHistory == 0) {
            swSaveHistory.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause stores the dialog edits before the activity may be stopped or killed.
        saveSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the same three values again; any save made in onPause is simply replaced.
        saveSettings();
    }

    private void saveSettings() {
        SharedPreferences mySharedPreferences = getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // clear() removes every key in this preferences file before the three are written back, so
        // no other key kept in the file survives a save.
        editor.clear();
        editor.putString("settings_home_page_url", strHomePageUrl);
        editor.putInt("settings_start_up_page", startUpPage);
        editor.putInt("settings_save_history", isSaveHistory);
        // commit writes synchronously on the calling thread, here the main thread.
        editor.commit();
    }

    class StartUpPageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the start-up page dialog.
            dialogStartUpPage();
        }
    }

    class HomePageClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Opens the home page dialog.
            dialogSetHomePage();
        }
    }

    class SaveHistoryClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Tapping the row toggles the setting and saves it at once, unlike the dialogs, which
            // wait for onPause.
            allowSaveHistory();
            saveSettings();
        }
    }

    class ClearHistoryClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Only opens the confirmation dialog; nothing is deleted until its OK button is
            // pressed.
            dialogClearHistory();
        }
    }

    class DownloadsClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Opens the downloaded videos list on top of this screen.
            startActivity(new Intent(SettingsActivity.this, DownloadActivity.class));
        }
    }

    class CancelHomePageListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog and leaves strHomePageUrl as it was.
            dialog.dismiss();
        }
    }

    class CancelStartUpListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog and leaves startUpPage as it was.
            dialog.dismiss();
        }
    }

    class SaveHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked with the state the switch already has triggers no new callback, so this
            // call does not recurse; only the field update matters.
            if (isChecked) {
                swSaveHistory.setChecked(true);
                isSaveHistory = 1;
            } else {
                swSaveHistory.setChecked(false);
                isSaveHistory = 0;
            }
        }
    }
}
