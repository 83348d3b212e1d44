/*
 * Presents a sideways grid over a ListAdapter and lets callers register item clicks in the
 * GridItemClickListener form.
 */
package creative.tech.treecollage.aaaaaa.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Sideways-scrolling grid of the exit screen's app list.
 */
public class TwoWayGridView extends GridAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener in a standard OnItemClickListener so that performItemClick in
     * GridAdapterView reaches it, with this grid as the parent. Calling it again replaces the
     * earlier listener.
     */
    public void setOnItemClickListener(final GridItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayGridView.this, view, position, id);
            }
        });
    }
}
