/*
 * Runs the app under Robolectric from its launcher entry and follows it step by step: the launch
 * intent resolves to an activity that finishes at once after starting FlashOnActivity, and a start
 * of ScreenOffService is recorded by the time that screen is set up. Each step is read by popping
 * the next started activity or service from the application's shadow, so the checks must come in
 * the order the starts happen. A second test makes startService throw and checks that
 * FlashApplication's onCreate still returns.
 */
package com.dorrario.app.ringing.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrario.app.ringing.flashlight.flashalert.FlashApplication;
import com.dorrario.app.ringing.flashlight.flashalert.activites.FlashOnActivity;
import com.dorrario.app.ringing.flashlight.flashalert.listener.ScreenOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints what the screen shows (the README's start
 * command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesFlashOnActivityAndStartsTheService() {
        // The test manifest must name FlashApplication as the application class; otherwise this
        // fails before any screen is built.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FlashApplication);

        // Resolved from the manifest, so the test follows whichever activity is marked as launcher
        // instead of naming SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity from create to resume; the launcher activity finishes inside
        // onCreate, so isFinishing is already true here.
        Activity splash = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();
        assertTrue(splash.isFinishing());

        // The shadow returns started activities oldest first and removes each one it returns, so
        // this is the start the launcher activity issued.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashOnActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the view tree printed below is reachable from the
        // decor view.
        Activity screen = Robolectric.buildActivity(FlashOnActivity.class, next).setup().visible().get();

        // Read only after the activity is set up, so a start made while either the application or
        // the activity is being created is seen here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOffService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1, as for a first
        // start.
        Robolectric.buildService(ScreenOffService.class, service).create().startCommand(0, 1);

        System.out.println("Launcher: " + launch.getComponent().getClassName() + " -> " + screen.getClass().getName());
        System.out.println("Service started: " + service.getComponent().getClassName());
        System.out.println("Screen:");
        // android.R.id.content is the frame that holds the activity's own layout, so window
        // decoration is left out of the printout.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    @Test
    public void aRefusedStartOfTheServiceInTheBackgroundDoesNotCrashTheApp() {
        final Application app = RuntimeEnvironment.getApplication();
        // Only startService is overridden; every other call on the base context goes through to
        // the real application.
        FlashApplication background = new FlashApplication() {
            {
                // The platform's refusal when a process starts in the background, e.g. for a broadcast.
                attachBaseContext(new ContextWrapper(app) {
                    @Override
                    public ComponentName startService(Intent service) {
                        throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
                    }
                });
            }
        };
        // No assertion follows: the test passes only if onCreate catches the IllegalStateException
        // instead of letting it escape.
        background.onCreate();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchedClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded ends the test as a failure, not as an error
            // in the test code.
            throw new AssertionError(e);
        }
    }

    /**
     * Prints the visible views depth first, indenting two more spaces per level; a hidden view is
     * skipped together with all of its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives the bare id name, such as toggle_button, without package or
        // type.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Buttons and toggle buttons are TextViews too, so their labels are printed as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
