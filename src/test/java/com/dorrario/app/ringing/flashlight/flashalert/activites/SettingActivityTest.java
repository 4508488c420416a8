/*
 * Checks SettingActivity's switches, seek bars, ad slots, torch preview and rate dialog under
 * Robolectric, reading results from the "data1" preferences, the views and the flash mode of the
 * shadow camera. The preview tests poll the torch through FlashAssert, because ActiveTask flashes
 * from its own thread; they first store short on and off times so that a full cycle fits well
 * inside the two-second polls. Each test opens fresh activities with open(), and a reopened
 * activity is expected to show the values restored from preferences.
 */
package com.dorrario.app.ringing.flashlight.flashalert.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrario.app.ringing.flashlight.FlashAssert;
import com.dorrario.app.ringing.flashlight.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * ROWS, SWITCHES and KEYS line up by index, row i toggling switch i and writing key i; the
     * normal row writes "nomal", the spelling ScreenOffService reads.
     */
    private static final int[] ROWS = {R.id.call_row, R.id.sms_row, R.id.normal_row, R.id.silent_row, R.id.vibrate_row};
    private static final int[] SWITCHES = {R.id.call_switch, R.id.sms_switch, R.id.normal_switch, R.id.silent_switch,
            R.id.vibrate_switch};
    private static final String[] KEYS = {"call", "sms", "nomal", "silent", "vibrate"};

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("data1", Context.MODE_PRIVATE);

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsAndSwitchesStoreTheirKeyAndAreRestored() {
        SettingActivity activity = open();
        for (int i = 0; i < ROWS.length; i++) {
            SwitchCompat sw = activity.findViewById(SWITCHES[i]);
            assertTrue(KEYS[i], sw.isChecked());
            // The row is clicked, not the switch, so the row's own handler must flip the switch
            // and store false; the default true in the lookup proves a write happened.
            activity.findViewById(ROWS[i]).performClick();
            assertFalse(KEYS[i], sw.isChecked());
            assertFalse(KEYS[i], prefs.getBoolean(KEYS[i], true));
        }
        // The reopened screen must show every switch off; clicking each switch directly then
        // stores true again.
        SettingActivity reopened = open();
        for (int i = 0; i < ROWS.length; i++) {
            SwitchCompat sw = reopened.findViewById(SWITCHES[i]);
            assertFalse(KEYS[i], sw.isChecked());
            sw.performClick();
            assertTrue(KEYS[i], prefs.getBoolean(KEYS[i], false));
        }
    }

    @Test
    public void seekBarsShowAndStoreTheirValuesAndAreRestored() {
        SettingActivity activity = open();
        // Before any change the labels show 500 ms and 3 times, the same defaults ScreenOffService
        // uses.
        assertEquals("500 ms", text(activity, R.id.sms_on_text));
        assertEquals("3 time(s)", text(activity, R.id.times_textview));

        ((SeekBar) activity.findViewById(R.id.sms_on_seekbar)).setProgress(3);
        ((SeekBar) activity.findViewById(R.id.sms_off_seekbar)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.times_seekbar)).setProgress(6);
        // These pairs fit 50 ms per step with progress 0 at 50 ms (3 gives 200 ms), and the times
        // label shows progress plus one (6 gives 7).
        assertEquals("200 ms", text(activity, R.id.sms_on_text));
        assertEquals("50 ms", text(activity, R.id.sms_off_text));
        assertEquals("7 time(s)", text(activity, R.id.times_textview));
        assertEquals(200, prefs.getInt("sms_on", 0));
        assertEquals(50, prefs.getInt("sms_off", 0));
        assertEquals(7, prefs.getInt("times", 0));

        SettingActivity reopened = open();
        // The restored progress matches what was stored, and the labels are rebuilt from it
        // instead of keeping the layout's text.
        assertEquals(3, ((SeekBar) reopened.findViewById(R.id.sms_on_seekbar)).getProgress());
        assertEquals(0, ((SeekBar) reopened.findViewById(R.id.sms_off_seekbar)).getProgress());
        assertEquals(6, ((SeekBar) reopened.findViewById(R.id.times_seekbar)).getProgress());
        assertEquals("50 ms", text(reopened, R.id.sms_off_text));
        assertEquals("7 time(s)", text(reopened, R.id.times_textview));
    }

    @Test
    public void batteryThresholdIsShown() {
        assertEquals("0%", text(open(), R.id.battery_text));
        // commit() writes synchronously, so the next open() already reads 30.
        prefs.edit().putInt("battery", 30).commit();
        assertEquals("30%", text(open(), R.id.battery_text));
    }

    @Test
    public void bannersAndNativeAdAreAdded() {
        SettingActivity activity = open();
        // Both banners are inserted at index 0 of their containers, and the native slot holds
        // exactly one view, all under the default online network state.
        assertTrue(((ViewGroup) activity.findViewById(R.id.layoutTop)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.layoutBottom)).getChildAt(0) instanceof AdView);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.nativeAdContainer)).getChildCount());
    }

    @Test
    public void previewFlashesUntilDisableBackCloseOrDestroy() throws Exception {
        // The test relies on this parameters object showing the flash mode that ActiveTask sets on
        // the camera it opens on its own thread.
        Camera.Parameters torch = Camera.open().getParameters();
        prefs.edit().putInt("sms_on", 100).putInt("sms_off", 100).commit();

        // Each entry is one way to stop the preview: an id to click, 0 for back, -1 for destroying
        // the activity.
        int[] stops = {R.id.disable_option, 0, R.id.imgBack, -1};
        for (int stop : stops) {
            ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
            SettingActivity activity = controller.get();
            activity.findViewById(R.id.enable_option).performClick();
            // Lit, dark and lit again proves the preview is cycling, not just turned on once.
            assertTrue(FlashAssert.awaitTorch(torch, true));
            assertTrue(FlashAssert.awaitTorch(torch, false));
            assertTrue(FlashAssert.awaitTorch(torch, true));

            if (stop == 0) {
                activity.onBackPressed();
            } else if (stop == -1) {
                // Destroyed without back or disable, e.g. by rotation.
                controller.pause().stop().destroy();
            } else {
                activity.findViewById(stop).performClick();
            }
            // activeTask is read straight from the activity: every stop path must clear it, and
            // the torch must then stay off.
            assertNull(activity.activeTask);
            assertTrue(FlashAssert.staysDark(torch));
        }
    }

    @Test
    public void movingTheOffSeekBarChangesTheRunningPreview() throws Exception {
        Camera.Parameters torch = Camera.open().getParameters();
        // A long on time, so the seek bar moves while the torch is lit and the task is about to read the off time.
        prefs.edit().putInt("sms_on", 1000).putInt("sms_off", 100).commit();
        SettingActivity activity = open();
        activity.findViewById(R.id.enable_option).performClick();
        // Waits for the first lit phase; the off seek bar is moved during this 1000 ms lit phase,
        // before the task reads the off time.
        assertTrue(FlashAssert.awaitTorch(torch, true));

        ((SeekBar) activity.findViewById(R.id.sms_off_seekbar)).setProgress(39);
        // The dark gap must outlast the 400 ms that staysDark watches, which fails if the task
        // still uses the old 100 ms.
        assertTrue(FlashAssert.staysDark(torch));
        // Stops the preview so that its thread does not outlive the test.
        activity.findViewById(R.id.disable_option).performClick();
    }

    @Test
    public void rateButtonShowsTheDialogWhoseRateOpensTheLink() {
        SettingActivity activity = open();
        activity.findViewById(R.id.btnRate).performClick();
        // The latest shown dialog must be a RateDialog that the rate button itself showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        // The test expects the dialog's start of the link to be recorded on the activity's shadow,
        // after the dialog has dismissed itself.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/info", view.getDataString());
    }
}
