/*
 * Robolectric tests with native graphics that go from the hub's start button through the template
 * screen and a faked picker result into CollageEditingActivity. They then check the collage
 * fragment, template switching, flipping, sticker sets and gestures, text stickers and saving.
 * Pixels are read from drawn views, so colours such as the red delete control and each photo's red
 * channel show what is on screen. The editor field holds the activity opened by the most recent
 * editor call.
 */
package creative.tech.treecollage;

import static android.Manifest.permission.*;
import static android.view.MotionEvent.*;
import static creative.tech.treecollage.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import creative.tech.treecollage.collage.activities.*;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;
import creative.tech.treecollage.collage.stickers.StickerView;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    CollageEditingActivity editor;

    /**
     * Looks up generated ids by name, for ids whose names are built from numbers at run time.
     */
    static int id(String name, String type) {
        return TestApp.context().getResources().getIdentifier(name, type, "creative.tech.treecollage");
    }

    static Activity select() throws Exception {
        // Runs offline so that network loads don't interfere with the editing screens.
        TestApp.online(false);
        shadowOf(TestApp.context()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        Activity hub = TestApp.hub();
        hub.findViewById(ll_Start).performClick();
        return TestApp.next(hub);
    }

    /** Taps template k of grid n; the picker returns n JPEGs (photo i: red 15 * i). */
    void editor(Activity select, int n, int k) throws Exception {
        // Grid list_n holds the templates for n photos, and tapping one starts the picker.
        GridView grid = select.findViewById(id("list_" + n, "id"));
        grid.performItemClick(grid.getChildAt(k), k, k);
        var picker = shadowOf(select).getNextStartedActivity();
        // The picker's static result list persists between calls, so it is cleared before being
        // refilled.
        ImagePickerActivity.selectedImages.clear();
        for (int i = 0; i < n; i++) {
            File file = new File(TestApp.context().getCacheDir(), i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(new int[] {Color.rgb(15 * i, 99, 99)}, 1, 1, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ImagePickerActivity.selectedImages.add(Uri.fromFile(file));
        }
        // Delivering RESULT_OK to the select screen makes it read selectedImages and open the
        // editor.
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, null);
        editor = TestApp.next(select);
    }

    static void idle() {
        TestApp.idle(Duration.ofMillis(100));
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int[] ink(Bitmap bitmap) {
        // Returns the bounding box of non-transparent pixels as min x, min y, max x, max y. Rows
        // are scanned top down, so the last hit's row is the bottom one. A fully transparent
        // bitmap returns w, h, -1, -1.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r[] = {w, h, -1, -1};
        for (int i = 0; i < w * h; i++)
            if (bitmap.getPixel(i % w, i / w) >>> 24 > 0)
                r = new int[] {Math.min(r[0], i % w), Math.min(r[1], i / w), Math.max(r[2], i % w), i / w};
        return r;
    }

    /** For each point x, y: 1 where a delete control (red) shows. */
    String red(float... xy) {
        Bitmap shot = draw(editor.findViewById(fl_sticker));
        String red = "";
        for (int i = 0; i < xy.length; i += 2)
            red += shot.getPixel((int) xy[i], (int) xy[i + 1]) == Color.RED ? 1 : 0;
        return red;
    }

    static List<View> images(View view, List<View> out) {
        if (view instanceof ImageView) out.add(view);
        // Walks depth-first with parents before children, so the tree art, the first ImageView in
        // the fragment, comes first in the list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            images(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static boolean drag(View view, float x, float y, float toX, float toY) {
        // All events share time 0, so the gesture takes no time. The return value says whether the
        // down touch was taken.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, toX, toY, 0));
        idle();
        return taken;
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    GridView stickers() {
        click(ll_Sticker);
        return ShadowDialog.getLatestDialog().findViewById(gridStickerList);
    }

    /** fl_container shows variant k's tree art under n frames, each filled with its photo. */
    Fragment assertCollage(int n, int k) {
        Fragment fragment = editor.getFragmentManager().findFragmentById(fl_container);
        assertEquals("Collage" + n + "Fragment", fragment.getClass().getSimpleName());
        List<View> views = images(fragment.getView(), new ArrayList<>());
        assertEquals(n + 1, views.size());
        // Variant k counts from 0, while drawable names count from 1.
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), id("tree_" + n + "_" + (k + 1), "drawable"));
        assertTrue(((BitmapDrawable) ((ImageView) views.get(0)).getDrawable()).getBitmap().sameAs(art));
        for (int i = 0; i < n; i++)
            assertEquals(15 * i, Color.red(draw(views.get(i + 1)).getPixel(0, 0)), 6);
        return fragment;
    }

    @Test
    public void collageOfPickedPhotosInTappedVariant() throws Exception {
        Activity select = select();
        // Each pair is a photo count and the variant to tap. One select screen serves every case,
        // opening each editor in turn.
        int[][] cases = {{4, 3}, {5, 4}, {6, 2}, {8, 1}, {10, 0}, {12, 0}, {15, 0}};
        for (int[] c : cases) {
            editor(select, c[0], c[1]);
            assertCollage(c[0], c[1]);
        }
    }

    @Test
    public void templatesShowVariantsTapMarksOneAndSwapsCollage() throws Exception {
        editor(select(), 5, 1);
        Fragment before = assertCollage(5, 1);
        click(ll_templates);
        ViewGroup list = editor.findViewById(hlv_templates);
        assertTrue(list.isShown());
        assertEquals(5, list.getChildCount());
        int x = list.getChildAt(2).getLeft() + 40;
        // A down and an up at the same point, 40 px into the third item, act as a tap.
        drag(list, x, 40, x, 40);
        assertEquals(2, CollageEditingActivity.selectedTemplate);
        assertNotSame(before, assertCollage(5, 2));
        for (int i = 0; i < 5; i++)
            assertEquals(i == 2, ((ColorDrawable) list.getChildAt(i).getBackground()).getColor() != 0);
    }

    @Test
    public void flipMirrorsCollageAndFlipsBack() throws Exception {
        editor(select(), 4, 0);
        View container = editor.findViewById(fl_container);
        click(ll_flip);
        assertEquals(180f, container.getRotationY(), 0);
        click(ll_flip);
        assertEquals(0f, container.getRotationY(), 0);
    }

    @Test
    public void stickerSetsThenStickersLandSelectedMoveAndDelete() throws Exception {
        editor(select(), 4, 0);
        GridView grid = stickers();
        for (int i = 1; i <= 4; i++) {
            if (i > 1) grid.getRootView().findViewById(id("c" + i, "id")).performClick();
            // Sets c1 to c3 hold 20 stickers each, and c4 holds 19.
            assertEquals(i < 4 ? 20 : 19, grid.getCount());
        }
        grid.performItemClick(null, 0, 0);
        idle();
        View main = editor.findViewById(fl_main), layer = editor.findViewById(fl_sticker);
        // x, y: top left of the 64 px art, centred.
        float x = layer.getWidth() / 2f - 32, y = layer.getHeight() / 2f - 32;
        // The first point is the new sticker's top left corner, and the second is where that
        // corner lands after an 80 by 60 drag. "10" means only the first point shows a delete
        // control.
        assertEquals("10", red(x, y, x + 80, y + 60));
        drag(main, x + 32, y + 32, x + 112, y + 92);
        assertEquals("01", red(x, y, x + 80, y + 60));
        // A second sticker lands centred and selected, which hides the first one's controls.
        stickers().performItemClick(null, 0, 0);
        idle();
        assertEquals("10", red(x, y, x + 80, y + 60));
        click(ll_templates); // the layer shrinks; stickers stay
        // A tap on the moved sticker's middle selects it again, and a tap on its delete control
        // then removes it, leaving one sticker.
        drag(main, x + 112, y + 92, x + 112, y + 92);
        assertEquals("01", red(x, y, x + 80, y + 60));
        drag(main, x + 80, y + 60, x + 80, y + 60);
        assertEquals(1, ((ViewGroup) layer).getChildCount());
    }

    @Test
    public void typedTextLandsAsStickerEmptyTextStays() throws Exception {
        editor(select(), 4, 0);
        click(ll_Text);
        var request = shadowOf(editor).getNextStartedActivityForResult();
        // Text is requested with code 7, and the text activity is then started by hand from the
        // captured Intent.
        assertEquals(7, request.requestCode);
        AddTextActivity addText = TestApp.start(request.intent);
        View done = addText.findViewById(txt_done);
        done.performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        ((EditText) addText.findViewById(et_text)).setText("Tree");
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap text = AddTextActivity.textBitmap;
        int w = text.getWidth(), h = text.getHeight(), bounds[] = ink(text);
        // The text's ink spans nearly the bitmap's full width and the bitmap is wider than tall,
        // so the bitmap is fitted to the text.
        assertTrue(bounds[0] < 12 && bounds[2] > w - 12 && w > h);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        View layer = editor.findViewById(fl_sticker);
        // The text sticker lands centred and selected, with its delete control at its top left
        // corner.
        assertEquals("1", red((layer.getWidth() - w) / 2f, (layer.getHeight() - h) / 2f));
    }

    @Test
    public void doneSavesCroppedJpegAndOpensShare() throws Exception {
        editor(select(), 6, 0);
        Bitmap shot = draw(editor.findViewById(fl_main));
        click(ic_done);
        assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        TestApp.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertTrue(shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith(".ShareActivity"));
        File[] files = new File(Environment.getExternalStorageDirectory(), "Tree Collage").listFiles();
        assertEquals(1, files.length);
        // The file name is eight digits, an underscore, six digits and .jpeg.
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        int[] bounds = ink(shot);
        // The saved image is the editor's drawing cropped to its non-transparent bounds.
        assertEquals(bounds[2] - bounds[0] + 1, saved.getWidth());
        assertEquals(bounds[3] - bounds[1] + 1, saved.getHeight());
    }

    @Test
    public void failedSaveOpensNoShare() throws Exception {
        editor(select(), 4, 0);
        // A file where the folder should be, so the JPEG can't be written.
        new File(Environment.getExternalStorageDirectory(), "Tree Collage").createNewFile();
        click(ic_done);
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // A failed save must close the progress dialog, show a toast and open no share screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void stickerTouchRules() {
        var sticker = new StickerView(TestApp.context());
        sticker.setBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        int[] calls = new int[3];
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            public void onRemove() { calls[0]++; }
            public void onSelect(StickerView view) { calls[1]++; }
            public void onBringToFront(StickerView view) { calls[2]++; }
        });
        // In a 400 by 400 view, onSizeChanged centres the 100 by 60 bitmap.
        sticker.layout(0, 0, 400, 400);
        sticker.setInEdit(true);
        // Bitmap at x 150..250, y 170..230.
        assertFalse(drag(sticker, 100, 100, 100, 100));
        // Corner (250, 230) to (140, 300): twice the size, turned 90 degrees.
        drag(sticker, 250, 230, 140, 300);
        // After the turn the bitmap spans x 140..260 and y 100..300, so 200, 290 lies on it and
        // 280, 200 does not.
        assertTrue(drag(sticker, 200, 290, 200, 290));
        assertFalse(drag(sticker, 280, 200, 280, 200));
        assertEquals(0, calls[0]);
        // The top left corner, 50 left of and 30 above the centre, doubles to 100 and 60. Turned
        // 90 degrees, it sits at 260, 100.
        drag(sticker, 260, 100, 260, 100); // the delete control, turned too
        // The delete touch reports only onRemove. The turn and the tap at 200, 290 each reported
        // select and bring-to-front.
        assertArrayEquals(new int[] {1, 2, 2}, calls);
    }
}
