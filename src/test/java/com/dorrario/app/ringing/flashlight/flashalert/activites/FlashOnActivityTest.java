/*
 * Checks FlashOnActivity's controls and banner under Robolectric. Each test builds a fresh
 * activity with open(), clicks a view, and reads the result from the "data1" preferences, from the
 * shadow's record of started activities or from the content view. Preferences written earlier in a
 * test are seen by an activity opened later in the same test, which is how the toggle's restore is
 * checked. The banner test changes the connectivity shadow, so its first assertion has to run
 * before that change.
 */
package com.dorrario.app.ringing.flashlight.flashalert.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.dorrario.app.ringing.flashlight.R;
import com.dorrario.app.ringing.flashlight.splash.SplashActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashOnActivityTest {

    /**
     * Same file name and mode the app uses, so the activity's writes can be read here directly.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("data1", Context.MODE_PRIVATE);

    /**
     * setup() runs create through resume, so listeners and any banner are in place before a click.
     */
    private FlashOnActivity open() {
        return Robolectric.buildActivity(FlashOnActivity.class).setup().get();
    }

    @Test
    public void toggleIsOnByDefaultAndStoresFlashAlert() {
        FlashOnActivity activity = open();
        ToggleButton toggle = activity.findViewById(R.id.toggle_button);
        // The lookup defaults are the opposite of the expected values, so each check proves the
        // activity actually wrote the key: with nothing stored, the toggle starts checked and true
        // is saved.
        assertTrue(toggle.isChecked());
        assertTrue(prefs.getBoolean("flash_alert", false));

        toggle.performClick();
        assertFalse(prefs.getBoolean("flash_alert", true));
        // A second activity reads the stored false and shows the toggle unchecked; the clicks
        // before and after go to the first activity's toggle.
        assertFalse(((ToggleButton) open().findViewById(R.id.toggle_button)).isChecked());

        toggle.performClick();
        assertTrue(prefs.getBoolean("flash_alert", false));
    }

    @Test
    public void settingsButtonOpensSettingActivityWithPushLeft() {
        FlashOnActivity activity = open();
        activity.findViewById(R.id.settings_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // 1000 is the request code the activity passes when it opens SettingActivity; the two must
        // change together.
        assertEquals(1000, started.requestCode);
        assertEquals(R.anim.push_left_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shareButtonOffersTheStoreLink() {
        FlashOnActivity activity = open();
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real send intent in EXTRA_INTENT, so the share is read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end is checked, so text placed before the store link can change without
        // breaking the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "http://play.google.com/store/apps/details?id=com.dorrario.app.ringing.flashlight"));
    }

    @Test
    public void rateButtonViewsTheLink() {
        FlashOnActivity activity = open();
        activity.findViewById(R.id.rate_button).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/info", view.getDataString());
    }

    @Test
    public void closeFinishesAndBackRestartsSplash() {
        FlashOnActivity activity = open();
        // The close button only finishes, while back both finishes and starts SplashActivity
        // again.
        activity.findViewById(R.id.imgClose).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerIsAddedOnlineOnly() {
        // Robolectric's default network state counts as connected, so the banner is appended as
        // the last child of main_content.
        assertTrue(lastChild(open()) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network shouldShowBanner gives false, and the last child is whatever the
        // layout itself ends with.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(lastChild(open()) instanceof AdView);
    }

    /**
     * The banner is found by position only: it must be the final child of main_content.
     */
    private static Object lastChild(FlashOnActivity activity) {
        ViewGroup content = activity.findViewById(R.id.main_content);
        return content.getChildAt(content.getChildCount() - 1);
    }
}
