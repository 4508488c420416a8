package unnamed;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK entry point (the ad service is not rebuilt here). The stand-in
 * ads need no setup, so initialising does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
    }
}
