/*
 * Shows a saved collage image and handles taps on share, edit and done. The path starts from the
 * static CollageEditingActivity.imagePath. After an edit returns with request code 112, the path
 * switches to the file behind CollageEditingActivity.shareUri, so later shares and edits use the
 * edited image. Static fields, not intent extras, carry the image to and from the editor.
 */
package creative.tech.treecollage.aaaaaa.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import creative.tech.treecollage.R;
import creative.tech.treecollage.collage.activities.CollageEditingActivity;
import creative.tech.treecollage.collage.activities.EitImageActivityMain;

import java.io.File;

/**
 * Shows the collage saved at CollageEditingActivity.imagePath and offers share, edit (in
 * EitImageActivityMain; the edited image is shown and shared from then on) and done, which
 * returns RESULT_OK.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    /**
     * The file currently shown. Share and edit both read it, so showImage in onCreate has to run
     * before any click can be handled.
     */
    private String path;

    private void showImage(String imagePath) {
        path = imagePath;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imageView = (ImageView) findViewById(R.id.iv_share);
        showImage(CollageEditingActivity.imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit request started in onClick replaces the image; a
        // cancelled edit keeps the previous path. getPath turns the editor's Uri back into a file
        // path.
        if (resultCode == RESULT_OK && requestCode == 112)
            showImage(CollageEditingActivity.shareUri.getPath());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                // The file is attached as a file Uri built from the current path.
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(i, "Share Image using"));
                break;
            case R.id.tv_edit:
                // The editor reads its input from this static field. Uri.parse of a plain path
                // gives a Uri whose getPath is that same path again.
                CollageEditingActivity.shareUri = Uri.parse(path);
                startActivityForResult(new Intent(this, EitImageActivityMain.class), 112);
                break;
            case R.id.tv_done:
                // The screen ends with RESULT_OK, so the caller can tell done apart from a back
                // press, which leaves the default result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
