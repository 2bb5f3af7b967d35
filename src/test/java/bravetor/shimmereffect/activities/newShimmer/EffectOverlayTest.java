/*
 * Drives Effect_Overlay with a gray 200×150 image and a mask that is opaque only on its left half,
 * both held in After_Crop's static fields. ll_1 shows 31 thumbnails, and tapping one changes the
 * overlay inside the mask while leaving it transparent outside. ll_2 switches to a mode where a
 * thumbnail changes the original image instead. The seek bar sets the overlay's image alpha. Done
 * is awaited until ImageEditingActivity is started with a 200×150 MainActivity.bitmap.
 */
package bravetor.shimmereffect.activities.newShimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.Wait;
import bravetor.shimmereffect.activities.ImageEditingActivity;
import bravetor.shimmereffect.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Effect_Overlay's own job, choosing the effect and its strength and handing on the capture. */
@RunWith(RobolectricTestRunner.class)
public class EffectOverlayTest {

    Effect_Overlay overlay;

    Bitmap image(int id) {
        return ((BitmapDrawable) ((ImageView) overlay.findViewById(id)).getDrawable()).getBitmap();
    }

    void tapThumbnail(int i) {
        ViewGroup thumbnails = overlay.findViewById(R.id.effect_overlay_hori_linear);
        ((ViewGroup) thumbnails.getChildAt(i)).getChildAt(0).performClick();
    }

    @Test
    public void thumbnailsModesStrengthAndDone() throws Exception {
        After_Crop.resizedBitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        After_Crop.resizedBitmap.eraseColor(Color.GRAY);
        After_Crop.maskBitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A default Paint is opaque black, so the mask covers x 0–99 and leaves x 100–199
        // transparent.
        new Canvas(After_Crop.maskBitmap).drawRect(0, 0, 100, 150, new Paint());
        overlay = Robolectric.buildActivity(Effect_Overlay.class).setup().get();

        int first = image(R.id.effect_overlay_image).getPixel(50, 75);
        overlay.findViewById(R.id.ll_1).performClick();
        ViewGroup thumbnails = overlay.findViewById(R.id.effect_overlay_hori_linear);
        assertEquals(31, thumbnails.getChildCount());
        tapThumbnail(1);
        assertNotEquals(first, image(R.id.effect_overlay_image).getPixel(50, 75));
        assertEquals(Color.TRANSPARENT, image(R.id.effect_overlay_image).getPixel(150, 75));

        overlay.findViewById(R.id.ll_2).performClick();
        int before = image(R.id.effect_original_image).getPixel(50, 75);
        tapThumbnail(2);
        assertNotEquals(before, image(R.id.effect_original_image).getPixel(50, 75));
        assertEquals(31, thumbnails.getChildCount());
        // 150 / 200 = 0.75, the height-to-width ratio of the image.
        assertEquals(0.75f, overlay.aspectRatio, 0.001f);

        ((SeekBar) overlay.findViewById(R.id.effect_overlay_seek)).setProgress(100);
        assertEquals(100, ((ImageView) overlay.findViewById(R.id.effect_overlay_image)).getImageAlpha());

        // Cleared so the size check after Done proves that Done wrote it.
        MainActivity.bitmap = null;
        overlay.findViewById(R.id.effect_overlay_done).performClick();
        // peek leaves the intent in place for the getNextStartedActivity call below.
        assertTrue(Wait.until(() -> shadowOf(overlay).peekNextStartedActivity() != null));
        assertEquals(ImageEditingActivity.class.getName(),
                shadowOf(overlay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, MainActivity.bitmap.getWidth());
        assertEquals(150, MainActivity.bitmap.getHeight());
    }
}
