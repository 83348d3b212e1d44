/*
 * Holds the config server's base URL, read from a string resource, and static fields that the
 * loaders fill: links and app lists. Also keeps a SharedPreferences cache of raw JSON answers. The
 * single instance is made on the first getInstance call, and its constructor also sets the static
 * adsUrl, so adsUrl stays null until getInstance has run once.
 */
package creative.tech.treecollage.aaaaaa.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import creative.tech.treecollage.R;

import java.util.ArrayList;

/**
 * Config server address, the links and app lists it gave, and the cache of its last JSON answers
 * (keys "splash_json", "exit_json", "ads_json").
 */
public class AppConfig {
    private static final String PREFS = "app_config";
    private static AppConfig instance;

    public static String adsUrl, acLink, privacyLink;
    public static ArrayList<AppEntry> splashApps = new ArrayList<>();
    public static ArrayList<AppEntry> apps = new ArrayList<>();

    public final String baseUrl;

    private AppConfig(Context context) {
        baseUrl = context.getString(R.string.config_base_url);
        adsUrl = baseUrl + "app_link/creative_tech_team_ads";
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network, or when it exists but is not connected.
        return info != null && info.isConnected();
    }

    public static String readCachedJson(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getString(key, "");
    }

    public static void cacheJson(Context context, String key, String json) {
        // apply writes to disk in the background; a read in the same process right after still
        // sees the new value.
        context.getSharedPreferences(PREFS, 0).edit().putString(key, json).apply();
    }
}
