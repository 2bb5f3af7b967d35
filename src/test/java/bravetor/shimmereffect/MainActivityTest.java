/*
 * Exercises MainActivity. The launcher intent must resolve to it, and its splash list must show
 * app id 20's three names. A picked JPEG must be decoded into MainActivity.bitmap, turned upright
 * by its EXIF orientation, and followed by a start of CropActivity. A cancelled pick must start
 * nothing and leave the bitmap null. Back must open ExitActivity, whose own list and exit button
 * are checked. pick() taps start, checks that the fired intent is ACTION_PICK, and hands the given
 * result straight back to the activity.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import bravetor.shimmereffect.activities.CropActivity;
import bravetor.shimmereffect.activities.ExitActivity;
import bravetor.shimmereffect.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen: launcher, photo pick, Back to the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reuses AppListTest's server, app id and list reset, so the lists here come from the same
        // answers.
        new AppListTest().setUp();
        // Cleared so cancelledPickOpensNothing can show that the pick wrote nothing.
        MainActivity.bitmap = null;
    }

    /** Taps start, checks the gallery pick it fires and hands that pick the given result. */
    private static MainActivity pick(int resultCode, Intent result) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_start).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the result as the answer to that exact pick intent.
        shadowOf(main).receiveResult(pick, resultCode, result);
        return main;
    }

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppListTest.connectivityChanged();
        assertEquals(Arrays.asList("Photo Frames", "Face Blur", "Neon Text"),
                AppListTest.names(main.findViewById(R.id.rv_splash_apps), 3));
    }

    @Test
    public void pickedPhotoIsTurnedByExifAndOpensCrop() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // Left half red: a quarter turn right puts it on top, a quarter turn left at the bottom.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 20, 20, red);
        // Each pair is an EXIF orientation value and the y where the red half must land after the
        // turn.
        for (String[] turn : new String[][]{{"6", "5"}, {"8", "35"}}) {
            // The JPEG is rewritten each round so each case starts from a file carrying only its
            // own orientation tag.
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(jpeg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, turn[0]);
            exif.saveAttributes();
            MainActivity main = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
            assertEquals(20, MainActivity.bitmap.getWidth());
            assertEquals(40, MainActivity.bitmap.getHeight());
            // The 40×20 photo turns into 20×40, and x 10 is mid-width. y 5 lies in the top half
            // (0–19), y 35 in the bottom half (20–39).
            assertTrue(Color.red(MainActivity.bitmap.getPixel(10, Integer.parseInt(turn[1]))) > 200);
            assertEquals(CropActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity main = pick(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(MainActivity.bitmap);
    }

    @Test
    public void backOpensExitListAndExitCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // The broadcast starts the exit list load, as it does for the splash list in AppListTest.
        AppListTest.connectivityChanged();
        assertEquals(Arrays.asList("Collage Maker", "Sketch Filter", "Mirror Photo"),
                AppListTest.names(exit.findViewById(R.id.rv_exit_apps), 3));
        exit.findViewById(R.id.iv_exit).performClick();
        assertTrue(exit.isFinishing());
    }
}
