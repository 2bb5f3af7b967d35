/*
 * Drives After_Crop on a gray 200×150 photo. Setup waits for the CanvasView that After_Crop adds
 * as the last child of its image layout. Strokes are sent to that view as down, move and up
 * events, and done() waits for the next started intent. One test checks that the painted area
 * carries the first shimmer effect onto Effect_Overlay's image. The other checks undo, redo, and
 * that a new stroke after an undo drops the redo.
 */
package bravetor.shimmereffect.activities.newShimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.Wait;
import bravetor.shimmereffect.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Painting the effect's area on After_Crop and handing the mask to Effect_Overlay. */
@RunWith(RobolectricTestRunner.class)
public class PaintTest {

    After_Crop crop;
    CanvasView canvas;

    @Before
    public void startAfterCrop() throws Exception {
        MainActivity.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.GRAY);
        crop = Robolectric.buildActivity(After_Crop.class).setup().get();
        ViewGroup layout = crop.findViewById(R.id.after_crop_image_layout);
        // The canvas view is added after setup returns, so the looper runs until it is the last
        // child.
        assertTrue(Wait.until(() -> layout.getChildAt(layout.getChildCount() - 1) instanceof CanvasView));
        canvas = (CanvasView) layout.getChildAt(layout.getChildCount() - 1);
    }

    /** A stroke from (x1,y) to (x2,y); with the offset seek bar at 50 it is painted 50 px higher. */
    void stroke(float x1, float x2, float y) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    Intent done() throws Exception {
        crop.findViewById(R.id.after_crop_done).performClick();
        // Waits until the intent exists; peek leaves it for the next line to take.
        assertTrue(Wait.until(() -> shadowOf(crop).peekNextStartedActivity() != null));
        return shadowOf(crop).getNextStartedActivity();
    }

    /**
     * Reads maskBitmap as the last done() left it; alpha alone tells painted from unpainted.
     */
    static int alpha(int x, int y) {
        return Color.alpha(After_Crop.maskBitmap.getPixel(x, y));
    }

    @Test
    public void paintedStrokeCarriesTheEffectToEffectOverlay() throws Exception {
        // The finger runs along y 150, so with the 50 px offset the paint lands on row 100.
        stroke(100, 200, 150);
        Intent intent = done();
        assertEquals(Effect_Overlay.class.getName(), intent.getComponent().getClassName());
        Effect_Overlay overlay = Robolectric.buildActivity(Effect_Overlay.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) overlay.findViewById(R.id.effect_overlay_image))
                .getDrawable()).getBitmap();
        assertEquals(After_Crop.resizedBitmap.getWidth(), shown.getWidth());
        // Pixel (32,32) of the shimmer_1 mipmap is the colour expected under the stroke.
        int effect = BitmapFactory.decodeResource(overlay.getResources(), R.mipmap.shimmer_1).getPixel(32, 32);
        assertEquals(effect, shown.getPixel(150, 100));
        // Where the finger was (the stroke is drawn above it) and far away: no effect.
        assertEquals(Color.TRANSPARENT, shown.getPixel(150, 150));
        assertEquals(Color.TRANSPARENT, shown.getPixel(20, 220));
    }

    @Test
    public void undoRedoAndANewStrokeClearsRedo() throws Exception {
        stroke(100, 200, 150);
        crop.findViewById(R.id.after_crop_undo).performClick();
        done();
        // Undo removed the only stroke, so the mask is clear where it was.
        assertEquals(0, alpha(150, 100));
        crop.findViewById(R.id.after_crop_redo).performClick();
        done();
        assertEquals(255, alpha(150, 100));
        crop.findViewById(R.id.after_crop_undo).performClick();
        // With the offset this stroke paints row 180. Drawn after an undo, it must empty the redo,
        // so the redo that follows brings nothing back.
        stroke(100, 200, 230);
        crop.findViewById(R.id.after_crop_redo).performClick();
        done();
        // Row 100 stays clear, while row 180 holds the new stroke.
        assertEquals(0, alpha(150, 100));
        assertEquals(255, alpha(150, 180));
    }
}
