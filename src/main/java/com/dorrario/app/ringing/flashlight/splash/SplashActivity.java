package com.dorrario.app.ringing.flashlight.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrario.app.ringing.flashlight.flashalert.activites.FlashOnActivity;

/**
 * The launcher screen. It has no layout of its own: it opens FlashOnActivity and closes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, FlashOnActivity.class));
        finish();
    }
}
