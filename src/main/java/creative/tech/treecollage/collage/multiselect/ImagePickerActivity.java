/*
 * Lists every image path the MediaStore holds, newest id first, in a grid whose column count comes
 * from the static config, and lets taps toggle paths in a marked list. Paths passed in the
 * "image_uris" extra start out marked. The adapter draws each cell from paths and marked, and each
 * tap redraws the grid through notifyDataSetChanged. onClick succeeds only when the marked count
 * equals SelectCollageActivity.selectedCategory. It then refills the static selectedImages and
 * finishes with RESULT_OK, so callers read the picked images from that field rather than from an
 * Intent.
 */
package creative.tech.treecollage.collage.multiselect;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import creative.tech.treecollage.R;
import creative.tech.treecollage.collage.activities.SelectCollageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first; a tap marks or unmarks one. Done returns RESULT_OK
 * once exactly SelectCollageActivity.selectedCategory images are marked, leaving them as file
 * Uris in selectedImages.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared with the caller and outlives this activity. It is cleared and refilled only by a
     * successful onClick, in the order the paths were marked.
     */
    public static ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * Read only in onCreate, so setConfig must run before the activity starts to affect its grid.
     */
    private static ImagePickerConfig config = new ImagePickerConfig();
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> marked = new ArrayList<>();
    /**
     * Cell edge in pixels, the screen width divided by the column count. It is set in onCreate
     * before the grid asks for any view.
     */
    private int size;
    private BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return paths.size();
        }

        public Object getItem(int position) {
            return paths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ImagePickerActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = paths.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Bounds are read first without decoding pixels, then the sample factor divides the
            // shorter side by the cell edge. A 4000x3000 photo in 360 px cells gives 3000 / 360 =
            // 8, while an image smaller than a cell gives 0, which is raised to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
            // Recycled views keep their last filter, so unmarked cells must clear it explicitly.
            if (marked.contains(path))
                view.setColorFilter(0x882E7D32);
            else
                view.clearColorFilter();
            return view;
        }
    };

    public static void setConfig(ImagePickerConfig pickerConfig) {
        config = pickerConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media._ID + " DESC");
        while (cursor.moveToNext())
            paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        cursor.close();
        // Uris are kept by path only, so they match grid cells only when they are file Uris whose
        // paths equal the MediaStore DATA strings.
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("image_uris");
        if (uris != null)
            for (Uri uri : uris)
                marked.add(uri.getPath());
        size = getResources().getDisplayMetrics().widthPixels / config.columns;
        GridView grid = (GridView) findViewById(R.id.gv_images);
        grid.setNumColumns(config.columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // remove returns false when the path was not marked, so one call both unmarks and decides
        // whether to mark.
        if (!marked.remove(path))
            marked.add(path);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int count = SelectCollageActivity.selectedCategory;
        if (marked.size() != count) {
            Toast.makeText(this, "Please select " + count + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedImages.clear();
        for (String path : marked)
            selectedImages.add(Uri.fromFile(new File(path)));
        setResult(RESULT_OK);
        finish();
    }
}
