/*
 * Drives ScreenOffService with real broadcasts under Robolectric and watches the shadow camera's
 * flash mode through FlashAssert. setUp sets the battery to 50 percent, stores 100 ms on and off
 * times and creates the service, whose onCreate registers the receiver; tearDown destroys it,
 * which unregisters the receiver and stops any alert. Broadcasts reach the receiver only when the
 * main looper is idled, which send() does after each one. The tests cover a ringing call, an SMS
 * count, each switch or threshold that refuses an alert, and the screen-off rule.
 */
package com.dorrario.app.ringing.flashlight.flashalert.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.dorrario.app.ringing.flashlight.FlashAssert;
import com.dorrario.app.ringing.flashlight.R;
import com.dorrario.app.ringing.flashlight.flashalert.activites.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("data1", Context.MODE_PRIVATE);
    private Camera.Parameters torch;
    private ServiceController<ScreenOffService> service;

    @Before
    public void setUp() {
        torch = Camera.open().getParameters();
        // 50 is above the default threshold of 0 and below the 60 used later, so only that later
        // check is refused by the battery.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        prefs.edit().putInt("sms_on", 100).putInt("sms_off", 100).commit();
        // create() alone is enough: the receiver is registered in onCreate, and no start command
        // is sent.
        service = Robolectric.buildService(ScreenOffService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling it runs onReceive before
        // the asserts start polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void ringingFlashesUntilIdle() throws Exception {
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(FlashAssert.awaitTorch(torch, true));
        assertTrue(FlashAssert.awaitTorch(torch, false));
        assertTrue(FlashAssert.awaitTorch(torch, true));

        // Any state but ringing stops the alert, so idle ends the flashing.
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(FlashAssert.staysDark(torch));
    }

    @Test
    public void smsFlashesTheStoredTimes() throws Exception {
        // With times 2 there are exactly two lit phases: lit, dark, lit, then no third one.
        prefs.edit().putInt("times", 2).commit();
        send(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        assertTrue(FlashAssert.awaitTorch(torch, true));
        assertTrue(FlashAssert.awaitTorch(torch, false));
        assertTrue(FlashAssert.awaitTorch(torch, true));
        // A third flash would come 100 ms after the second goes dark, well inside the 400 ms that
        // staysDark watches.
        assertTrue(FlashAssert.staysDark(torch));
    }

    @Test
    public void eachSwitchAndTheBatteryThresholdCanKeepTheTorchDark() throws Exception {
        String[][] offSettings = {{"flash_alert"}, {"call"}, {"nomal"}};
        for (String[] off : offSettings) {
            // clear() leaves only the switch under test off, so any other switch falls back to its
            // default of on; the idle broadcast after each ring ends whatever alert may be
            // running.
            prefs.edit().clear().putBoolean(off[0], false).commit();
            ring(TelephonyManager.EXTRA_STATE_RINGING);
            assertTrue(off[0], FlashAssert.staysDark(torch));
            ring(TelephonyManager.EXTRA_STATE_IDLE);
        }

        prefs.edit().clear().putBoolean("sms", false).commit();
        send(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        assertTrue("sms", FlashAssert.staysDark(torch));

        prefs.edit().clear().putBoolean("vibrate", false).commit();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue("vibrate", FlashAssert.staysDark(torch));
        ring(TelephonyManager.EXTRA_STATE_IDLE);

        // 60 is above the 50 percent set in setUp, so the battery check refuses the call.
        prefs.edit().clear().putInt("battery", 60).commit();
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue("battery", FlashAssert.staysDark(torch));
    }

    @Test
    public void screenOffStopsAnAlertButNotThePreview() throws Exception {
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(FlashAssert.awaitTorch(torch, true));
        // The screen-off broadcast stops the call alert even though no idle state was sent.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(FlashAssert.staysDark(torch));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.enable_option).performClick();
        assertTrue(FlashAssert.awaitTorch(torch, true));
        // The preview's task is made without stopOnScreenOff, so the same broadcast leaves it
        // cycling: dark, lit again, and staysDark fails.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(FlashAssert.awaitTorch(torch, false));
        assertTrue(FlashAssert.awaitTorch(torch, true));
        assertFalse(FlashAssert.staysDark(torch));
        // Stops the preview so that its thread does not outlive the test.
        settings.findViewById(R.id.disable_option).performClick();
    }
}
