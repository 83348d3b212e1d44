/*
 * Draws one bitmap through a matrix and turns touches into moves, scales, rotations or a delete
 * request. On a down touch the view picks a mode by hit-testing the delete corner, then the resize
 * corner (both only in edit mode), then the bitmap itself. Each later move rebuilds the matrix
 * from the snapshot taken at that down touch. The listener hears select and bring-to-front for
 * every taken touch except one on the delete corner, and hears onRemove when a delete touch lifts
 * near where it started. A bitmap and a listener must be set before layout and touches.
 */
package creative.tech.treecollage.collage.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap that can be dragged over the collage. In edit mode it shows a frame with a delete
 * control (red, top left) and a resize-and-rotate control (blue, bottom right). Touches outside
 * the bitmap and its controls are not taken, so they reach the views below.
 */
public class StickerView extends View {

    /**
     * Gesture modes are chosen at ACTION_DOWN and kept until ACTION_UP.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2, DELETE = 3;

    private Bitmap bitmap;
    /**
     * Maps bitmap coordinates to view coordinates; drawing, corners and hit tests all go through
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken at the down touch. Moves restart from it, so offsets don't pile up
     * across events.
     */
    private final Matrix downMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Control radius of 12 dp; a touch within 1.5 times this counts as a hit.
     */
    private final float radius;
    private boolean inEdit;
    private int mode = NONE;
    private float downX, downY;
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The corners of the bitmap as drawn: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centres the bitmap only on the first layout (old size 0 by 0), so later size changes
        // keep the user's placement.
        if (oldw == 0 && oldh == 0)
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit)
            return;
        float[] c = corners();
        paint.setColor(Color.WHITE);
        // Index (i + 2) % 8 wraps the last edge back to the first corner, closing the frame.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        paint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], radius, paint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= radius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The touch is mapped back through the inverse matrix, so a rotated or scaled sticker
        // hit-tests against its true shape rather than its bounding box.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (inEdit && near(x, y, c[0], c[1]))
                    mode = DELETE;
                else if (inEdit && near(x, y, c[4], c[5]))
                    mode = TURN;
                else if (onBitmap(x, y))
                    mode = MOVE;
                else
                    return false;
                downX = x;
                downY = y;
                downMatrix.set(matrix);
                if (mode != DELETE) {
                    operationListener.onSelect(this);
                    operationListener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == TURN) {
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    downMatrix.mapPoints(center);
                    // Scale is the ratio of finger distances from the centre, and the angle is the
                    // change in finger direction. Take a 100x60 bitmap at 150..250, 170..230,
                    // centred on 200, 200. A drag from corner 250, 230 to 140, 300 grows the
                    // distance from about 58.3 to 116.6, a scale of 2, and moves the direction
                    // from about 31 to 121 degrees, a 90 degree turn.
                    float scale = (float) (Math.hypot(x - center[0], y - center[1]) / Math.hypot(downX - center[0], downY - center[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]) - Math.atan2(downY - center[1], downX - center[0]));
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, center[0], center[1]);
                    matrix.postRotate(degrees, center[0], center[1]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the lift stays near the down point, so sliding off the
                // control cancels it.
                if (mode == DELETE && near(x, y, downX, downY))
                    operationListener.onRemove();
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }
}
