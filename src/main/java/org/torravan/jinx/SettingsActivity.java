/*
 * Maps three radio buttons to key codes and stores the choice in shared preferences under
 * J.PREF_PTT, which MainActivity reads on each key event.
 */
package org.torravan.jinx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;

/** Chooses the hardware key that MainActivity treats as push-to-talk (camera by default). */
public class SettingsActivity extends Activity {
    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_settings);
        SharedPreferences prefs = getSharedPreferences(J.PREF, MODE_PRIVATE);
        int key = prefs.getInt(J.PREF_PTT, KeyEvent.KEYCODE_CAMERA);
        RadioGroup group = findViewById(R.id.ptt_group);
        // Any stored code other than volume down or volume up, including the missing-value
        // default, shows the camera button as checked.
        group.check(key == KeyEvent.KEYCODE_VOLUME_DOWN ? R.id.rb_voldown
                : key == KeyEvent.KEYCODE_VOLUME_UP ? R.id.rb_volup : R.id.rb_camera);
        // Each change is saved immediately with apply, and there is no confirm step.
        group.setOnCheckedChangeListener((g, id) -> prefs.edit().putInt(J.PREF_PTT,
                id == R.id.rb_voldown ? KeyEvent.KEYCODE_VOLUME_DOWN
                : id == R.id.rb_volup ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_CAMERA).apply());
    }
}
