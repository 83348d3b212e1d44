/*
 * Downloads the house-ad list from the given URL on a background thread. On the main thread it
 * caches the raw text under "ads_json", parses the "data" array into PublisherAdEntry objects when
 * "status" is true and calls onPublisherAdsLoaded. The listener doubles as the Context for the
 * cache. A failed download, malformed JSON, or a false or missing status all arrive as a null
 * list.
 */
package creative.tech.treecollage.aaaaaa.pubads;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.aaaaaa.parser.AppConfigLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the house-ad list, caches it under "ads_json" and hands the entries to the listener
 * on the main thread (null on any failure).
 */
public class PublisherAdLoader {
    private static final String TAG = "PublisherAdLoader";

    public interface PublisherAdListener {
        void onPublisherAdsLoaded(ArrayList<PublisherAdEntry> ads);
    }

    public <T extends Context & PublisherAdListener> void load(final T listener, String url) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                try {
                    // The shared download helper turns HTTP error codes into IOException, which
                    // ends as a null result.
                    return new String(AppConfigLoader.download(urls[0]), "UTF-8");
                } catch (IOException e) {
                    Log.e(TAG, "load: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String json) {
                ArrayList<PublisherAdEntry> ads = null;
                if (json != null) {
                    // Cached before parsing, so a malformed answer also replaces the cached copy.
                    AppConfig.cacheJson(listener, "ads_json", json);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getBoolean("status")) {
                            ads = parseAds(object.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "load: " + e);
                    }
                }
                listener.onPublisherAdsLoaded(ads);
            }
        }.execute(url);
    }

    public ArrayList<PublisherAdEntry> parseAds(JSONArray data) throws JSONException {
        ArrayList<PublisherAdEntry> ads = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject ad = data.getJSONObject(i);
            // A missing image or link becomes "". An empty image URL fails later, when
            // PublisherInterstitial tries to download it, not here.
            ads.add(new PublisherAdEntry(ad.optString("image"), ad.optString("link")));
        }
        return ads;
    }
}
