/*
 * Switches the grid adapter view into single-row mode right after construction, so its items run
 * in one horizontal line.
 */
package creative.tech.treecollage.collage.porterImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import creative.tech.treecollage.aaaaaa.horizontalgridview.GridAdapterView;

/**
 * One-row, sideways-scrolling list of the collage editor's template variants.
 */
public class HorizontalListView extends GridAdapterView<ListAdapter> {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oneRow = true;
    }
}
