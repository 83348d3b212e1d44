/*
 * Backs a grid with a list of drawable resource ids. getItem returns the id and getItemId the
 * position. getView reuses convertView when given one, or else builds a full-width ImageView that
 * is 90dp high with 4dp padding.
 */
package creative.tech.treecollage.collage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter showing one image per drawable resource id, each 90dp high.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> ids;

    public ImageGridAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects convertView to come from this adapter. GridAdapterView's populate
        // always passes null, so there a new view is built each time.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            float density = context.getResources().getDisplayMetrics().density;
            image = new ImageView(context);
            // Converts dp to pixels: at density 3 the height is 270 px and the padding 12 px.
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * density)));
            image.setAdjustViewBounds(true);
            int padding = (int) (4 * density);
            image.setPadding(padding, padding, padding, padding);
        }
        // The drawable is set on every call, so a reused view shows the image for its new
        // position.
        image.setImageResource(ids.get(position));
        return image;
    }
}
