/*
 * Robolectric tests of ShareActivity and the image editor EitImageActivityMain it opens. share
 * writes a 40-pixel-wide JPEG and sets CollageEditingActivity.imagePath before starting the
 * activity; shared taps Share and unwraps the chooser to return the streamed URI. move drives a
 * slider and returns the filter the image view then holds. The tests cover showing and sharing the
 * collage, one slider per editing tool with its filter class, saving or backing out of the editor,
 * Done passing RESULT_OK back through editor and templates, and exact progress-to-value mappings.
 */
package creative.tech.treecollage;

import static android.app.Activity.*;
import static creative.tech.treecollage.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import creative.tech.treecollage.aaaaaa.activities.ShareActivity;
import creative.tech.treecollage.collage.activities.*;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    File collage;

    ShareActivity share(Intent intent) throws Exception {
        collage = SelectTest.jpeg("Tree Collage/c.jpg");
        // Set before the activity starts, since the share screen shows and shares whatever this
        // static path names.
        CollageEditingActivity.imagePath = collage.getPath();
        // With null a plain intent is built; the Done test passes the intent it started from the
        // editor instead.
        return TestApp.start(intent == null ? new Intent(TestApp.context(), ShareActivity.class) : intent);
    }

    static int width(Activity a, int id) {
        // Reads the width of the bitmap shown, 40 for the file written by SelectTest.jpeg.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    static Uri shared(Activity share) {
        share.findViewById(tv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=creative.tech.treecollage"));
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void showsCollageAndSharesItsFile() throws Exception {
        ShareActivity share = share(null);
        assertEquals(40, width(share, iv_share));
        assertEquals(Uri.fromFile(collage), shared(share));
    }

    @Test
    public void editShowsOneSliderPerToolSetsItsFilterAndSavesOrGoesBack() throws Exception {
        ShareActivity share = share(null);
        share.findViewById(tv_edit).performClick();
        Intent edit = shadowOf(share).getNextStartedActivity();
        EitImageActivityMain editor = TestApp.start(edit);
        // The editor receives the same 40-pixel image.
        assertEquals(40, width(editor, gpuImageview));
        // tools, bars and filters are parallel arrays: tool t shows only bar t and leaves filter
        // class t on the view.
        int[] tools = {ll_Bright, ll_Contrast, ll_Sat, ll_Hue, ll_Sharp, ll_Vignette, ll_Temprature, ll_Tone};
        int[] bars = {seek_brightness, seek_contrast, seek_Saturaion, seek_Hue, seek_sharp, seek_Vignette, seek_Temprature, seek_Tone};
        Class[] filters = {GPUImageBrightnessFilter.class, GPUImageContrastFilter.class, GPUImageSaturationFilter.class, GPUImageHueFilter.class, GPUImageSharpenFilter.class, GPUImageVignetteFilter.class, GPUImageWhiteBalanceFilter.class, GPUImageHighlightShadowFilter.class};
        for (int t = 0; t < tools.length; t++) {
            editor.findViewById(tools[t]).performClick();
            for (int s = 0; s < bars.length; s++)
                assertEquals(s == t ? View.VISIBLE : View.GONE, editor.findViewById(bars[s]).getVisibility());
            assertSame(filters[t], move(editor, bars[t], 60).getClass());
        }
        // Close saves the edit; the activity finishes later, so the test waits for it.
        editor.findViewById(iv_Close).performClick();
        TestApp.waitFor(editor::isFinishing);
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(share).receiveResult(edit, RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(40, width(share, iv_share));
        // After an OK result the share screen shows the saved edit from
        // Pictures/GPUImage/gpuimage.jpg and shares that file in place of the collage.
        Uri saved = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GPUImage/gpuimage.jpg"));
        assertEquals(saved, shared(share));

        share.findViewById(tv_edit).performClick();
        edit = shadowOf(share).getNextStartedActivity();
        editor = TestApp.start(edit);
        // Back cancels, and the share screen keeps the file saved by the earlier edit.
        editor.findViewById(iv_back_Edit).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(editor).getResultCode());
        shadowOf(share).receiveResult(edit, RESULT_CANCELED, null);
        assertEquals(saved, shared(share));
    }

    @Test
    public void doneClosesShareEditorAndTemplatesBackToHub() throws Exception {
        SelectCollageActivity select = SelectTest.templates();
        GridView grid = select.findViewById(list_4);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(select).getNextStartedActivity();
        // The static selection is cleared and filled with four real JPEGs to match the four-image
        // template.
        ImagePickerActivity.selectedImages.clear();
        for (int n = 0; n < 4; n++) ImagePickerActivity.selectedImages.add(Uri.fromFile(SelectTest.jpeg("DCIM/" + n + ".jpg")));
        shadowOf(select).receiveResult(pick, RESULT_OK, null);
        Intent toEditor = shadowOf(select).getNextStartedActivity();
        CollageEditingActivity editor = TestApp.start(toEditor);
        // As the editor's save hands over (its own test covers that).
        Intent toShare = new Intent(editor, ShareActivity.class);
        // Started from the editor so that the share screen's result comes back to it under code
        // 111.
        editor.startActivityForResult(toShare, 111);
        ShareActivity share = share(toShare);
        // Done finishes with OK, and each receiveResult passes that result one level up: share to
        // editor, editor to templates, each of which then finishes with OK.
        share.findViewById(tv_done).performClick();
        assertTrue(share.isFinishing());
        assertEquals(RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(editor).receiveResult(toShare, RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(select).receiveResult(toEditor, RESULT_OK, null);
        assertTrue(select.isFinishing());
        assertEquals(RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void slidersMapProgressAsTheCodeStates() throws Exception {
        // Cleared so no URI left over from an earlier test reaches the editor.
        CollageEditingActivity.shareUri = null;
        Activity a = TestApp.start(new Intent(TestApp.context(), EitImageActivityMain.class));
        GPUImageVignetteFilter vignette = (GPUImageVignetteFilter) ((GPUImageView) a.findViewById(gpuImageview)).getFilter();
        // Before any slider moves, the vignette runs from 0.3 to 0.75.
        assertEquals(0.3f, vignette.start, 0);
        assertEquals(0.75f, vignette.end, 0);
        // Contrast and saturation start neutral and end at 2.5 and 2.0.
        SeekBar contrast = a.findViewById(seek_contrast), saturation = a.findViewById(seek_Saturaion);
        // Moving contrast to its current progress yields the neutral 1; moving it to 300 gives
        // 2.5.
        assertEquals(1f, ((GPUImageContrastFilter) move(a, seek_contrast, contrast.getProgress())).contrast, 1e-5);
        assertEquals(2.5f, ((GPUImageContrastFilter) move(a, seek_contrast, 300)).contrast, 1e-5);
        assertEquals(1f, ((GPUImageSaturationFilter) move(a, seek_Saturaion, saturation.getProgress())).saturation, 1e-5);
        assertEquals(2f, ((GPUImageSaturationFilter) move(a, seek_Saturaion, 200)).saturation, 1e-5);
        assertEquals(-0.029f, ((GPUImageBrightnessFilter) move(a, seek_brightness, 50)).brightness, 0.001);
        // At progress 0 contrast is 0.50667, hue 1 and saturation 0.01.
        assertEquals(0.50667f, ((GPUImageContrastFilter) move(a, seek_contrast, 0)).contrast, 1e-5);
        assertEquals(1f, ((GPUImageHueFilter) move(a, seek_Hue, 0)).hue, 1e-5);
        assertEquals(0.01f, ((GPUImageSaturationFilter) move(a, seek_Saturaion, 0)).saturation, 1e-5);
        assertEquals(0.1f, ((GPUImageSharpenFilter) move(a, seek_sharp, 50)).sharpness, 1e-5);
        assertEquals(10250f, ((GPUImageWhiteBalanceFilter) move(a, seek_Temprature, 25)).temperature, 0.01);
        GPUImageHighlightShadowFilter tone = (GPUImageHighlightShadowFilter) move(a, seek_Tone, 25);
        assertEquals(0.25f, tone.shadows, 1e-5);
        // The tone slider sets shadows to 0.25 at progress 25 and leaves highlights at 1.
        assertEquals(1f, tone.highlights, 0);
        assertEquals(0.5f, ((GPUImageVignetteFilter) move(a, seek_Vignette, 50)).start, 1e-5);
        // The bar's max of 75 keeps the start from passing the end.
        assertEquals(0.75f, ((GPUImageVignetteFilter) move(a, seek_Vignette, 100)).start, 1e-5);
    }

    /** Moves the slider to progress from elsewhere, so the change fires; returns the filter set. */
    static GPUImageFilter move(Activity a, int bar, int progress) {
        SeekBar seek = a.findViewById(bar);
        // Setting the same progress again fires no change, so the bar first goes to another value:
        // for a target of 0 it is set to 1, then to 0.
        seek.setProgress(progress == 0 ? 1 : 0);
        seek.setProgress(progress);
        // The filter is read back from the image view and not from the slider, so it reflects what
        // the listener set.
        return ((GPUImageView) a.findViewById(gpuImageview)).getFilter();
    }
}
