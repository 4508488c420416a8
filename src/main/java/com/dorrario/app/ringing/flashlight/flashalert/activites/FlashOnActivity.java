/*
 * Runs the main flash-alert screen: a toggle saved as "flash_alert" in the "data1" preferences,
 * plus buttons that open SettingActivity, a web page or a share chooser. onCreate opens the
 * preferences and editor first, because isFlashAlert and setFlashAlert read and write through
 * them. It then sets up the banner and interstitial ads, binds the toggle and close button, and
 * calls setupViews for the fonts and the remaining buttons. Interstitials appear when settings
 * open or alerts are switched on, and each closed ad starts a reload.
 */
package com.dorrario.app.ringing.flashlight.flashalert.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrario.app.ringing.flashlight.R;
import com.dorrario.app.ringing.flashlight.splash.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AppUtils;

public class FlashOnActivity extends Activity {
    private InterstitialAd interstitialAd;
    private ToggleButton toggleButton;

    private FrameLayout shareButton;
    private TextView settingsButton;
    private ImageView closeButton;

    private boolean flashAlertEnabled;

    private boolean rateDialogShown;

    /**
     * Static, so every instance of this screen shares one handle; each onCreate reassigns it
     * before any read or write.
     */
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Public static counter loaded in onCreate from "launchtimes3" with a default of 1; the shown
     * code only reads it.
     */
    public static int launchTimes;

    /**
     * Public static fonts, reloaded from the assets on every setupViews call and replacing
     * whatever an earlier instance set.
     */
    public static Typeface boldTypeface;
    public static Typeface mediumTypeface;
    public static Typeface regularTypeface;

    View.OnClickListener clickListener = new ButtonClickListener();

    public void setupViews() {
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        settingsButton = findViewById(R.id.settings_button);
        shareButton = findViewById(R.id.share_button);
        settingsButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        findViewById(R.id.rate_button).setOnClickListener(clickListener);
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns; the field is kept
     * as a mirror of the stored value.
     */
    public void setFlashAlert(boolean b) {
        flashAlertEnabled = b;
        Log.d("TEST", "set on off: " + b);
        editor.putBoolean("flash_alert", b);
        editor.commit();
    }

    /**
     * An absent key reads as true, so alerts count as on until the user turns them off.
     */
    public boolean isFlashAlert() {
        flashAlertEnabled = prefs.getBoolean("flash_alert", true);
        Log.d("TEST", "on off: " + flashAlertEnabled);
        return flashAlertEnabled;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.settings_button:
                    Intent intent = new Intent(FlashOnActivity.this, SettingActivity.class);
                    // Opens settings with request code 1000; the settings screen edits the same
                    // "data1" preference file.
                    startActivityForResult(intent, 1000);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    setRatePrompt(true);
                    // An interstitial is shown only once one has finished loading; otherwise the
                    // tap just opens settings.
                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                        interstitialAd.show();
                    }
                    break;
                case R.id.rate_button:
					Intent webIntent = new Intent(Intent.ACTION_VIEW);
					webIntent.setData(Uri.parse("https://apps.example/info"));
					startActivity(webIntent);
                    break;
                case R.id.share_button:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The share text ends with a store link built from getPackageName(), so it
                    // follows the running app id.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "#share Good Apps :D "
                            +"http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                    break;
                case R.id.toggle_button:
                    // The toggle has already flipped when the click arrives, so isChecked gives
                    // the new state to store.
                    if (toggleButton.isChecked()) {
                        setFlashAlert(true);
                        if (interstitialAd.isLoaded() && interstitialAd != null) {
                            interstitialAd.show();
                        }
                    } else {
                        setFlashAlert(false);
                        setRatePrompt(false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back relaunches SplashActivity and finishes this screen instead of returning to an
        // earlier activity.
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any isFlashAlert or setFlashAlert call, since both use prefs and
        // editor.
        prefs = getSharedPreferences("data1", MODE_PRIVATE);
        editor = prefs.edit();

        setContentView(R.layout.activity_rate);

        RelativeLayout rl = findViewById(R.id.main_content);

        // A banner is added to main_content only when AppUtils.shouldShowBanner allows it.
        if (AppUtils.shouldShowBanner(FlashOnActivity.this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppUtils.bannerAdUnitId);
            rl.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        interstitialAd = new InterstitialAd(FlashOnActivity.this);
        interstitialAd.setAdUnitId(AppUtils.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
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
                // Loads a fresh ad after each close, so a later show has one ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        toggleButton = findViewById(R.id.toggle_button);
        closeButton = findViewById(R.id.imgClose);
        toggleButton.setOnClickListener(clickListener);

        // The loaded state is written straight back below: on a first launch the absent key reads
        // true and is then committed, so the default becomes a stored value.
        toggleButton.setChecked(isFlashAlert());
        if (toggleButton.isChecked()) {
            setFlashAlert(true);
        } else {
            setFlashAlert(false);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashOnActivity.this.finish();
            }
        });

        setupViews();

        // Both values are read from the same "data1" file; rateDialogShown defaults to false when
        // the key is missing.
        rateDialogShown = prefs.getBoolean("rate_key", false);
        launchTimes = prefs.getInt("launchtimes3", 1);
        Log.d("TEST", "Launch times: " + launchTimes);
	}

    private void setRatePrompt(boolean b) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
