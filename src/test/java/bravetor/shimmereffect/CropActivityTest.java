/*
 * Drives CropActivity over a 400×300 bitmap placed in MainActivity.bitmap, tapping its views by
 * id. Choosing 1:1 must highlight only that option, and Done must write back a 300×300 crop with
 * RESULT_OK. A free crop after a right rotation must come back 300×400. Cancel must finish with
 * RESULT_CANCELED and leave the very same bitmap object in place.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.shimmereffect.activities.CropActivity;
import bravetor.shimmereffect.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private CropActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, since the activity takes its photo from this static
        // field.
        MainActivity.bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void squareCropHighlightsOnlyItsOption() {
        tap(R.id.lll_1_1);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        int plain = activity.getResources().getColor(R.color.text_color);
        assertEquals(accent, ((TextView) activity.findViewById(R.id.tv_1_1)).getCurrentTextColor());
        assertEquals(plain, ((TextView) activity.findViewById(R.id.tv_free)).getCurrentTextColor());
        assertNotNull(((ImageView) activity.findViewById(R.id.ll_1_1)).getColorFilter());
        assertNull(((ImageView) activity.findViewById(R.id.ll_free)).getColorFilter());
        tap(R.id.buttonDone);
        // A 1:1 crop of a 400×300 image keeps the shorter side, giving 300×300.
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeCropKeepsRotatedImage() {
        tap(R.id.lll_free);
        tap(R.id.buttonRotateRight);
        tap(R.id.buttonDone);
        // A quarter turn makes 400×300 into 300×400, and the free crop keeps all of it.
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(400, MainActivity.bitmap.getHeight());
    }

    @Test
    public void cancelSetsNoResult() {
        Bitmap photo = MainActivity.bitmap;
        tap(R.id.buttonCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Identity, not equality: Cancel must not swap in another bitmap, even an equal one.
        assertTrue(photo == MainActivity.bitmap);
    }
}
