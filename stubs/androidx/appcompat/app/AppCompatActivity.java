package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for appcompat's AppCompatActivity, which can't be had here: android.app.Activity with
 * nothing added.
 */
public class AppCompatActivity extends Activity {
}
