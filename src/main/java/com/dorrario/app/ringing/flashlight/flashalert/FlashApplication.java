package com.dorrario.app.ringing.flashlight.flashalert;

import android.content.Intent;

import com.dorrario.app.ringing.flashlight.flashalert.listener.ScreenOffService;

import unnamed.BaseApplication;
import unnamed.InitializationListener;
import unnamed.MobileAds;

public class FlashApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		MobileAds.initialize(this, new InitializationListener());

		// Runs on every process start, after ad setup, so ScreenOffService is started whenever the
		// app launches.
		startService(new Intent(this, ScreenOffService.class));
	}
}
