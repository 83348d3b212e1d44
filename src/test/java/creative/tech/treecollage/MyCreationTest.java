/*
 * Robolectric tests of the saved-creations screen opened from the hub's My Creation button. They
 * check which files in "Tree Collage" on external storage are listed, their order and size text,
 * the full-screen view on tap, sharing through the chooser, deletion after confirmation, the back
 * arrow, and the bounds of CreationAdapter.formatSize. open stores the screen and its list in
 * fields, and text and delete read those fields, so open must run first. The tall qualifier makes
 * the list tall enough for every row to be laid out as a child.
 */
package creative.tech.treecollage;

import static org.junit.Assert.*;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.github.clans.fab.FloatingActionMenu;

import creative.tech.treecollage.gallery.adapters.CreationAdapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyCreationTest {
    Activity screen;
    RecyclerView list;

    static File image(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Tree Collage/" + name);
        file.getParentFile().mkdirs();
        // Writes size zero bytes; only the name and length matter for listing, and a test that
        // needs a real image copies one in afterwards.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    void open() throws Exception {
        TestApp.online(false);
        Activity hub = TestApp.hub();
        hub.findViewById(R.id.ll_Mycreation2).performClick();
        screen = TestApp.next(hub);
        list = screen.findViewById(R.id.rv_mycreation);
        // Gives the list 100 ms to load and lay out its rows before any row is read.
        TestApp.idle(Duration.ofMillis(100));
    }

    String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsImagesOverOneKiBNewestNameFirst() throws Exception {
        image("b.jpg", 2048);
        image("c.png", 1025);
        image("a.jpeg", 1536);
        image("small.jpg", 1024);
        image("notes.txt", 4096);
        open();
        String[] names = {"c.png", "b.jpg", "a.jpeg"}, sizes = {"1 KiB", "2 KiB", "1.5 KiB"};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Name  :  " + names[i], text(i, R.id.txtTitle));
            assertEquals("Size  :  " + sizes[i], text(i, R.id.img_size));
        }
    }

    @Test
    public void tapOpensImageFullScreen() throws Exception {
        // A real PNG is copied into a.jpg so the zoom has something to decode; b.jpg stays zero
        // bytes.
        Files.copy(new File("stubs/config/images/ad.png").toPath(), image("a.jpg", 0).toPath(), REPLACE_EXISTING);
        image("b.jpg", 2048);
        open();
        // Names descend, so row 1 is a.jpg, the decodable file.
        list.getChildAt(1).findViewById(R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertEquals(360, ((ImageView) zoom.findViewById(R.id.iv_creationzoom)).getDrawable().getIntrinsicHeight());
    }

    @Test
    public void shareSendsFileThroughChooser() throws Exception {
        File file = image("a.jpg", 2048);
        open();
        FloatingActionMenu menu = list.getChildAt(0).findViewById(R.id.menu);
        // The menu opens with an animation, so the clock is advanced before isOpened is checked.
        menu.toggle(true);
        TestApp.idle(Duration.ofSeconds(1));
        assertTrue(menu.isOpened());
        list.getChildAt(0).findViewById(R.id.imgShare).performClick();
        TestApp.idle(Duration.ofSeconds(1));
        // Tapping share also closes the menu again.
        assertFalse(menu.isOpened());
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is the file URI of the listed file itself.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("creative.tech.treecollage"));
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File a = image("a.jpg", 2048), b = image("b.jpg", 2048);
        open();
        // Row 0 is b.jpg because names descend; cancelling leaves both the file and its row.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        assertEquals(2, list.getChildCount());

        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("Name  :  a.jpg", text(0, R.id.txtTitle));
        // No toast appears while a row remains; removing the last one shows "No Image Found..".
        assertNull(ShadowToast.getTextOfLatestToast());

        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    void delete(int button) {
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestApp.idle(Duration.ofMillis(100));
    }

    @Test
    public void backArrowClosesScreen() throws Exception {
        open();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formatSizeBounds() throws Exception {
        // formatSize is used only with a File here, so the adapter is built with null and an empty
        // list.
        CreationAdapter adapter = new CreationAdapter(TestApp.context(), null, new ArrayList<>());
        // 1024 stays in bytes; 1025 is the first value shown in KiB, rounded to "1".
        assertEquals("1024 B", adapter.formatSize(image("a", 1024)));
        assertEquals("1 KiB", adapter.formatSize(image("b", 1025)));
        // 1048576, that is 1024 × 1024, still reads "1024 KiB"; one byte more switches to "1 MiB".
        assertEquals("1024 KiB", adapter.formatSize(image("c", 1048576)));
        assertEquals("1 MiB", adapter.formatSize(image("d", 1048577)));
    }
}
