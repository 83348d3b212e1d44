/*
 * Downloads a JSON app list from baseUrl plus a path on a background thread. On the main thread it
 * caches the raw text, copies ac_link and privacy_link into AppConfig when they are present,
 * parses the "data" array into AppEntry objects and calls onAppsLoaded. The listener has to be
 * both a Context and an AppConfigListener, because it serves the cache and the base URL as well as
 * the callback. A failed download, a malformed body, or a false or missing "status" all reach the
 * listener as a null list, with isExit passed through unchanged.
 */
package creative.tech.treecollage.aaaaaa.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an app list from the config server, caches the answer and hands the list to the
 * listener on the main thread (null on any failure).
 */
public class AppConfigLoader {
    private static final String TAG = "AppConfigLoader";

    public interface AppConfigListener {
        void onAppsLoaded(ArrayList<AppEntry> apps, boolean isExit);
    }

    public <T extends Context & AppConfigListener> void fetchLink(final T listener, String path, final boolean isExit) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                try {
                    // The whole body is decoded as UTF-8. An IOException here, HTTP error statuses
                    // included, ends as a null result.
                    return new String(download(urls[0]), "UTF-8");
                } catch (IOException e) {
                    Log.e(TAG, "fetchLink: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String json) {
                ArrayList<AppEntry> apps = null;
                if (json != null) {
                    // The raw text is cached before parsing, so a malformed answer or one with
                    // status false still replaces the last good one. isExit picks the key.
                    AppConfig.cacheJson(listener, isExit ? "exit_json" : "splash_json", json);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getBoolean("status")) {
                            // optString returns "" for a missing key, so an answer without these
                            // links keeps the values already held.
                            if (!TextUtils.isEmpty(object.optString("ac_link"))) {
                                AppConfig.acLink = object.optString("ac_link");
                            }
                            if (!TextUtils.isEmpty(object.optString("privacy_link"))) {
                                AppConfig.privacyLink = object.optString("privacy_link");
                            }
                            apps = parseApps(object.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "fetchLink: " + e);
                    }
                }
                listener.onAppsLoaded(apps, isExit);
            }
        }.execute(AppConfig.getInstance(listener).baseUrl + path);
    }

    public ArrayList<AppEntry> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppEntry> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            // Missing fields become "", so an incomplete item still yields an entry. An element
            // that is not an object throws, and the whole list becomes null in the caller.
            apps.add(new AppEntry(app.optString("name"), app.optString("icon"), app.optString("link")));
        }
        return apps;
    }

    /**
     * Reads the whole answer of a GET; HTTP errors throw.
     */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB at a time until read returns -1, holding the whole body in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            connection.disconnect();
        }
    }
}
