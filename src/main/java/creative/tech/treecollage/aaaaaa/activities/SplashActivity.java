/*
 * Runs the main menu screen: a three-column grid of app entries, AdMob and Facebook interstitials,
 * a Facebook native ad, and buttons that open the collage, creation and exit screens. App and ad
 * lists come from AppConfigLoader and PublisherAdLoader, which report back through onAppsLoaded
 * and onPublisherAdsLoaded. The results are kept in static lists on AppConfig and
 * PublisherInterstitial so other screens can read them. When offline, loadContent parses cached
 * JSON instead and shows a static banner. On API 23 and up the screen asks for storage and camera
 * access at start, and it closes itself if any of them is refused.
 */
package creative.tech.treecollage.aaaaaa.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.treecollage.R;
import creative.tech.treecollage.gallery.adapters.SplashListAdapter;
import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.aaaaaa.parser.AppConfigLoader;
import creative.tech.treecollage.aaaaaa.parser.AppEntry;
import creative.tech.treecollage.aaaaaa.parser.NetworkChangeReceiver;
import creative.tech.treecollage.aaaaaa.pubads.PublisherAdEntry;
import creative.tech.treecollage.aaaaaa.pubads.PublisherAdLoader;
import creative.tech.treecollage.aaaaaa.pubads.PublisherInterstitial;
import creative.tech.treecollage.aaaaaa.tasks.ImageDownloadTask;
import creative.tech.treecollage.collage.activities.SelectCollageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener, AppConfigLoader.AppConfigListener, PublisherAdLoader.PublisherAdListener {
    RecyclerView recyclerView;
    /**
     * Copy of the "gm" preference. It is empty before the first run, "0" until the download task
     * has been started, and "1" after that.
     */
    String gmStatus;

    /**
     * For Admob
     */
    private InterstitialAd admobInterstitial;
    /**
     * For Fb
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Static and assigned in startDownload. The shared editor is assigned there as well, only when
     * the "gm" flag is set to "1".
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    private NetworkChangeReceiver networkReceiver;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Never assigned in this class, so it keeps its default 0 and the first-run check in
     * startDownload always runs.
     */
    private int initState;
    /**
     * adContainer is the slot in the layout. adView is inflated again for each native ad that
     * loads.
     */
    private LinearLayout adContainer, adView;

    private NativeAd nativeAd;
    private ImageView banner;

    private PublisherAdLoader publisherLoader;
    private AppConfigLoader loader;
    private SplashListAdapter adapter;
    private AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The AdMob interstitial is created and its first load requested before the layout is
        // used, so it may be ready by the time Start is tapped.
        admobInterstitial = createAdmobInterstitial();
        loadAdmobInterstitial();
        loader = new AppConfigLoader();
        publisherLoader = new PublisherAdLoader();
        appConfig = AppConfig.getInstance(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_splash_apps);
        banner = (ImageView) findViewById(R.id.banner);
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Must follow the findViewById calls, since setupRecyclerView works on recyclerView.
        setupRecyclerView();
        startDownload(getResources().getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }

    /**
     * Builds a new Facebook interstitial on every call and only attaches a listener that logs.
     * Loading is started separately by showFbInterstitial.
     */
    private void loadFbInterstitial(Context context) {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, context.getResources().getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb_Error_msg", "Loading: ");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("fb_Error_msg", "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("fb_Error_msg", "Impression: ");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fb_Error_msg", "Display");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
    }

    /**
     * Keeps a one-time download gated by the "gm" preference. On a first run the empty value
     * becomes "0". Then, when online and the value is "0", the task starts and the value becomes
     * "1", so later launches skip it. Example: on a first launch offline, the value stays "0" and
     * the task runs on the next online launch.
     */
    private void startDownload(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmStatus = prefs.getString("gm", "");
        if (initState == 0) {
            if (gmStatus.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                // commit writes synchronously, so the read on the next line already sees "0".
                editor.commit(); // commit changes
                gmStatus = prefs.getString("gm", "");
            }
        }
        // The task runs only once, on the first launch with a connection
        if (AppConfig.isOnline(SplashActivity.this)) {
            try {
                if (gmStatus.equals("0")) {
                    // The flag is written to "1" right after execute returns. Only an exception
                    // from the constructor or from execute itself skips that write, and the catch
                    // below swallows it.
                    new ImageDownloadTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFbInterstitial(this);
        showFbInterstitial();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Adds permissionType to permissionsList when it is not granted. It returns false only when
     * the permission is missing and the system says no rationale should be shown. It returns true
     * when the permission is granted, when a rationale applies, or below API 23.
     */
    private boolean checkPermission(List<String> permissionsList, String permissionType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permissionType) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissionType);
                if (!shouldShowRequestPermissionRationale(permissionType))
                    return false;
            }
        }
        return true;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Three columns, vertical scrolling, not reversed.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Start:
                startActivityForResult(new Intent(this, SelectCollageActivity.class), 111);
                showAdmobInterstitial();
                break;
            case R.id.ll_Mycreation:
                // The ac link opens only when online. Otherwise a toast is shown and nothing is
                // launched.
                if (AppConfig.isOnline(this)) {
                    openAcLink();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_Mycreation2:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    private void openSplashLink() {
        // Requests the splash app list from this path with the flag set to false. openExitLink
        // uses true for the exit list.
        loader.fetchLink(this, "app_link/creative_tech_team_splash", false);
    }

    private void openExitLink() {
        loader.fetchLink(this, "app_link/creative_tech_team_exit", true);
    }

    /**
     * Offline source for the grid. It reads the cached "splash_json" and copies its ac and privacy
     * links into AppConfig. It then shows the parsed "data" entries. If the cache is empty, the
     * array is empty, or the JSON is malformed, the grid is left as it was.
     */
    private void loadSplashJson() {
        String json = AppConfig.readCachedJson(this, "splash_json");
        ArrayList<AppEntry> apps = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string for a missing key, so only a non-empty cached
                // value replaces the link already held in AppConfig.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or is not an array. The catch below
                // then skips showing the grid.
                JSONArray apps_json = jsonObject.getJSONArray("data");
                if (apps_json.length() != 0) {
                    apps = new ArrayList<>();
                    apps = loader.parseApps(apps_json);
                    showSplashApps(apps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    ////////////////////////////// Callback for App Config Loader listener ///////////////
    @Override
    public void onAppsLoaded(ArrayList<AppEntry> res, boolean isExit) {
        // isExit picks the target list: apps for the exit screen, splashApps for this grid.
        // Null becomes an empty list, so the size() checks in loadContent are never given null.
        // Only the splash list is displayed here.
        if (isExit) {
            if (res != null) {
                AppConfig.apps = res;
            } else {
                AppConfig.apps = new ArrayList<AppEntry>();
            }
        } else {
            if (res != null) {
                AppConfig.splashApps = res;
            } else {
                AppConfig.splashApps = new ArrayList<AppEntry>();
            }
            // The stored list may be empty, in which case the grid is made visible with no items.
            showSplashApps(AppConfig.splashApps);
        }
    }

    ////////////////////// Callback for Publisher Loader ///////////////////////
    @Override
    public void onPublisherAdsLoaded(ArrayList<PublisherAdEntry> res) {
        // A null list and an empty list both become a new empty list, so PublisherInterstitial.ads
        // is never null after this callback.
        if (res != null && res.size() > 0) {
            PublisherInterstitial.ads = res;
        } else {
            PublisherInterstitial.ads = new ArrayList<PublisherAdEntry>();
        }
    }

    private void showSplashApps(ArrayList<AppEntry> apps) {
        // A new adapter is built on every call and replaces the previous one, so items are not
        // added on top of the old list.
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new SplashListAdapter(SplashActivity.this, apps);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Online, it starts the publisher ad load, the splash fetch and the native ad, and hides the
     * static banner. The exit list is fetched only when AppConfig.apps is empty. A splash list
     * that is already loaded is shown at once; otherwise the splash fetch is requested again.
     * Offline, it falls back to cached JSON and shows the banner. The size() calls need both
     * static lists to be non-null, and onAppsLoaded stores an empty list rather than null.
     */
    public void loadContent() {
        if (AppConfig.isOnline(this)) {
            loadPublisherAds();
            openSplashLink();
            loadNativeAd();
            banner.setVisibility(View.INVISIBLE);
            if (AppConfig.apps.size() <= 0) {
                openExitLink();
            }
            if (AppConfig.splashApps.size() > 0) {
                showSplashApps(AppConfig.splashApps);
            } else {
                openSplashLink();
            }
        } else {
            loadAdsJson();
            loadSplashJson();
            banner.setVisibility(View.VISIBLE);
        }

    }

    ////////////////////////// Get Ads JSON /////////////////////////////
    private void loadAdsJson() {
        String json = AppConfig.readCachedJson(SplashActivity.this, "ads_json");
        ArrayList<PublisherAdEntry> apps = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("status")) {
                    JSONArray apps_json = jsonObject.getJSONArray("data");
                    if (apps_json.length() != 0) {
                        apps = new ArrayList<>();
                        apps = publisherLoader.parseAds(apps_json);
                        if (apps != null) {
                            PublisherInterstitial.ads = apps;
                        } else {
                            PublisherInterstitial.ads = new ArrayList<PublisherAdEntry>();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPublisherAds() {
        // The result arrives asynchronously through onPublisherAdsLoaded.
        publisherLoader.load(SplashActivity.this, AppConfig.adsUrl);
    }

    /**
     * Only starts a load when one is not already loaded. Nothing in this class calls show on the
     * Facebook interstitial.
     */
    private void showFbInterstitial() {
        if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
            fbInterstitial.loadAd();
        }
    }

    /**
     * onAdClosed requests a new ad, so a later showAdmobInterstitial can find one. The other two
     * callbacks do nothing.
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }
        });
        return interstitial;
    }

    private void loadAdmobInterstitial() {
        // A new request on every call. It runs from onCreate and again from onAdClosed after each
        // display.
        AdRequest.Builder builder = new AdRequest.Builder();
        admobInterstitial.loadAd(builder.build());
    }

    /**
     * Shows the ad only when it has finished loading. Otherwise the tap goes on without an ad and
     * nothing is queued.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitial != null) {
            if (admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
        }
    }

    /**
     * Decodes the splash banner, writes it as a PNG at quality 100 to image.png in the external
     * cache directory, overwriting any earlier file. It then offers it in a share chooser with a
     * store link built from the package name. Any write error is rethrown unchecked, so no share
     * intent is sent. In this class it is reached only from a granted result for request code
     * 1001.
     */
    private void shareImage() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.splash_banner);

        File file = new File(getExternalCacheDir() + "/image.png");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK acts. Other results, such as code 111 from the
        // collage picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    finish();
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 124: {
                // The map is seeded as granted for all three permissions, so one that was already
                // granted and therefore not in this request still counts as granted. The actual
                // results then overwrite the entries. Example: if only CAMERA was requested and
                // denied, CAMERA maps to denied, the check fails and the screen closes after a
                // toast.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("ABSOLUTE", "d");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
            break;
            case 1001:
                // When storage read access is still missing after a denial, the same request is
                // made again with code 1001. Each denial therefore leads to another prompt until
                // access is granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions2 = new String[1];
                        permissions2[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                        requestPermissions(permissions2, 1001);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Gathers every missing permission into one list and asks for them in a single request with
     * code 124. If all three are already granted the list is empty and no prompt appears.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            List<String> permissionsList = new ArrayList<>();
            if (!checkPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                deniedPermissions.add("Read Storage");
            if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                deniedPermissions.add("Read Storage");
            if (!checkPermission(permissionsList, Manifest.permission.CAMERA))
                deniedPermissions.add("Camera");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList
                        .toArray(new String[permissionsList.size()]), 124);
            } else {
                Log.d("ABSOLUTE", "c");
            }
        }
    }

    /**
     * Nothing happens when the ac link is null or empty. If no app can open the link, a toast is
     * shown instead.
     */
    private void openAcLink() {
        try {
            if (AppConfig.acLink != null && !AppConfig.acLink.equals("")) {
                Uri uri = Uri.parse(AppConfig.acLink);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new NativeAd is built on each call, and nothing is drawn until onAdLoaded runs. Only the
     * title and the call-to-action button are registered as click targets.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // The view is inflated without attaching it, and the container is cleared before
                // adding it. A second loaded ad therefore replaces the first instead of stacking
                // under it.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Setting the ad media.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and Button
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adContainer, clickableViews);

            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }
}
