/*
 * Shows tree collage templates in seven grids, grouped by piece count (4, 5, 6, 8, 10, 12 and 15).
 * Each grid is filled from a list of drawable ids. Tapping a template records its group and index
 * in public statics and opens the image picker with request 111. When the picker returns OK, the
 * collage editor opens with request 112 and an interstitial starts loading; the interstitial shows
 * itself once it has loaded. When the editor returns OK, this screen finishes with OK. A native
 * content ad fills a placeholder frame when one loads.
 */
package creative.tech.treecollage.collage.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.activities.ExpandableGridView;
import creative.tech.treecollage.aaaaaa.pubads.PublisherInterstitial;
import creative.tech.treecollage.collage.adapter.ImageGridAdapter;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;
import creative.tech.treecollage.collage.multiselect.ImagePickerConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectCollageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One grid per template group; the number in each name is the piece count used for the group.
     */
    private ExpandableGridView grid4;
    private ExpandableGridView grid5;
    private ExpandableGridView grid6;
    private ExpandableGridView grid8;
    private ExpandableGridView grid10;
    private ExpandableGridView grid12;
    private ExpandableGridView grid15;
    /**
     * Raw lists of drawable resource ids. A grid's click position indexes into the matching list.
     */
    private ArrayList images4 = new ArrayList();
    private ArrayList images5 = new ArrayList();
    private ArrayList images6 = new ArrayList();
    private ArrayList images8 = new ArrayList();
    private ArrayList images10 = new ArrayList();
    private ArrayList images12 = new ArrayList();
    private ArrayList images15 = new ArrayList();
    /**
     * Each setupGrid call overwrites this field, so after setupGrids it holds only the 15-piece
     * grid's adapter. Each grid keeps its own adapter through setAdapter.
     */
    private ImageGridAdapter adapter;
    /**
     * Written on each template tap, so the activities started afterwards can read which group and
     * which template were chosen.
     */
    public static int selectedCategory = 0;
    public static int selectedPosition = 0;
    /**
     * Created in onCreate, but loaded only when the picker returns OK.
     */
    private PublisherInterstitial interstitialAd;


    /**
     * Clears first so repeated calls do not add duplicate ids.
     */
    private void loadTree6Images() {
        images6.clear();
        images6.add(R.drawable.tree_6_1);
        images6.add(R.drawable.tree_6_2);
        images6.add(R.drawable.tree_6_3);
    }

    private void loadTree10Images() {
        images10.clear();
        images10.add(R.drawable.tree_10_1);
    }

    private void loadTree12Images() {
        images12.clear();
        images12.add(R.drawable.tree_12_1);
    }

    private void loadTree15Images() {
        images15.clear();
        images15.add(R.drawable.tree_15_1);
    }

    /**
     * Registers each asset view on the ad view before filling in the text, and binds the ad last
     * through setNativeAd.
     */
    private void populateNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is used, and the image view is left untouched when the ad has none.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeAd.getLogo();
        // INVISIBLE keeps the logo's space in the layout when the ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Hands the picker its config through a static setter before starting it. Request code 111 is
     * matched in onActivityResult.
     */
    private void launchImagePicker(ImagePickerConfig config) {
        ImagePickerActivity.setConfig(config);
        Intent mainIntent = new Intent(this, ImagePickerActivity.class);
        if (selectedUris != null) {
            // selectedUris starts as an empty list, so the extra is attached under "image_uris"
            // even before any images are picked.
            mainIntent.putParcelableArrayListExtra("image_uris", selectedUris);
        }
        startActivityForResult(mainIntent, 111);
    }

    /**
     * Runs once from onCreate, after the layout is set, because each grid setup looks up its view.
     */
    private void setupGrids() {
        setupGrid4();
        setupGrid5();
        setupGrid6();
        setupGrid8();
        setupGrid10();
        setupGrid12();
        setupGrid15();
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        //Use the build a call back method to get notification when the ad is loaded and ready to show
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content_small, null);
                populateNativeAd(nativeAd, adView);
                // Clears the frame before adding the ad view, so a later load replaces the earlier
                // ad instead of stacking on it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // handle add failure by logging error
                Log.e("jdoe", "Failed to load native ad:: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Only creates the ad and wires its listener; no load request is made here.
     */
    private void loadInterstitial() {

        interstitialAd = new PublisherInterstitial(this);
        interstitialAd.setAdListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("adload finish", " ");
                // The ad shows itself as soon as it finishes loading, so calling loadAd is enough
                // to bring it up.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(String s) {
                super.onAdFailedToLoad(s);
                Log.e("error", " " + s);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    private void showInterstitial() {
        // A load starts only when the ad is not already loaded. If it is already loaded, this call
        // neither loads nor shows anything.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            Log.e("adload start", " ");
            interstitialAd.loadAd();
        }
    }

    /**
     * Every setupGrid method follows the same pattern, differing only in the view id, the image
     * list and the category number it records.
     */
    private void setupGrid4() {
        this.grid4 = findViewById(R.id.list_4);
        this.grid4.setExpanded(true);
        loadTree4Images();
        this.adapter = new ImageGridAdapter(this, this.images4);
        this.grid4.setAdapter(this.adapter);
        this.grid4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position is an index into images4; for example, 0 is tree_4_1.
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                // These statics are set in the same click handler that starts the picker, after
                // the launch call.
                selectedCategory = 4;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid5() {
        this.grid5 = findViewById(R.id.list_5);
        this.grid5.setExpanded(true);
        loadTree5Images();
        this.adapter = new ImageGridAdapter(this, this.images5);
        this.grid5.setAdapter(this.adapter);
        this.grid5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 5;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid6() {
        this.grid6 = findViewById(R.id.list_6);
        this.grid6.setExpanded(true);
        loadTree6Images();
        this.adapter = new ImageGridAdapter(this, this.images6);
        this.grid6.setAdapter(this.adapter);
        this.grid6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 6;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid8() {
        this.grid8 = findViewById(R.id.list_8);
        this.grid8.setExpanded(true);
        loadTree8Images();
        this.adapter = new ImageGridAdapter(this, this.images8);
        this.grid8.setAdapter(this.adapter);
        this.grid8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 8;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid10() {
        this.grid10 = findViewById(R.id.list_10);
        this.grid10.setExpanded(true);
        loadTree10Images();
        this.adapter = new ImageGridAdapter(this, this.images10);
        this.grid10.setAdapter(this.adapter);
        this.grid10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 10;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid12() {
        this.grid12 = findViewById(R.id.list_12);
        this.grid12.setExpanded(true);
        loadTree12Images();
        this.adapter = new ImageGridAdapter(this, this.images12);
        this.grid12.setAdapter(this.adapter);
        this.grid12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 12;
                selectedPosition = position;
            }
        });
    }

    private void setupGrid15() {
        this.grid15 = findViewById(R.id.list_15);
        this.grid15.setExpanded(true);
        loadTree15Images();
        this.adapter = new ImageGridAdapter(this, this.images15);
        this.grid15.setAdapter(this.adapter);
        this.grid15.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adt, View arg1, int position, long arg3) {
                ImagePickerConfig pickerConfig = new ImagePickerConfig();
                launchImagePicker(pickerConfig);
                selectedCategory = 15;
                selectedPosition = position;
            }
        });
    }

    /**
     * Four templates in the 4-piece group, with positions 0 to 3.
     */
    private void loadTree4Images() {
        this.images4.clear();
        this.images4.add(R.drawable.tree_4_1);
        this.images4.add(R.drawable.tree_4_2);
        this.images4.add(R.drawable.tree_4_3);
        this.images4.add(R.drawable.tree_4_4);
    }

    private void loadTree5Images() {
        this.images5.clear();
        this.images5.add(R.drawable.tree_5_1);
        this.images5.add(R.drawable.tree_5_2);
        this.images5.add(R.drawable.tree_5_3);
        this.images5.add(R.drawable.tree_5_4);
        this.images5.add(R.drawable.tree_5_5);
    }

    private void loadTree8Images() {
        this.images8.clear();
        this.images8.add(R.drawable.tree_8_1);
        this.images8.add(R.drawable.tree_8_2);
        this.images8.add(R.drawable.tree_8_3);
        this.images8.add(R.drawable.tree_8_4);
    }

    /**
     * Wires the interstitial listener and requests the native ad before building the grids.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_collage);
        loadInterstitial();
        loadNativeAd();
        setupGrids();
    }

    ArrayList<Uri> selectedUris = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Picker OK opens the editor and starts the interstitial load, which shows the
                    // ad once it has loaded.
                    startActivityForResult(new Intent(this, CollageEditingActivity.class), 112);
                    showInterstitial();
                    break;
                case 112:
                    // Editor OK passes RESULT_OK on to whoever started this screen, then closes
                    // it.
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_Edit:
                finish();
                break;
            default:
                break;
        }
    }
}
