/*
 * Uses ImageGridAdapter unchanged: one 90dp image per drawable id, with nothing of its own added.
 */
package creative.tech.treecollage.collage.adapters;

import android.content.Context;

import creative.tech.treecollage.collage.adapter.ImageGridAdapter;

import java.util.ArrayList;

/**
 * Sticker images for the sticker dialog's grid.
 */
public class StickerAdapter extends ImageGridAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
