/*
 * Shows a full-screen house ad drawn from the static ads list, which is filled elsewhere. loadAd
 * takes the entry at the shared cursor next, advances it, downloads and decodes that entry's image
 * in the background and reports through AdListener. show puts the image in a full-screen dialog
 * and then clears it, so each successful load allows one show. Because next is static, all
 * instances rotate through the same list. The default AdListener does nothing, so callers can
 * override only the callbacks they need.
 */
package creative.tech.treecollage.aaaaaa.pubads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.parser.AppConfigLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Full-screen house ad: loadAd takes the next entry of ads in turn and downloads its image; show
 * opens it in a dialog, where a tap on the image opens the ad's link.
 */
public class PublisherInterstitial {
    /**
     * loadAd reads this list on every call, so changing its contents changes which ad comes next.
     */
    public static ArrayList<PublisherAdEntry> ads = new ArrayList<>();
    private static int next;

    private final Context context;
    private AdListener listener = new AdListener();
    private PublisherAdEntry ad;
    private Bitmap image;

    public static class AdListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(String reason) {
        }

        public void onAdClosed() {
        }
    }

    public PublisherInterstitial(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return image != null;
    }

    public void loadAd() {
        if (ads.isEmpty()) {
            listener.onAdFailedToLoad("No ads");
            return;
        }
        // The modulo keeps the index in range if the list shrank since the last call. Example:
        // next 4 with 3 ads picks index 1 and sets next to 2.
        ad = ads.get(next % ads.size());
        next = (next + 1) % ads.size();
        new AsyncTask<String, Void, Bitmap>() {
            String error;

            @Override
            protected Bitmap doInBackground(String... urls) {
                try {
                    byte[] data = AppConfigLoader.download(urls[0]);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray returns null for bytes that are not an image. Throwing here
                    // sends that case down the same failure path as a network error.
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + urls[0]);
                    }
                    return bitmap;
                } catch (IOException e) {
                    // Written on the background thread and read in onPostExecute, which AsyncTask
                    // runs after doInBackground has finished.
                    error = e.toString();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Assigned even on failure, so a failed load makes isLoaded false until the next
                // success.
                image = bitmap;
                if (bitmap != null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(error);
                }
            }
        }.execute(ad.getImageUrl());
    }

    public void show() {
        // Without a loaded image this does nothing and fires no callback.
        if (image == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.publisher_interstitial);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_publisher_ad);
        imageView.setImageBitmap(image);
        // Clearing the field makes each loaded ad show only once; the ImageView keeps its own
        // reference to the bitmap.
        image = null;
        // The link is captured now, so a later loadAd that changes ad does not change what this
        // dialog opens.
        final String link = ad.getLink();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.txt_publisher_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Fires for any dismissal, whether from the close button, the back key or another dismiss
        // call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
