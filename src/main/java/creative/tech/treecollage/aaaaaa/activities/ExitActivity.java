/*
 * Runs the exit screen: it asks the user to confirm leaving, shows a grid of promoted apps, and
 * ends with a thanks dialog. Yes shows the interstitial ad when one is loaded, otherwise the
 * thanks dialog directly, and that dialog's button finishes with RESULT_OK. No finishes at once,
 * and the privacy row opens WebActivity. The grid always shows the static AppConfig.apps list,
 * filled by the loader's onAppsLoaded callback when online or from the cached "exit_json" when
 * offline. A connectivity receiver is registered in onResume and removed in onPause, so the two
 * calls always come in pairs.
 */
package creative.tech.treecollage.aaaaaa.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.treecollage.R;
import creative.tech.treecollage.gallery.adapters.AppListAdapter;
import creative.tech.treecollage.aaaaaa.horizontalgridview.GridAdapterView;
import creative.tech.treecollage.aaaaaa.horizontalgridview.TwoWayGridView;
import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.aaaaaa.parser.AppConfigLoader;
import creative.tech.treecollage.aaaaaa.parser.AppEntry;
import creative.tech.treecollage.aaaaaa.parser.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppConfigLoader.AppConfigListener {
    /**
     * Every list shown here is AppConfig.apps, so grid positions index that static list.
     */
    private TwoWayGridView gridView;
    private AppListAdapter adapter;
    private TextView yesButton, noButton;
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate before anything can call loadAppLinks or loadCachedConfig, both of which
     * dereference it.
     */
    private AppConfigLoader loader;
    /**
     * A new instance is made on each resume; onPause unregisters the same instance.
     */
    private NetworkChangeReceiver networkReceiver;
    private LinearLayout privacyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(creative.tech.treecollage.R.layout.activity_exit);
        // Must be assigned before initViews and the ad setup, because later data loading uses this
        // field without a null check.
        loader = new AppConfigLoader();

        initViews();
        // initAds has to run before loadInterstitialAd; otherwise the null check there skips the
        // request and the ad never loads.
        initAds(this);

        loadInterstitialAd();

    }

    /**
     * Only starts the request; the ad becomes showable later, which showAdOrThanks checks with
     * isLoaded.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdOrThanks() {
        // Falls back to the thanks dialog whenever the ad object is null or its check fails. On
        // the other branch, the thanks dialog is reached through the onAdClosed callback registered in
        // initAds.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showThanksDialog();
        }
    }

    /**
     * The ad unit id comes from string resources. Of the listener's overrides, only onAdClosed
     * adds behaviour; the others just call super.
     */
    private void initAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Chains the ad into the normal exit flow, so closing the ad still leads to the
                // thanks dialog and then to finish.
                showThanksDialog();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void a() {
                super.a();
            }
        });
    }

    private void initViews() {
        gridView = (TwoWayGridView) findViewById(R.id.rvAppList);
        yesButton = (TextView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.llprivacypolicy);
        privacyLayout.setOnClickListener(this);
        // The position is used directly as an index into AppConfig.apps, which is correct because
        // showApps is only ever given that list.
        gridView.setOnItemClickListener(new GridAdapterView.GridItemClickListener() {
            @Override
            public void onItemClick(GridAdapterView<?> parent, View view, int position, long id) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(AppConfig.apps.get(position).getLink())));

                } catch (android.content.ActivityNotFoundException e) {
                    // Thrown when no installed app can handle the ACTION_VIEW intent for the link.
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    private void loadAppLinks(boolean isLoadData) {

        // true requests the exit list. false requests the splash list, whose results
        // onAppsLoaded ignores here.
        if (isLoadData) {
            loader.fetchLink(this, "app_link/creative_tech_team_exit", isLoadData);
        } else {
            loader.fetchLink(this, "app_link/creative_tech_team_splash", isLoadData);
        }

    }

    private void showApps(ArrayList<AppEntry> apps) {
        gridView.setVisibility(View.VISIBLE);
        adapter = new AppListAdapter(this, apps, false, true);
        gridView.setAdapter(adapter);
    }

    /**
     * The empty body swallows the back key, so the user can leave only through Yes, No, or the
     * thanks dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * When online, any list already in memory is shown at once, and a fresh exit list is then
     * requested and delivered to onAppsLoaded. When offline, the cached JSON is used instead.
     */
    public void loadAppData() {
        if (AppConfig.isOnline(ExitActivity.this)) {
            if (AppConfig.apps.size() > 0) {
                showApps(AppConfig.apps);
            }
            loadAppLinks(true);
        } else {
            loadCachedConfig();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtYes) {
            showAdOrThanks();
        } else if (v.getId() == R.id.txtNo) {
            finish();
        } else if (v.getId() == R.id.llprivacypolicy) {
            Intent intent = new Intent(this, WebActivity.class);
            startActivity(intent);
        }
    }

    private void loadCachedConfig() {

        // An empty or missing cache leaves the grid unchanged.
        String cachedString = AppConfig.readCachedJson(this, "exit_json");
        if (!TextUtils.isEmpty(cachedString)) {
            try {
                JSONObject jObj = new JSONObject(cachedString);
                // A false status leaves the links and the app list untouched. A missing "status"
                // or "data" key throws JSONException. If "data" is missing, links already copied
                // above stay set.
                if (jObj.getBoolean("status")) {

                    // optString returns an empty string for an absent key, so a blank value never
                    // overwrites a link that was loaded earlier.
                    if (jObj.optString("ac_link") != null && !TextUtils.isEmpty(jObj.optString("ac_link"))) {
                        AppConfig.acLink = jObj.optString("ac_link");
                    }

                    if (jObj.optString("privacy_link") != null && !TextUtils.isEmpty(jObj.optString("privacy_link"))) {
                        AppConfig.privacyLink = jObj.optString("privacy_link");
                    }


                    JSONArray jsonArray = jObj.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        AppConfig.apps = loader.parseApps(jsonArray);
                        showApps(AppConfig.apps);
                    } else {
                        // An empty "data" array still replaces the list and shows an empty grid,
                        // rather than keeping older entries.
                        AppConfig.apps = new ArrayList<>();
                        showApps(AppConfig.apps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.networkReceiver = (new NetworkChangeReceiver(this));
        this.registerReceiver(this.networkReceiver, (new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    private void showThanksDialog() {
        // A full-screen translucent dialog. setCancelable(true) is overridden in practice: outside
        // touches are disabled and the key listener below consumes Back, so only the thanks button
        // closes it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying by 1.0 keeps the full display size, so the dialog covers the whole screen.
        int heightMax = (int) (displayMetrics.heightPixels * 1.0);
        int widthMax = (int) (displayMetrics.widthPixels * 1.0);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(widthMax, heightMax);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_thanks);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString ssRedDone = new SpannableString("Please press done to close.");
        // Characters 13 to 16 (the end index 17 is exclusive) are "done", which is drawn in red.
        ssRedDone.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        spannableStringBuilder.append(ssRedDone);

        ((TextView) dialog.findViewById(R.id.thanks_msg)).setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        ((TextView) dialog.findViewById(R.id.thankyou_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // RESULT_OK tells the activity that started this screen that the user confirmed
                // exit.
                setResult(RESULT_OK);
                finish();
            }

        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Returning true consumes Back. Other keys return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });

        dialog.show();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppEntry> data, boolean exit) {
        if (exit) {
            if (data != null) {
                AppConfig.apps = data;
            } else {
                AppConfig.apps = new ArrayList<>();
            }
            showApps(AppConfig.apps);
        }
    }
}
