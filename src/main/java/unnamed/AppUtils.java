package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad ids and the banner gate shared by the screens.
 */
public class AppUtils {
    public static String bannerAdUnitId = "flash-alert-banner";
    public static String interstitialAdUnitId = "flash-alert-interstitial";
    public static String nativeAdPlacementId = "flash-alert-native";

    /**
     * Banners are shown only while the device is online. Every call reads the same network state,
     * so the two banners of one screen agree.
     */
    public static boolean shouldShowBanner(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
