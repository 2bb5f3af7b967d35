/*
 * Follows an image from ImageEditingActivity through Save to ShareActivity and back. The first
 * test paints the left half of a black 200×150 bitmap white. It checks that the black-and-white
 * layer keeps white where the source is white and is transparent where it is black. It then saves,
 * decodes the saved file, and starts ShareActivity from the captured request-11 intent. Pressing
 * Home there gives RESULT_OK, which is fed back so the editor finishes too. The second test blocks
 * the save folder with a plain file and expects a toast and no share screen.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import bravetor.shimmereffect.Glob.Globals;
import bravetor.shimmereffect.activities.ImageEditingActivity;
import bravetor.shimmereffect.activities.MainActivity;
import bravetor.shimmereffect.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editing screen's black-and-white layer, Save, and the way back from ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    @Test
    public void layerSaveShareAndHome() throws Exception {
        MainActivity.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(MainActivity.bitmap).drawRect(0, 0, 100, 150, white);
        ImageEditingActivity editing = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        ImageView layer = editing.findViewById(R.id.iv_black_white);
        // The layer appears asynchronously, so the looper runs until a drawable is set.
        assertTrue(Wait.until(() -> layer.getDrawable() != null));
        Bitmap bw = ((BitmapDrawable) layer.getDrawable()).getBitmap();
        // (50,75) lies in the white left half, (150,75) in the black right half.
        assertEquals(Color.WHITE, bw.getPixel(50, 75));
        assertEquals(Color.TRANSPARENT, bw.getPixel(150, 75));

        editing.findViewById(R.id.iv_save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(ImageEditingActivity.urlForShareImage);
        assertEquals(200, saved.getWidth());
        // The red channel serves as brightness, with wide margins so JPEG compression can shift
        // values: over 200 on the white half, under 50 on the black half.
        assertTrue(Color.red(saved.getPixel(50, 75)) > 200 && Color.red(saved.getPixel(150, 75)) < 50);
        ShadowActivity.IntentForResult share = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(11, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());

        // Built from the very intent the editor started, so ShareActivity gets the same extras.
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        ImageView shown = shareActivity.findViewById(R.id.main_share_image);
        assertTrue(Wait.until(() -> shown.getDrawable() != null));
        shareActivity.findViewById(R.id.icHome).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(shareActivity).getResultCode());
        assertTrue(shareActivity.isFinishing());

        // Returns the share screen's result to the editor as the answer to request 11.
        shadowOf(editing).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(editing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
    }

    @Test
    public void unwrittenImageOpensNoShare() throws Exception {
        MainActivity.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.WHITE);
        // A plain file where the save folder goes: the folder can't be made, the JPEG not written.
        new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name).createNewFile();
        ImageEditingActivity editing = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        editing.findViewById(R.id.iv_save).performClick();
        assertNull(shadowOf(editing).getNextStartedActivityForResult());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }
}
