/*
 * Runs the collage editing screen: it picks a layout fragment by how many images were chosen in
 * ImagePickerActivity and shows the matching layout thumbnails. It also adds image and text
 * stickers on an overlay, mirrors the collage and exports the result. Static fields carry state
 * between screens: selectedTemplate starts from SelectCollageActivity.selectedPosition, text
 * stickers come from AddTextActivity.textBitmap, and imagePath and collageBitmap hold the export.
 * Export runs in order: capture the main layout on the UI thread, crop away fully transparent
 * borders, write a JPEG, then open ShareActivity with request 111, whose OK result closes this
 * screen too.
 */
package creative.tech.treecollage.collage.activities;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.activities.ShareActivity;
import creative.tech.treecollage.collage.adapters.StickerAdapter;
import creative.tech.treecollage.collage.adapters.TemplateAdapter;
import creative.tech.treecollage.collage.fragments.Collage10Fragment;
import creative.tech.treecollage.collage.fragments.Collage12Fragment;
import creative.tech.treecollage.collage.fragments.Collage15Fragment;
import creative.tech.treecollage.collage.fragments.Collage4Fragment;
import creative.tech.treecollage.collage.fragments.Collage5Fragment;
import creative.tech.treecollage.collage.fragments.Collage6Fragment;
import creative.tech.treecollage.collage.fragments.Collage8Fragment;
import creative.tech.treecollage.collage.stickers.StickerEditListener;
import creative.tech.treecollage.collage.stickers.StickerView;
import creative.tech.treecollage.collage.multiselect.ImagePickerActivity;
import creative.tech.treecollage.collage.porterImage.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener{

    public static String pendingPath="";
    /**
     * Absolute path of the last JPEG written by saveImageToCache, or null when that write failed;
     * doInBackground returns it so onPostExecute can decide whether to share.
     */
    public static String imagePath;
    public static Uri shareUri;
    /**
     * Index of the chosen layout within the thumbnail list, seeded in onCreate and overwritten on
     * every thumbnail tap.
     */
    public static int selectedTemplate;
    /**
     * Holds the full capture first, then is replaced by its cropped copy, which may be null if the
     * capture had no visible pixel.
     */
    public static Bitmap collageBitmap;

    private TemplateAdapter templateAdapter;
    private HorizontalListView templateList;
    private FrameLayout fragmentContainer;
    /**
     * Drawable ids of the layout thumbnails for the current image count; a loadTemplate method
     * refills it before setupTemplateList builds the adapter.
     */
    private ArrayList templateIds=new ArrayList<>();
    /**
     * Created anew on each opening of the sticker dialog and refilled by one category loader at a
     * time.
     */
    private ArrayList<Integer> stickerIds;
    private StickerAdapter stickerAdapter;
    /**
     * Number of picked images; only 4, 5, 6, 8, 10, 12 and 15 map to a fragment, and any other
     * count shows no layout and no thumbnails.
     */
    private int templateCount;
    private RelativeLayout stickerLayer;
    private RelativeLayout mainLayout;
    /**
     * Stays null until the first sticker is added, which is why the background handler checks it
     * before deselecting.
     */
    private StickerView selectedSticker;
    /**
     * Stickers in the order they were added; a bring-to-front request moves one to the end of this
     * list.
     */
    private ArrayList<View> stickerViews=new ArrayList<>();
    /**
     * Touching the background or any toolbar button leaves the current sticker out of edit mode.
     */
    StickerEditListener editListener=new StickerEditListener(){

        @Override
        public void onBackgroundTouched() {
            if(selectedSticker!=null)
                selectedSticker.setInEdit(false);
        }
    };

    /**
     * Draws the view into a new bitmap of its current size; the view must already be laid out,
     * since createBitmap rejects a width or height of zero.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Replaces whatever sits in fl_container and puts the change on the back stack, so every
     * layout switch adds one more back stack entry.
     */
    private void showFragment(Fragment fragment, String Tag) {
        System.gc();
        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment, Tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Takes the old sticker out of edit mode before putting the new one in, so at most one sticker
     * shows its edit handles; the argument must not be null.
     */
    private void setSelectedSticker(StickerView view){
        if(selectedSticker!=null)
            selectedSticker.setInEdit(false);
        selectedSticker=view;
        selectedSticker.setInEdit(true);
    }

    /**
     * Writes the bitmap as a JPEG to a folder named after the app on external storage and asks the
     * media scanner to index it. For a save at 14:05:09 the name follows the yyyyMMdd_HHmmss
     * pattern plus .jpeg, so two saves in the same second get the same name and the second write
     * replaces the first file. A null bitmap throws at compress, which the catch turns into a null
     * imagePath.
     */
    private void saveImageToCache(Bitmap toSaveBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        file.mkdirs();
        // The timestamp is only to the second and uses the default locale's formatting.
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File dest = new File(file, filename);
        dest.renameTo(dest);
        // Built only for the debug log below.
        String shareURL="file://" + path.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + filename;
        // imagePath is set before the write is attempted, and set back to null if compress or
        // the stream fails.
        imagePath=path.getAbsolutePath()+"/"+ getResources().getString(R.string.app_name)+"/"+ filename;

        Log.d("cache uri=",shareURL);

        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(dest);
            // Quality 100 keeps the most detail; JPEG stores no alpha channel, so transparency in
            // the bitmap is not kept in the file.
            toSaveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Sent only after the stream is flushed and closed, so the scanner sees the complete
            // file.
            sendBroadcast(new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(dest)));
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = null;
        } finally {
            try {
                if (outStream != null) outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each loadTemplate method clears templateIds first, so the list holds only the thumbnails for
     * one image count; the 10, 12 and 15 image counts offer a single layout each.
     */
    private void loadTemplate12(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_12_1);
    }

    private void loadTemplate15(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_15_1);
    }

    private void loadTemplate10(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_10_1);
    }

    /**
     * The list position of each id is what becomes selectedTemplate when that thumbnail is tapped,
     * so reordering these lines changes which layout each index means.
     */
    private void loadTemplate8(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_8_1);
        templateIds.add(R.drawable.tree_8_2);
        templateIds.add(R.drawable.tree_8_3);
        templateIds.add(R.drawable.tree_8_4);
    }

    private void loadTemplate6(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_6_1);
        templateIds.add(R.drawable.tree_6_2);
        templateIds.add(R.drawable.tree_6_3);
    }

    private void loadTemplate5(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_5_1);
        templateIds.add(R.drawable.tree_5_2);
        templateIds.add(R.drawable.tree_5_3);
        templateIds.add(R.drawable.tree_5_4);
        templateIds.add(R.drawable.tree_5_5);
    }

    private void loadTemplate4(){
        templateIds.clear();
        templateIds.add(R.drawable.tree_4_1);
        templateIds.add(R.drawable.tree_4_2);
        templateIds.add(R.drawable.tree_4_3);
        templateIds.add(R.drawable.tree_4_4);
    }

    // Set Template HorizontalListView
    private void setupTemplateList() {
        // The adapter gets the current selectedTemplate to highlight the thumbnail the user
        // arrived with.
        templateAdapter = new TemplateAdapter(this,templateIds,selectedTemplate);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();
                // Set before the new fragment is created, so the fragment built below is the one
                // that sees the new index; for example, with 5 images a tap on the third thumbnail
                // sets 2 and shows a fresh Collage5Fragment.
                selectedTemplate=position;
                // Same count-to-fragment mapping as onCreate; the fragment tag is the same
                // whichever thumbnail was tapped.
                if(templateCount==4)
                    showFragment(new Collage4Fragment(),"Collage_4_1");
                else if(templateCount==5)
                    showFragment(new Collage5Fragment(),"Collage_5_1");
                else if(templateCount==6)
                    showFragment(new Collage6Fragment(),"Collage_6_1");
                else if(templateCount==8)
                    showFragment(new Collage8Fragment(),"Collage_8_1");
                else if(templateCount==10)
                    showFragment(new Collage10Fragment(),"Collage_10_1");
                else if(templateCount==12)
                    showFragment(new Collage12Fragment(),"Collage_12_1");
                else if(templateCount==15)
                    showFragment(new Collage15Fragment(),"Collage_15_1");
            }
        });
    }

    // Find Views
    private void findViews() {
        templateList=(HorizontalListView)findViewById(R.id.hlv_templates);
        fragmentContainer=(FrameLayout)findViewById(R.id.fl_container);
        stickerLayer=(RelativeLayout)findViewById(R.id.fl_sticker);
        mainLayout=(RelativeLayout)findViewById(R.id.fl_main);
        // A tap on empty space of the main layout deselects the current sticker.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onBackgroundTouched();
            }
        });
    }

    private void shareCollage(){
        // Saving and sharing run through the AsyncTask so the crop and file write stay off the UI
        // thread.
        new SaveAndShareTask().execute();
    }

    /**
     * The four sticker loaders only append; every caller clears stickerIds first so categories do
     * not mix.
     */
    private void loadEmojiStickers() {
        stickerIds.add(R.drawable.emoji_001);
        stickerIds.add(R.drawable.emoji_002);
        stickerIds.add(R.drawable.emoji_003);
        stickerIds.add(R.drawable.emoji_004);
        stickerIds.add(R.drawable.emoji_005);
        stickerIds.add(R.drawable.emoji_006);
        stickerIds.add(R.drawable.emoji_007);
        stickerIds.add(R.drawable.emoji_008);
        stickerIds.add(R.drawable.emoji_009);
        stickerIds.add(R.drawable.emoji_0010);
        stickerIds.add(R.drawable.emoji_0011);
        stickerIds.add(R.drawable.emoji_0012);
        stickerIds.add(R.drawable.emoji_0013);
        stickerIds.add(R.drawable.emoji_0014);
        stickerIds.add(R.drawable.emoji_0015);
        stickerIds.add(R.drawable.emoji_0016);
        stickerIds.add(R.drawable.emoji_0017);
        stickerIds.add(R.drawable.emoji_0018);
        stickerIds.add(R.drawable.emoji_0019);
        stickerIds.add(R.drawable.emoji_0020);
    }

    private void loadCityStickers() {
        stickerIds.add(R.drawable.city_1);
        stickerIds.add(R.drawable.city_2);
        stickerIds.add(R.drawable.city_3);
        stickerIds.add(R.drawable.city_4);
        stickerIds.add(R.drawable.city_5);
        stickerIds.add(R.drawable.city_6);
        stickerIds.add(R.drawable.city_7);
        stickerIds.add(R.drawable.city_8);
        stickerIds.add(R.drawable.city_9);
        stickerIds.add(R.drawable.city_10);
        stickerIds.add(R.drawable.city_11);
        stickerIds.add(R.drawable.city_12);
        stickerIds.add(R.drawable.city_13);
        stickerIds.add(R.drawable.city_14);
        stickerIds.add(R.drawable.city_15);
        stickerIds.add(R.drawable.city_16);
        stickerIds.add(R.drawable.city_17);
        stickerIds.add(R.drawable.city_18);
        stickerIds.add(R.drawable.city_19);
        stickerIds.add(R.drawable.city_20);
    }

    private void loadLoveStickers() {
        stickerIds.add(R.drawable.love_1);
        stickerIds.add(R.drawable.love_2);
        stickerIds.add(R.drawable.love_3);
        stickerIds.add(R.drawable.love_4);
        stickerIds.add(R.drawable.love_5);
        stickerIds.add(R.drawable.love_6);
        stickerIds.add(R.drawable.love_7);
        stickerIds.add(R.drawable.love_8);
        stickerIds.add(R.drawable.love_9);
        stickerIds.add(R.drawable.love_10);
        stickerIds.add(R.drawable.love_11);
        stickerIds.add(R.drawable.love_12);
        stickerIds.add(R.drawable.love_13);
        stickerIds.add(R.drawable.love_14);
        stickerIds.add(R.drawable.love_15);
        stickerIds.add(R.drawable.love_16);
        stickerIds.add(R.drawable.love_17);
        stickerIds.add(R.drawable.love_18);
        stickerIds.add(R.drawable.love_19);
        stickerIds.add(R.drawable.love_20);
    }

    /**
     * Nineteen entries; the resource numbering skips some values, and the grid position is the
     * index in this list, not that number.
     */
    private void loadFlowerCrownStickers() {
        stickerIds.add(R.drawable.snap_flower_crown_0);
        stickerIds.add(R.drawable.snap_flower_crown_1);
        stickerIds.add(R.drawable.snap_flower_crown_2);
        stickerIds.add(R.drawable.snap_flower_crown_3);
        stickerIds.add(R.drawable.snap_flower_crown_4);
        stickerIds.add(R.drawable.snap_flower_crown_5);
        stickerIds.add(R.drawable.snap_flower_crown_6);
        stickerIds.add(R.drawable.snap_flower_crown_7);
        stickerIds.add(R.drawable.snap_flower_crown_8);
        stickerIds.add(R.drawable.snap_flower_crown_9);
        stickerIds.add(R.drawable.snap_flower_crown_10);
        stickerIds.add(R.drawable.snap_flower_crown_12);
        stickerIds.add(R.drawable.snap_flower_crown_14);
        stickerIds.add(R.drawable.snap_flower_crown_17);
        stickerIds.add(R.drawable.snap_flower_crown_18);
        stickerIds.add(R.drawable.snap_flower_crown_19);
        stickerIds.add(R.drawable.snap_flower_crown_20);
        stickerIds.add(R.drawable.snap_flower_crown_21);
        stickerIds.add(R.drawable.snap_flower_crown_22);
    }


    @Override
    public void onClick(View v) {
        // Runs before the switch, so every button, including Back and Done, first leaves the
        // selected sticker out of edit mode.
        editListener.onBackgroundTouched();
            switch (v.getId()){

                case R.id.ll_templates:
                    templateList.setVisibility(View.VISIBLE);
                    break;

                case R.id.ll_flip:
                    // Toggles a horizontal mirror of the collage container between 0 and 180
                    // degrees; any other rotation value is left as it is.
                    if (fragmentContainer.getRotationY() == 0)
                    {
                        fragmentContainer.setRotationY(180);
                    } else if (fragmentContainer.getRotationY() == 180)
                    {
                        fragmentContainer.setRotationY(0);
                    }
                    break;

                case R.id.fback:
                    finish();
                    break;

                case R.id.ll_Sticker:
                    showStickerDialog();
                    break;

                case R.id.ll_Text:
                    Intent intent=new Intent(CollageEditingActivity.this,AddTextActivity.class);
                    // Request code 7 is matched in onActivityResult, which turns the rendered text
                    // into a sticker.
                    startActivityForResult(intent,7);
                    break;

                case R.id.ic_done:
                    shareCollage();
                    break;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        // Both values come from static fields of earlier screens, so this activity needs those
        // screens to have run first.
        selectedTemplate=SelectCollageActivity.selectedPosition;
        templateCount= ImagePickerActivity.selectedImages.size();
        findViews();
        // Showing the fragment and filling templateIds both depend on the same count; a count
        // outside these branches leaves the container empty.
        if(templateCount==4){
            showFragment(new Collage4Fragment(), "Collage_4_1");
            loadTemplate4();
        }
        else if(templateCount==5){
            showFragment(new Collage5Fragment(), "Collage_5_1");
            loadTemplate5();
        }
        else if(templateCount==6){
            showFragment(new Collage6Fragment(), "Collage_6_1");
            loadTemplate6();
        }
        else if(templateCount==8){
            showFragment(new Collage8Fragment(), "Collage_8_1");
            loadTemplate8();
        }
        else if(templateCount==10){
            showFragment(new Collage10Fragment(), "Collage_10_1");
            loadTemplate10();
        }
        else if(templateCount==12){
            showFragment(new Collage12Fragment(), "Collage_12_1");
            loadTemplate12();
        }
        else if(templateCount==15){
            showFragment(new Collage15Fragment(), "Collage_15_1");
            loadTemplate15();
        }
        // Must run after the loadTemplate call so the adapter is built with the filled thumbnail
        // list.
        setupTemplateList();
    }

    /**
     * Finds the bounding box of all pixels with nonzero alpha by scanning every pixel, then copies
     * that box out. For a 100 by 100 bitmap whose only visible pixels are at (10,20) and (30,40),
     * the box runs from x 10 to 30 and y 20 to 40, giving a 21 by 21 bitmap starting at (10,20).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int minX = bmp.getWidth();
        int minY = bmp.getHeight();
        int maxX = -1, maxY = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The top byte of the packed ARGB int is alpha; the mask keeps it in 0 to 255
                // after the sign-extending shift.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, maxX stays -1 and minX stays at the width, so this test is what
        // reports an entirely transparent bitmap as null.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    public void showStickerDialog() {

        // A borderless, untitled dialog with a transparent window background, dismissed by the
        // back icon, an outside touch or a sticker choice.
        final  Dialog dialog = new Dialog(CollageEditingActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView back=(ImageView) dialog.findViewById(R.id.back_dialog);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        final ImageView emojiButton, cityButton, loveButton, flowerCrownButton;

        emojiButton = (ImageView) dialog.findViewById(R.id.c1);
        cityButton = (ImageView) dialog.findViewById(R.id.c2);
        loveButton = (ImageView) dialog.findViewById(R.id.c3);
        flowerCrownButton = (ImageView) dialog.findViewById(R.id.c4);
        // A new list each time, so choices from an earlier opening of the dialog are gone.
        stickerIds = new ArrayList<Integer>();
        final GridView gridStickerList = (GridView) dialog.findViewById(R.id.gridStickerList);

        // The emoji category is what the grid shows when the dialog opens.
        loadEmojiStickers();
        stickerAdapter = new StickerAdapter(getApplicationContext(),
                stickerIds);
        gridStickerList.setAdapter(stickerAdapter);


        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category button clears the list, reloads it and builds a new adapter for
                // the grid.
                stickerIds.clear();
                loadEmojiStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(),
                        stickerIds);
                gridStickerList.setAdapter(stickerAdapter);
            }
        });


        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stickerIds.clear();
                loadCityStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(),
                        stickerIds);
                gridStickerList.setAdapter(stickerAdapter);
            }
        });


        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerIds.clear();
                loadLoveStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(),
                        stickerIds);
                gridStickerList.setAdapter(stickerAdapter);
            }
        });

        flowerCrownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerIds.clear();
                loadFlowerCrownStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(),stickerIds);
                gridStickerList.setAdapter(stickerAdapter);
            }
        });

        gridStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> viewGroup, View view, int i, long l) {
                // The id is read from stickerIds before the list is cleared further down, so index
                // i still points at the tapped sticker.
                final StickerView sticker = new StickerView(CollageEditingActivity.this);
                sticker.setImageResource(stickerIds.get(i));
                // Each sticker gets its own listener that captures that sticker, so removal always
                // takes out this exact view from both the list and the layer.
                StickerView.StickerOperationListener operationListener=new StickerView.StickerOperationListener() {
                    @Override
                    public void onRemove() {
                        stickerViews.remove(sticker);
                        stickerLayer.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        selectedSticker.setInEdit(false);
                        selectedSticker=view;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews unless it is already last;
                        // the views inside stickerLayer are not reordered here.
                        int position=stickerViews.indexOf(stickerView);
                        if(position!=stickerViews.size()-1){
                            StickerView tempView= (StickerView) stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(),tempView);
                        }
                    }
                };
                sticker.setOperationListener(operationListener);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200,Gravity.CENTER));
                // The parameters passed to addView are the ones the layer keeps, so the sticker
                // fills stickerLayer with centered gravity.
                stickerLayer.addView(sticker,params);
                stickerViews.add(sticker);
                setSelectedSticker(sticker);
                // Emptied after the sticker is made; the next opening of the dialog builds a new
                // list anyway.
                stickerIds.clear();
                dialog.dismiss();
            }

        });

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the share screen; its OK result is passed on to this screen's caller and
        // this screen closes.
        if(resultCode==RESULT_OK && requestCode==111){
            setResult(RESULT_OK);
            finish();
        }
        else if(resultCode==RESULT_OK && requestCode==7){
            // Request 7 is the text editor; its rendered bitmap is read from a static field of
            // AddTextActivity, not from the result Intent.
            final StickerView sticker = new StickerView(CollageEditingActivity.this);
            sticker.setBitmap(AddTextActivity.textBitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            stickerLayer.addView(sticker,params);
            stickerViews.add(sticker);
            // setSelectedSticker below also deselects the previous sticker and sets edit mode
            // again on this one.
            sticker.setInEdit(true);
            setSelectedSticker(sticker);
            StickerView.StickerOperationListener operationListener=new StickerView.StickerOperationListener() {
                @Override
                public void onRemove() {
                    stickerViews.remove(sticker);
                    stickerLayer.removeView(sticker);
                }

                @Override
                public void onSelect(StickerView view) {
                    selectedSticker.setInEdit(false);
                    selectedSticker=view;
                    selectedSticker.setInEdit(true);
                }

                @Override
                public void onBringToFront(StickerView stickerView) {
                    int position=stickerViews.indexOf(stickerView);
                    if(position!=stickerViews.size()-1){
                        StickerView tempView= (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(),tempView);
                    }
                }
            };
            // Set after the view is added; the listener behaves the same as for image stickers
            // from the dialog.
            sticker.setOperationListener(operationListener);
        }

    }

    /**
     * Shows a progress dialog and captures the view on the UI thread, crops and saves in the
     * background, then opens ShareActivity or shows a toast on the UI thread.
     */
    private class SaveAndShareTask extends AsyncTask<String,Void,String> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            // An outside touch does not close it; only onPostExecute does.
            progressDialog = new ProgressDialog(CollageEditingActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The view is drawn here, on the UI thread; crop and save run in the background.
            collageBitmap=captureView(mainLayout);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Capture (in onPreExecute) must come before crop, and crop before save. ARGB_8888
            // in captureView keeps the transparent margins that cropToContent trims.
            collageBitmap=cropToContent(collageBitmap);
            // Sets imagePath as a side effect, which is the value returned to onPostExecute.
            saveImageToCache(collageBitmap);
            return imagePath;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // A failed save (imagePath null) opens no share screen.
            if (s == null) {
                Toast.makeText(CollageEditingActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Request 111 makes an OK result from the share screen close this editor as well.
            Intent intent= new Intent(CollageEditingActivity.this, ShareActivity.class);
            startActivityForResult(intent,111);
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs after the superclass handling, so the activity closes whatever that handling
        // did.
        super.onBackPressed();
        finish();
    }
}
