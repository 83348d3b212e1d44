/*
 * Lists the images this app saved in an app-named folder on external storage and lets the user
 * zoom, share or delete each one. onCreate clears the static creations list, refills it from the
 * folder and hands that same list to CreationAdapter. The adapter reports taps with a row
 * position, which onZoom, onShare and onDelete use as an index into creations. A Facebook
 * interstitial is requested on start and shown as soon as it loads.
 */
package creative.tech.treecollage.aaaaaa.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdListener;

import creative.tech.treecollage.R;
import creative.tech.treecollage.gallery.adapters.CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationActionListener {

    /**
     * Static and shared by reference with the adapter. It is cleared in onCreate so reopening the
     * screen does not duplicate entries, and removals in onDelete reach the adapter directly.
     */
    public static ArrayList<String> creations = new ArrayList<>();
    ImageView backButton;
    RecyclerView recyclerView;
    CreationAdapter adapter;

    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Keeps files larger than 1 KiB whose path contains ".jpg", ".png" or ".jpeg" anywhere; this
     * is a substring test, not a suffix test. Reverse string sorting then decides the final order.
     * For example, img_2.jpg comes before img_10.jpg, because "img_2" sorts after "img_10".
     */
    private void loadCreations(final File f) {
        File[] files = f.listFiles();
        // listFiles returns null when the folder does not exist or is not a directory, so an
        // absent folder gives an empty list.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                final String filePath = files[i].toString();
                final File file = new File(filePath);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are only logged and skipped; they stay on disk.
                if (file.length() <= 1024L) {
                    Log.e("Invalid Image", "Delete Image");

                } else {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        creations.add(filePath);
                    }
                }
                System.out.println(filePath);
            }
            Collections.sort(creations);
            Collections.reverse(creations);
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        loadInterstitialAd();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        creations.clear();


        // The folder path is built from external storage plus the app_name string, e.g.
        // <storage>/<app name>/.
        loadCreations(new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/"));

        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new CreationAdapter(this, this, creations);
        recyclerView.setAdapter(adapter);
    }

    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shows the ad the moment loading succeeds, so it can appear over this screen at
                // any time after onCreate.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Load failures are only logged; the screen works without the ad.
                Log.e("devuser", "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onZoom(int position) {
        final Dialog dialog = new Dialog(this);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int heightMax = (int) (displayMetrics.heightPixels * 1.0);
        final int widthMax = (int) (displayMetrics.widthPixels * 1.0);
        // A transparent background, so only the zoomed image is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        dialog.getWindow().setLayout(widthMax, heightMax);

        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(creations.get(position)));

        dialog.show();

    }

    @Override
    public void onShare(int position) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        // The shared text carries the app name and a store link built from this package name.
        String shareBody = getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Attaches the image as a file URI made from the stored path.
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(creations.get(position))));
        startActivity(Intent.createChooser(i, "Share Image using"));
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreationActivity.this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(creations.get(position));
                if (file.exists()) {
                    file.delete();
                }
                creations.remove(position);
                adapter.notifyDataSetChanged();
                // Shows a toast once the last creation is gone, because the list is then empty.
                if (creations.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }
}
