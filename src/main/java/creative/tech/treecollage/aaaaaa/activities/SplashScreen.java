/*
 * Shows a launch screen while an AdMob interstitial loads, then moves on to SplashActivity by one
 * of three paths. If the ad loads, SplashActivity opens, the ad is shown, and this screen finishes
 * when the ad is closed. If loading fails, SplashActivity opens after 3 seconds and this screen
 * finishes. A 15-second timer acts as a fallback in either case. The shouldProceed flag lets only
 * the first path that fires open SplashActivity.
 */
package creative.tech.treecollage.aaaaaa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.treecollage.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Set true once the ad load starts. Each opening path clears it before starting
     * SplashActivity, and onDestroy clears it too. As a result, at most one of the timer, failure
     * and loaded paths opens SplashActivity.
     */
    boolean shouldProceed = false;
    InterstitialAd admobInterstitial;


    private void setupAndLoad() {
        setContentView(R.layout.spash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldProceed) {
                    openMainActivityAndFinish();

                }

            }
        }, 1500 * 10);
        loadInterstitial();
    }

    private void loadInterstitial() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_inter));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        shouldProceed=true;
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldProceed) {
                            openMainActivityAndFinish();

                        }

                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // Opens SplashActivity without finishing this screen, then shows the ad.
                // onAdClosed finishes this screen.
                if (admobInterstitial.isLoaded()) {
                    if (shouldProceed) {
                        openMainActivity();
                        shouldProceed = false;
                        admobInterstitial.show();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void d() {
                super.d();
            }
        });

    }

    /**
     * Leaves this screen in the back stack behind SplashActivity, so it can finish once the ad is
     * closed.
     */
    private void openMainActivity() {
        shouldProceed = false;
        startActivity(new Intent(SplashScreen.this, SplashActivity.class));
    }

    /**
     * Used by the timer and failure paths, where no ad will follow, so this screen closes at once.
     */
    private void openMainActivityAndFinish() {
        shouldProceed = false;
        startActivity(new Intent(SplashScreen.this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupAndLoad();
    }

    @Override
    protected void onDestroy() {
        // Leaving this screen, e.g. by back, stops the pending paths from opening SplashActivity.
        shouldProceed = false;
        super.onDestroy();
    }
}
