/*
 * Offers a text field and a done button. Done trims the text, rejects empty input with a toast,
 * and otherwise renders the text into the static textBitmap through drawText and finishes with
 * RESULT_OK. The caller has to read the static field after the result arrives; leaving by back
 * sets no bitmap and keeps any earlier one.
 */
package creative.tech.treecollage.collage.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import creative.tech.treecollage.R;

/**
 * Lets the user type a text for a text sticker. Done draws it into textBitmap and returns
 * RESULT_OK; the caller reads textBitmap.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen, and a cancelled visit leaves the previous bitmap in
     * place.
     */
    public static Bitmap textBitmap;

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        // The size is 40 scaled by screen density; for example, density 2 gives 80 px.
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        // Width is the measured text width rounded up, and height is the ascent-to-descent span
        // rounded up, each plus 8 px on both sides. That margin also holds the shadow: its offset
        // of 2 plus its radius of 4 comes to 6.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so pad - ascent puts the baseline far enough down that the
        // tallest glyphs start pad pixels from the top.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }
}
