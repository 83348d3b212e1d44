/*
 * Robolectric tests of the template screen and the image picker it opens. Media is a content
 * provider that answers the external-images query with the files in DCIM, so the picker lists
 * whatever jpeg wrote there. templates empties the house-ad list and opens SelectCollageActivity
 * from the hub's Start. The picker test registers Media, writes seven images, and checks that the
 * picker insists on the template's image count before handing RESULT_OK back so the editor starts.
 */
package creative.tech.treecollage;

import static creative.tech.treecollage.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import creative.tech.treecollage.aaaaaa.pubads.PublisherInterstitial;
import creative.tech.treecollage.collage.activities.*;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    /** The device's media store: the JPEGs in DCIM. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Only the _id and _data columns are offered, with the row index as the id and the
            // absolute path as the data.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
            // Only the external-images URI gets rows; any other URI gets an empty cursor with the
            // same columns.
            if (u.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                for (int i = 0; i < files.length; i++) c.addRow(new Object[]{i, files[i].getPath()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Writes a 40 x 30 JPEG under external storage. */
    static File jpeg(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 × 30 bitmap compressed as JPEG at quality 90, so any test reading it back can
            // check a width of 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static SelectCollageActivity templates() throws Exception {
        // With no house ads, no ad dialog is shown once the picker returns, as HouseAdsTest's
        // empty-list case shows.
        PublisherInterstitial.ads.clear();
        Activity hub = TestApp.hub();
        hub.findViewById(ll_Start).performClick();
        return TestApp.next(hub);
    }

    @Test
    public void startShowsSevenExpandedTemplateGridsAndBackCloses() throws Exception {
        SelectCollageActivity select = templates();
        int[] ids = {list_4, list_5, list_6, list_8, list_10, list_12, list_15};
        // Templates per grid, in the same order as ids: 4, 5, 3, 4, 1, 1 and 1, 19 in all.
        int[] sizes = {4, 5, 3, 4, 1, 1, 1};
        for (int i = 0; i < ids.length; i++) {
            GridView grid = select.findViewById(ids[i]);
            assertEquals(sizes[i], grid.getAdapter().getCount());
            // Expanded: every row is laid out, not just the first.
            assertEquals(sizes[i], grid.getChildCount());
        }
        select.findViewById(iv_back_Edit).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void templateOpensPickerWhichNeedsItsCountThenEditorOpens() throws Exception {
        for (int i = 0; i < 7; i++) jpeg("DCIM/p" + i + ".jpg");
        Robolectric.setupContentProvider(Media.class, "media");
        SelectCollageActivity select = templates();
        GridView grid = select.findViewById(list_6);
        // The third template of the six-image grid; the statics then hold 6, the image count, and
        // 2, the position.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(6, SelectCollageActivity.selectedCategory);
        assertEquals(2, SelectCollageActivity.selectedPosition);
        Intent pick = shadowOf(select).getNextStartedActivity();
        // The picker is started from the exact intent the template screen queued.
        ImagePickerActivity picker = TestApp.start(pick);
        GridView images = picker.findViewById(gv_images);
        // The seven files written to DCIM all come through the Media provider.
        assertEquals(7, images.getAdapter().getCount());
        // Five picks are one short of six, so Done shows a toast and the picker stays open; the
        // pick at position 6 makes the sixth.
        for (int i = 0; i < 5; i++) images.performItemClick(null, i, i);
        picker.findViewById(tv_done).performClick();
        assertEquals("Please select 6 images", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        images.performItemClick(null, 6, 6);
        picker.findViewById(tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(6, ImagePickerActivity.selectedImages.size());
        // Each picked URI has a path that names an existing file.
        assertTrue(new File(ImagePickerActivity.selectedImages.get(5).getPath()).isFile());
        // A null data intent is enough for the template screen to go on to the editor.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(CollageEditingActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
