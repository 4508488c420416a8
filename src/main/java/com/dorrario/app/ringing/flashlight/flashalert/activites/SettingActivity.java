/*
 * Lets the user choose which of five alert switches are on, how long the flash stays on and off,
 * how many times it repeats, and run a live preview of the flashing. Each getter reads one "data1"
 * key and caches it in a field, and each setter commits at once. onCreate opens the preferences
 * before initViews, which attaches CheckedListener and SeekBarListener and only then loads the
 * stored values into the switches and seek bars, so those listeners can fire during setup and
 * write the values back. The interstitial, the banners and the native ad are set up after the
 * views.
 */
package com.dorrario.app.ringing.flashlight.flashalert.activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrario.app.ringing.flashlight.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.ActiveTask;
import unnamed.AppUtils;
import unnamed.RateDialog;

/**
 * Settings for flash alerts. Each switch and seek bar writes straight to the "data1" preferences,
 * the file FlashOnActivity uses. The preview flashing task exists only between "enable" and
 * "disable", back, close, or the screen's destroy.
 */
public class SettingActivity extends Activity {
    /**
     * Non-null only while a preview runs; the enable option creates it, and every stop() is
     * followed by setting it back to null so enable can start a new one.
     */
    ActiveTask activeTask;
    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedListener();
    private InterstitialAd interstitialAd;

    private SwitchCompat normalSwitch, silentSwitch, callSwitch, smsSwitch, vibrateSwitch;
    private RelativeLayout callRow, smsRow, normalRow, vibrateRow, silentRow;

    /**
     * Cached copies of the last value read or written; the preference file holds the lasting
     * state.
     */
    private boolean callEnabled, smsEnabled, normalEnabled, silentEnabled, vibrateEnabled;

    private SeekBar smsOnSeekBar, smsOffSeekBar, timesSeekBar;
    private TextView smsOnValueText, smsOffValueText, timesValueText;
    private TextView titleText, vibrateText, silentText, timesText, smsText, batteryLabel, batteryValueText,
            disableOption, enableOption;
    private LinearLayout backButton;
    /**
     * Durations in milliseconds and a repeat count, kept in stored units rather than seek bar
     * progress.
     */
    private int smsOnMs, smsOffMs, timesCount;
    private int batteryThreshold;
    /**
     * Static, so every instance shares one handle; each onCreate reassigns it.
     */
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private NativeAd nativeAd;

    public static Typeface boldTypeface;
    public static Typeface mediumTypeface;
    public static Typeface regularTypeface;
    /**
     * Counts switches turned off and taps on the disable option together; setAlertMode runs only
     * when the count is even before the increment, that is on the 1st, 3rd, 5th such event.
     */
    private int modeChangeCount = 0;

    /**
     * Only changes the label; the stored battery value is not touched.
     */
    public void setBatteryText(String per) {
        batteryValueText.setText(per);
    }

    public void setCallEnabled(boolean b) {
        callEnabled = b;
        editor.putBoolean("call", b);
        editor.commit();
    }

    /**
     * An absent key reads as true, as it does for the sms, "nomal", vibrate and silent switches.
     */
    public boolean isCallEnabled() {
        callEnabled = prefs.getBoolean("call", true);
        return callEnabled;
    }

    public int getSmsOnMs() {
        // Defaults to 500 ms and refreshes smsOnMs, which initViews uses right after calling this.
        smsOnMs = prefs.getInt("sms_on", 500);
        return smsOnMs;
    }

    public void setSmsOnMs(int smsOnMs) {
        this.smsOnMs = smsOnMs;
        editor.putInt("sms_on", smsOnMs);
        editor.commit();
    }

    public int getSmsOffMs() {
        smsOffMs = prefs.getInt("sms_off", 500);
        return smsOffMs;
    }

    public void setSmsOffMs(int smsOffMs) {
        this.smsOffMs = smsOffMs;
        editor.putInt("sms_off", smsOffMs);
        editor.commit();
    }

    public void setSmsEnabled(boolean b) {
        smsEnabled = b;
        editor.putBoolean("sms", b);
        editor.commit();
    }

    public boolean isSmsEnabled() {
        smsEnabled = prefs.getBoolean("sms", true);
        return smsEnabled;
    }

    public int getTimesCount() {
        // Defaults to 3 repeats.
        timesCount = prefs.getInt("times", 3);
        return timesCount;
    }

    public void setTimesCount(int times) {
        timesCount = times;
        editor.putInt("times", times);
        editor.commit();
    }

    public void setNormalEnabled(boolean b) {
        normalEnabled = b;
        // The key is spelled "nomal"; renaming it would leave values already saved under the old
        // key unread.
        editor.putBoolean("nomal", b);
        editor.commit();
    }

    public boolean isNormalEnabled() {
        normalEnabled = prefs.getBoolean("nomal", true);
        return normalEnabled;
    }

    public int getBatteryThreshold() {
        // Defaults to 0, which initViews shows as "0%".
        batteryThreshold = prefs.getInt("battery", 0);
        return batteryThreshold;
    }

    public void setBatteryThreshold(int x) {
        batteryThreshold = x;
        editor.putInt("battery", x);
        editor.commit();
    }

    public void setVibrateEnabled(boolean b) {
        vibrateEnabled = b;
        editor.putBoolean("vibrate", b);
        editor.commit();
    }

    public boolean isVibrateEnabled() {
        vibrateEnabled = prefs.getBoolean("vibrate", true);
        return vibrateEnabled;
    }

    public void setSilentEnabled(boolean b) {
        silentEnabled = b;
        editor.putBoolean("silent", b);
        editor.commit();
    }

    public boolean isSilentEnabled() {
        silentEnabled = prefs.getBoolean("silent", true);
        return silentEnabled;
    }

    private void setAlertMode(boolean b) {
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();
    View.OnClickListener clickListener = new ClickListener();

    class CheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs for direct switch flips, for row taps that call setChecked, and for the
            // setChecked calls in initViews when they change the state.
            switch (buttonView.getId()) {
                case R.id.call_switch:
                    setCallEnabled(isChecked);
                    break;
                case R.id.sms_switch:
                    setSmsEnabled(isChecked);
                    break;
                case R.id.normal_switch:
                    setNormalEnabled(isChecked);
                    break;
                case R.id.silent_switch:
                    setSilentEnabled(isChecked);
                    break;
                case R.id.vibrate_switch:
                    setVibrateEnabled(isChecked);
                    break;
                default:
                    break;
            }

            // Only turning a switch off counts; turning one on leaves modeChangeCount unchanged.
            if (!isChecked) {
                if ((modeChangeCount % 2) == 0) {
                    setAlertMode(false);
                }
                modeChangeCount++;
            }
        }

    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress p maps to (p + 1) * 50 ms, so progress 0 gives 50 ms and 9 gives 500 ms,
            // and a zero duration can't be chosen; the repeat bar maps p to p + 1, so 2 gives 3
            // times.
            switch (seekBar.getId()) {
                case R.id.sms_on_seekbar:
                    // A running preview takes the new on-duration at once; with none running only
                    // the stored value changes.
                    if (activeTask != null) {
                        activeTask.setOnDuration((progress + 1) * 50);
                    }
                    smsOnValueText.setText((progress + 1) * 50 + " ms");
                    // Each progress step is committed, including steps fired by setProgress while
                    // initViews loads the stored values.
                    setSmsOnMs((progress + 1) * 50);
                    break;

                case R.id.sms_off_seekbar:
                    if (activeTask != null) {
                        activeTask.setOffDuration((progress + 1) * 50);
                    }
                    smsOffValueText.setText((progress + 1) * 50 + " ms");
                    setSmsOffMs((progress + 1) * 50);
                    break;

                case R.id.times_seekbar:
                    timesValueText.setText((progress + 1) + " time(s)");
                    setTimesCount(progress + 1);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.call_row:
                    // Flipping the switch fires CheckedListener, which stores the new value; the
                    // row only forwards the tap.
                    callSwitch.setChecked(!callSwitch.isChecked());

                    // The call row is the only row that can show an interstitial.
                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                        interstitialAd.show();
                    }
                    break;

                case R.id.sms_row:
                    smsSwitch.setChecked(!smsSwitch.isChecked());
                    break;

                case R.id.normal_row:
                    normalSwitch.setChecked(!normalSwitch.isChecked());
                    break;

                case R.id.silent_row:
                    silentSwitch.setChecked(!silentSwitch.isChecked());
                    break;

                case R.id.vibrate_row:
                    vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                    break;

                case R.id.disable_option:
                    // The two options swap states: the chosen one is disabled and drawn in
                    // textEnabledColor, the other is enabled again, so only the option not in use
                    // accepts taps.
                    enableOption.setEnabled(true);
                    enableOption.setTextColor(getResources().getColor(R.color.textSecondaryColor));

                    disableOption.setEnabled(false);
                    disableOption.setTextColor(getResources().getColor(R.color.textEnabledColor));

                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                        interstitialAd.show();
                    }

                    // Stops the preview and clears the field, so a later enable starts a new task.
                    if (activeTask != null) {
                        activeTask.stop();
                        activeTask = null;
                    }

                    // Shares the parity counter with switches being turned off, so this call is
                    // skipped when the count is odd.
                    if ((modeChangeCount % 2) == 0) {
                        setAlertMode(true);
                    }
                    modeChangeCount++;
                    break;

                case R.id.enable_option:
                    disableOption.setEnabled(true);
                    disableOption.setTextColor(getResources().getColor(R.color.textSecondaryColor));

                    enableOption.setEnabled(false);
                    enableOption.setTextColor(getResources().getColor(R.color.textEnabledColor));

                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                        interstitialAd.show();
                    }

                    // Start the flashing task with the saved on/off durations
                    if (activeTask == null) {
                        // The null check prevents a second preview thread; the durations come from
                        // the stored values, which the seek bars keep current.
                        activeTask = ActiveTask.create(
                                getSmsOnMs(),
                                getSmsOffMs(),
                                0,
                                false
                        );
                        // The task runs on its own thread. Disable, back, close and onDestroy call
                        // stop() on it.
                        new Thread(activeTask).start();
                    }
                    break;

                case R.id.btnRate:
                    // The dismiss listener is set after show() and calls setAlertMode(false) on
                    // every dismiss, without consulting modeChangeCount.
                    final RateDialog rateDialog = new RateDialog(SettingActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    rateDialog.show();
                    rateDialog.setOnDismissListener(new DismissListener());
                    break;

                case R.id.imgBack:
                    // Same teardown as onBackPressed, so the preview task is stopped before the
                    // screen closes.
                    if (activeTask != null) {
                        activeTask.stop();
                        activeTask = null;
                    }
                    finish();
                    // No enter animation; this screen slides out to the right.
                    overridePendingTransition(0, R.anim.push_right_out);
                    break;
            }
        }

        class DismissListener implements DialogInterface.OnDismissListener {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setAlertMode(false);
            }

        }

    }

    /**
     * The NewApi suppression covers setSplitTrack, which runs only behind the version check below.
     */
    @SuppressLint("NewApi")
    public void initViews() {
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        backButton = findViewById(R.id.imgBack);
        callRow = findViewById(R.id.call_row);
        smsRow = findViewById(R.id.sms_row);
        normalRow = findViewById(R.id.normal_row);
        vibrateRow = findViewById(R.id.vibrate_row);
        silentRow = findViewById(R.id.silent_row);


        backButton.setOnClickListener(clickListener);
        callRow.setOnClickListener(clickListener);
        smsRow.setOnClickListener(clickListener);
        normalRow.setOnClickListener(clickListener);
        vibrateRow.setOnClickListener(clickListener);
        silentRow.setOnClickListener(clickListener);

        titleText = findViewById(R.id.tv_title);
        vibrateText = findViewById(R.id.vibrate_text);
        silentText = findViewById(R.id.silent_text);
        timesText = findViewById(R.id.times_text);
        smsText = findViewById(R.id.sms_text);
        batteryLabel = findViewById(R.id.battery_label);
        batteryValueText = findViewById(R.id.battery_text);

        // Initial font
        ((TextView) findViewById(R.id.call_text)).setTypeface(mediumTypeface);
        ((TextView) findViewById(R.id.sms_label)).setTypeface(mediumTypeface);
        ((TextView) findViewById(R.id.normal_text)).setTypeface(mediumTypeface);
        ((TextView) findViewById(R.id.vibrate_label)).setTypeface(mediumTypeface);
        ((TextView) findViewById(R.id.silent_label)).setTypeface(mediumTypeface);

        ((TextView) findViewById(R.id.description_text)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.title_text)).setTypeface(regularTypeface);
        titleText.setTypeface(regularTypeface);
        vibrateText.setTypeface(regularTypeface);
        silentText.setTypeface(regularTypeface);
        timesText.setTypeface(regularTypeface);
        smsText.setTypeface(regularTypeface);
        batteryLabel.setTypeface(regularTypeface);
        batteryValueText.setTypeface(regularTypeface);

        callSwitch = findViewById(R.id.call_switch);
        smsSwitch = findViewById(R.id.sms_switch);
        normalSwitch = findViewById(R.id.normal_switch);
        vibrateSwitch = findViewById(R.id.vibrate_switch);
        silentSwitch = findViewById(R.id.silent_switch);

        // Listeners are attached before the stored states are applied, so a switch whose stored
        // state differs from the layout's fires CheckedListener and rewrites its key, and a switch
        // loaded as off also advances modeChangeCount.
        callSwitch.setOnCheckedChangeListener(checkedListener);
        smsSwitch.setOnCheckedChangeListener(checkedListener);
        normalSwitch.setOnCheckedChangeListener(checkedListener);
        vibrateSwitch.setOnCheckedChangeListener(checkedListener);
        silentSwitch.setOnCheckedChangeListener(checkedListener);

        callSwitch.setChecked(isCallEnabled());
        smsSwitch.setChecked(isSmsEnabled());
        normalSwitch.setChecked(isNormalEnabled());
        vibrateSwitch.setChecked(isVibrateEnabled());
        silentSwitch.setChecked(isSilentEnabled());

        smsOnSeekBar = findViewById(R.id.sms_on_seekbar);
        smsOffSeekBar = findViewById(R.id.sms_off_seekbar);
        timesSeekBar = findViewById(R.id.times_seekbar);

        // setSplitTrack exists from Lollipop (API 21); older devices keep the default split track.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smsOnSeekBar.setSplitTrack(false);
            smsOffSeekBar.setSplitTrack(false);
            timesSeekBar.setSplitTrack(false);
        }

        smsOnSeekBar.setOnSeekBarChangeListener(seekBarListener);
        smsOffSeekBar.setOnSeekBarChangeListener(seekBarListener);
        timesSeekBar.setOnSeekBarChangeListener(seekBarListener);

        smsOnValueText = findViewById(R.id.sms_on_text);
        smsOffValueText = findViewById(R.id.sms_off_text);
        timesValueText = findViewById(R.id.times_textview);

        smsOnValueText.setTypeface(regularTypeface);
        smsOffValueText.setTypeface(regularTypeface);
        timesValueText.setTypeface(regularTypeface);

        RelativeLayout ratebutton = findViewById(R.id.btnRate);
        ratebutton.setOnClickListener(clickListener);

        // Set SeekBar values
        getSmsOnMs();
        getSmsOffMs();
        getTimesCount();

        // The reverse of the listener's mapping: 500 ms gives progress 9 and 3 repeats gives 2.
        // Integer division truncates, so a stored 520 also gives 9, and if the progress changes
        // the listener then stores 500.
        smsOnSeekBar.setProgress((smsOnMs / 50) - 1);
        smsOffSeekBar.setProgress((smsOffMs / 50) - 1);
        timesSeekBar.setProgress(timesCount - 1);

        // Set here as well because setProgress fires no callback when the bar is already at that
        // progress.
        smsOnValueText.setText(smsOnMs + " ms");
        smsOffValueText.setText(smsOffMs + " ms");
        timesValueText.setText(timesCount + " time(s)");
        batteryValueText.setText(getBatteryThreshold() + "%");

        // The initial enabled state and colour of the two options come from the layout; only the
        // click handlers change them.
        disableOption = findViewById(R.id.disable_option);
        disableOption.setOnClickListener(clickListener);
        enableOption = findViewById(R.id.enable_option);
        enableOption.setOnClickListener(clickListener);

        disableOption.setTypeface(regularTypeface);
        enableOption.setTypeface(regularTypeface);
    }

    /**
     * Builds a native ad for AppUtils.nativeAdPlacementId and, once it loads, renders it at the
     * 120 height type into nativeAdContainer; load errors are ignored.
     */
    public void loadNativeAd(final Context context) {
        final LinearLayout nativeAdLayout =  findViewById(R.id.nativeAdContainer);

        nativeAd = new NativeAd(context, AppUtils.nativeAdPlacementId);

        AdListener nativeAdListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                try {
                    // Any exception from rendering or adding the view is caught and dropped, so
                    // the screen stays up without the native ad.
                    View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_120);
                    // Add the Ad view into the ad container.
                    nativeAdLayout.addView(adView);
                } catch (Exception e){

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached before loadAd, so the load result can't arrive before it is in
        // place.
        nativeAd.setAdListener(nativeAdListener);
        // load the ad
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Stops the preview before leaving, as the back arrow does.
        if (activeTask != null) {
            activeTask.stop();
            activeTask = null;
        }
        finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initViews, which reads these preferences and whose listener callbacks
        // commit through editor.
        prefs = getSharedPreferences("data1", MODE_PRIVATE);
        editor = prefs.edit();
        setContentView(R.layout.activity_setting);
        initViews();

        interstitialAd = new InterstitialAd(SettingActivity.this);
        interstitialAd.setAdUnitId(AppUtils.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Loads a fresh interstitial after each close, so the next show has an ad ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        RelativeLayout rl = findViewById(R.id.layoutTop);

        // Each banner checks shouldShowBanner on its own; one goes in layoutTop and one in
        // layoutBottom.
        if (AppUtils.shouldShowBanner(SettingActivity.this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppUtils.bannerAdUnitId);
            rl.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }


        RelativeLayout rl1 = findViewById(R.id.layoutBottom);

        if (AppUtils.shouldShowBanner(SettingActivity.this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppUtils.bannerAdUnitId);
            rl1.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }



        // Passes the activity as the context that the native ad also uses to render its view.
        loadNativeAd(SettingActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Frees the native ad, then stops any preview task before super.onDestroy, so the task is
        // not left running after this screen is gone.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (activeTask != null) {
            activeTask.stop();
            activeTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
