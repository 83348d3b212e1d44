/*
 * Lets the user adjust one image with GPU filters and save the result. onCreate decodes the bitmap
 * from the path held in the static shareUri of CollageEditingActivity. initViews then shows that
 * bitmap, sets up eight hidden seek bars and wires a listener to each. Tapping a tool in onClick
 * shows only that tool's bar. Moving a bar builds one new filter from the bar's value, stores it
 * in activeFilter and hands it to the view, so the most recently moved bar decides the filter on
 * screen. Saving writes the filtered picture, puts its uri back into shareUri and finishes with
 * RESULT_OK.
 */
package creative.tech.treecollage.collage.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import creative.tech.treecollage.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class EitImageActivityMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shows sourceBitmap with whichever filter was set on it last.
     */
    GPUImageView gpuImageView;
    /**
     * Must be decoded before initViews runs, because initViews hands it straight to the view.
     */
    Bitmap sourceBitmap;
    /**
     * The filter built by the most recent listener call. Each listener replaces it, so earlier
     * adjustments are not kept alongside the new one.
     */
    GPUImageFilter activeFilter;

    /**
     * One bar per adjustment, all hidden until onClick shows the one for the tapped tool.
     */
    private SeekBar brightnessSeekBar;
    private SeekBar sharpSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar saturationSeekBar;
    private SeekBar contrastSeekBar;
    private SeekBar toneSeekBar;
    private SeekBar temperatureSeekBar;
    private SeekBar vignetteSeekBar;


    /**
     * Binds the view and bars, then runs each setup method. Vignette is the only setup that
     * applies a filter at once. The others call setProgress before attaching their listener, so
     * their start values trigger no callback, and the vignette filter is what first shows.
     */
    private void initViews(){
        gpuImageView = (GPUImageView)findViewById(R.id.gpuImageview);
        gpuImageView.setImage(sourceBitmap);
        brightnessSeekBar = (SeekBar)findViewById(R.id.seek_brightness);
        contrastSeekBar = (SeekBar)findViewById(R.id.seek_contrast);
        saturationSeekBar = (SeekBar)findViewById(R.id.seek_Saturaion);
        hueSeekBar = (SeekBar)findViewById(R.id.seek_Hue);
        sharpSeekBar = (SeekBar)findViewById(R.id.seek_sharp);
        toneSeekBar = (SeekBar)findViewById(R.id.seek_Tone);
        temperatureSeekBar = (SeekBar)findViewById(R.id.seek_Temprature);
        vignetteSeekBar = (SeekBar)findViewById(R.id.seek_Vignette);
        setupBrightness();
        setupContrast();
        setupSaturation();
        setupHue();
        setupSharp();
        setupVignette();
        setupTemperature();
        setupTone();
        // Hides every bar at start, so no bar is visible until a tool is tapped.
        hideSeekBars();
    }

    /**
     * Shadow adjustment: the bar starts at 25 of 100.
     */
    private void setupTone(){
        toneSeekBar.setMax(100);
        toneSeekBar.setProgress(25);
        toneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Linear mapping min + (max - min) * progress / 100. This copy is for the tone bar,
            // which has a max of 100.
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/100;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider maps onto 0.0..1.0, e.g. progress 25 gives 0.25. Highlights stay at
                // 1.0, where they are left unchanged.
                activeFilter=new GPUImageHighlightShadowFilter(mapProgress(progress,0.0f,1.0f),1.0f);
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * White balance: the bar starts at 25 of 100.
     */
    private void setupTemperature(){
        temperatureSeekBar.setMax(100);
        temperatureSeekBar.setProgress(25);
        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/100;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps 0..100 onto 2000..35000, each step adding 330: progress 25 gives 10250 and
                // 100 gives 35000. The tint stays at 0, no tint.
                activeFilter=new GPUImageWhiteBalanceFilter(mapProgress(progress,2000,35000),0f);
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Applies a black vignette centred at (0.5, 0.5) right away, starting at 0.3 and ending at
     * 0.75. The bar then moves only the start.
     */
    private void setupVignette(){
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        float vignetteStart=0.3f;
        float[] vignetteColor=new float[]{0f,0f,0f};
        float VignetteEnd=0.75f;
        activeFilter=new GPUImageVignetteFilter(centerPoint,vignetteColor,vignetteStart,VignetteEnd);
        gpuImageView.setFilter(activeFilter);
        // mapProgress divides by 100 while the max is 75, so the start spans 0..0.75. For example,
        // 30 gives 0.3. Until the bar is first moved, its position of 0 differs from the 0.3
        // already applied.
        vignetteSeekBar.setMax(75);
        vignetteSeekBar.setProgress(0);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/100;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The end stays at 0.75, so at progress 75 the start and end are equal.
                activeFilter=new GPUImageVignetteFilter(centerPoint,vignetteColor,mapProgress(progress,0,1),VignetteEnd);
                gpuImageView.setFilter(activeFilter);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the current progress in a short toast each time the bar is touched.
                Toast.makeText(EitImageActivityMain.this,""+seekBar.getProgress(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Sharpness: the bar starts at 52 of 100.
     */
    private void setupSharp(){
        sharpSeekBar.setMax(100);
        sharpSeekBar.setProgress(52);
        sharpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/100;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The range is -1.8..2.0, so each step adds 0.038. For example, 52 gives -1.8 +
                // 3.8 * 0.52 = 0.176, and 0 gives -1.8.
                activeFilter=new GPUImageSharpenFilter(mapProgress(progress,-1.8f,2.0f));
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupHue(){
        // mapProgress divides by this max of 360, so progress 360 gives 360 degrees.
        hueSeekBar.setMax(360);
        hueSeekBar.setProgress(0);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Divides by 360 to match this bar's max. With min 0 and max 360, the result equals
            // the progress.
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/360;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1, so the smallest value passed is 1, never 0.
                if (progress==0){
                    progress=1;
                }
                // For example, progress 90 builds a 90-degree hue filter.
                activeFilter=new GPUImageHueFilter(mapProgress(progress,0f,360f));
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupSaturation(){
        // On this 200-step bar the /200 mapping onto 0..2 gives 1.0 at the starting 100 and 2.0 at
        // 200.
        saturationSeekBar.setMax(200);
        saturationSeekBar.setProgress(100);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Divides by 200 to match this bar's max, so the result is 0.01 per step.
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/200;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1, so the smallest value passed is 0.01.
                if (progress==0){
                    progress=1;
                }
                activeFilter=new GPUImageSaturationFilter(mapProgress(progress,0f,2.0f));
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Brightness: the bar starts at 50 of 100.
     */
    private void setupBrightness(){
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(50);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Divides by 140 while the max is 100, so the full range is -0.6 to about 0.543, not
            // up to 1.0. For example, 50 gives 1.6 * 50 / 140 - 0.6 ≈ -0.029.
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                float result = diff*progress/140;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activeFilter= new GPUImageBrightnessFilter(mapProgress(progress,-.6f,+1.0f));
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupContrast(){
        contrastSeekBar.setMax(300);
        // Maps 0.5 plus 2 per 300 steps on a 300-step bar: 75 gives 1.0, 300 gives 2.5.
        contrastSeekBar.setProgress(75);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public float mapProgress(int progress,float min,float max) {
                float diff=(max-min);
                // Divides by 300 to match this bar's max, so each step adds 2/300 ≈ 0.0067.
                float result = diff*progress/300;
                result+=min;
                return result;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((progress / 100)*1f==0){

                }
                // Progress 0 is raised to 1, so the smallest value passed is about 0.507.
                if (progress==0){
                    progress=1;
                }
                // For example, progress 150 gives 0.5 + 2 * 150 / 300 = 1.5.
                activeFilter=new GPUImageContrastFilter(mapProgress(progress,0.5f,2.5f));
                gpuImageView.setFilter(activeFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Hides all eight bars. onClick calls this first, so at most one bar is visible afterwards.
     */
    private void hideSeekBars() {
        brightnessSeekBar.setVisibility(View.GONE);
        contrastSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        hueSeekBar.setVisibility(View.GONE);
        sharpSeekBar.setVisibility(View.GONE);
        vignetteSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
        toneSeekBar.setVisibility(View.GONE);
    }

    /**
     * Saving runs asynchronously in the library: the picture goes into a "GPUImage" pictures
     * folder as "gpuimage.jpg". The activity stays open until the saved callback runs.
     */
    private void saveImage() {
        gpuImageView.saveToPictures("GPUImage", "gpuimage.jpg", new GPUImageView.OnPictureSavedListener() {

            @Override
            public void onPictureSaved(Uri uri) {
                // The caller picks up the new image from this static, the same field onCreate read
                // the source path from.
                CollageEditingActivity.shareUri = uri;
                Intent returnIntent = new Intent();

                // The result intent carries no extras; the uri travels only through shareUri.
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        });
    }

    /**
     * Tool tiles show their own bar. The back icon finishes without a result, which reaches the
     * caller as RESULT_CANCELED. The iv_Close icon saves and then finishes.
     */
    @Override
    public void onClick(View view) {
        // Clears the previous tool's bar before the matching case shows the new one.
        hideSeekBars();
        switch (view.getId()){
            case R.id.ll_Bright:
                brightnessSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Contrast:
                contrastSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Sat:
                saturationSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Hue:
                hueSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Sharp:
                sharpSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Vignette:
                vignetteSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Temprature:
                temperatureSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Tone:
                toneSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back_Edit:
                finish();
                break;
            case R.id.iv_Close:
                saveImage();
                break;
            default: break;
        }
    }

    /**
     * The layout must be set before initViews looks up views, and the bitmap must be decoded
     * before initViews passes it to the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eit_image_main);
        // The uri's string form is used directly as a file path. decodeFile returns null when the
        // file cannot be decoded.
        sourceBitmap=BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.shareUri));
        initViews();
    }
}
