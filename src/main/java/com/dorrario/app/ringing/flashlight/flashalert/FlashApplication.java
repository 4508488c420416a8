package com.dorrario.app.ringing.flashlight.flashalert;

import android.content.Intent;

import com.dorrario.app.ringing.flashlight.flashalert.listener.ScreenOffService;
import com.google.android.gms.ads.MobileAds;

import unnamed.BaseApplication;
import unnamed.InitializationListener;

public class FlashApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		MobileAds.initialize(this, new InitializationListener());

		// Runs on every process start, after ad setup, so ScreenOffService is started whenever the
		// app launches. From Android 8 the platform refuses the start while the process runs in the
		// background (for example for a broadcast) and throws; the start is then skipped.
		try {
			startService(new Intent(this, ScreenOffService.class));
		} catch (IllegalStateException e) {
		}
	}
}
