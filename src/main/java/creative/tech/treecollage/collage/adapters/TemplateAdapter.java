/*
 * Marks one position of an image grid with a solid green background behind its padded image. The
 * mark starts at the constructor's value. setSelectedPosition only stores the new position, so
 * visible views change only after notifyDataSetChanged or a rebuild.
 */
package creative.tech.treecollage.collage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import creative.tech.treecollage.collage.adapter.ImageGridAdapter;

import java.util.ArrayList;

/**
 * Template variant thumbnails; the selected one has a green border.
 */
public class TemplateAdapter extends ImageGridAdapter {
    private int selectedPosition;

    public TemplateAdapter(Context context, ArrayList<Integer> ids, int selectedTemplate) {
        super(context, ids);
        selectedPosition = selectedTemplate;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Color 0 is transparent, which also clears the mark from a reused view that was selected
        // before.
        view.setBackgroundColor(position == selectedPosition ? 0xFF2E7D32 : 0);
        return view;
    }
}
