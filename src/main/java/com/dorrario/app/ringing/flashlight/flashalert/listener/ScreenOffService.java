package com.dorrario.app.ringing.flashlight.flashalert.listener;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import unnamed.ActiveTask;

/**
 * Flashes the torch for incoming calls and SMS while it runs, as the "data1" preferences that
 * FlashOnActivity and SettingActivity write say, with the same defaults. A call flashes until it
 * stops ringing, an SMS the stored number of times. The screen going off stops the alert.
 */
public class ScreenOffService extends Service {
    private SharedPreferences prefs;
    /** At most one alert runs; a new one replaces it. */
    private ActiveTask alertTask;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ActiveTask.screenOff();
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    startAlert("call", 0);
                } else {
                    stopAlert();
                }
            } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
                startAlert("sms", prefs.getInt("times", 3));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("data1", MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopAlert();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startAlert(String eventKey, int times) {
        if (!shouldFlash(eventKey)) {
            return;
        }
        stopAlert();
        alertTask = ActiveTask.create(prefs.getInt("sms_on", 500), prefs.getInt("sms_off", 500), times, true);
        new Thread(alertTask).start();
    }

    private void stopAlert() {
        if (alertTask != null) {
            alertTask.stop();
            alertTask = null;
        }
    }

    /**
     * The alert switch, the event's switch and the switch of the current ringer mode must all be
     * on, and the battery at least at the stored threshold.
     */
    private boolean shouldFlash(String eventKey) {
        if (!prefs.getBoolean("flash_alert", true) || !prefs.getBoolean(eventKey, true)) {
            return false;
        }
        String modeKey;
        switch (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                modeKey = "silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                modeKey = "vibrate";
                break;
            default:
                // The key is spelled "nomal", as SettingActivity stores it.
                modeKey = "nomal";
                break;
        }
        BatteryManager battery = (BatteryManager) getSystemService(BATTERY_SERVICE);
        return prefs.getBoolean(modeKey, true)
                && battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) >= prefs.getInt("battery", 0);
    }
}
