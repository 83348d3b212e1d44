/*
 * Builds in code a FrameLayout that holds a stretched tree image with count photo frames on top,
 * split into equal-weight lines. The static CollageEditingActivity.selectedTemplate picks both the
 * drawable and the line length. Photos are taken from ImagePickerActivity.selectedImages by index,
 * so that list must hold at least count images before the view is created. Each photo is decoded
 * at reduced size.
 */
package creative.tech.treecollage.collage.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import creative.tech.treecollage.collage.activities.CollageEditingActivity;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;

/**
 * Shows the picked photos in frames over the tree art of the selected template variant. The
 * variant sets how many frames go in a line (rows for even variants, columns for odd ones).
 */
public abstract class CollageFragment extends Fragment {

    private final int count;

    protected CollageFragment(int count) {
        this.count = count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int variant = CollageEditingActivity.selectedTemplate;
        FrameLayout root = new FrameLayout(getActivity());
        ImageView tree = new ImageView(getActivity());
        tree.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable is looked up by name as tree_<count>_<variant+1>; for example, six frames
        // with variant 0 use tree_6_1.
        tree.setImageResource(getResources().getIdentifier("tree_" + count + "_" + (variant + 1), "drawable", getActivity().getPackageName()));
        root.addView(tree);

        boolean columns = variant % 2 == 1;
        // Line length is ceil(sqrt(count)) plus variant/2, capped at count. Example: count 8 with
        // variant 3 gives 3 + 1 = 4, so two columns of four. Count 5 with variant 0 gives lines of
        // 3 and 2.
        int perLine = Math.min(count, (int) Math.ceil(Math.sqrt(count)) + variant / 2);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout frames = new LinearLayout(getActivity());
        // The outer layout runs across the lines and each inner line runs along its frames, so odd
        // variants place columns side by side.
        frames.setOrientation(columns ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        frames.setPadding(margin * 3, margin * 3, margin * 3, margin * 3);
        LinearLayout line = null;
        for (int i = 0; i < count; i++) {
            if (i % perLine == 0) {
                line = new LinearLayout(getActivity());
                line.setOrientation(columns ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                // A new line starts every perLine frames. A size of 0 with weight 1 shares the
                // space equally among lines, so a shorter last line gets larger frames; -1 is
                // MATCH_PARENT.
                frames.addView(line, columns ? new LinearLayout.LayoutParams(0, -1, 1) : new LinearLayout.LayoutParams(-1, 0, 1));
            }
            ImageView photo = new ImageView(getActivity());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setImageBitmap(decode(ImagePickerActivity.selectedImages.get(i).getPath()));
            LinearLayout.LayoutParams params = columns ? new LinearLayout.LayoutParams(-1, 0, 1) : new LinearLayout.LayoutParams(0, -1, 1);
            params.setMargins(margin, margin, margin, margin);
            line.addView(photo, params);
        }
        root.addView(frames);
        return root;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side is at most 1024. Example: 4000×3000 needs
        // 4, giving 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
