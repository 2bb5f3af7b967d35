/*
 * Checks MyCreationActivity's gallery of saved images in the Globals.Edit_Folder_name folder on
 * external storage. With read permission, .jpeg files fill the GridView in descending name order
 * and other files are left out. An empty folder shows the novideoimage placeholder and hides the
 * grid. Without permission, a denial in the dialog leads to no new request, and a later grant
 * fills the grid. setUp clears the static Globals.IMAGEALLARY list and grants read permission by
 * default.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import bravetor.shimmereffect.Glob.Globals;
import bravetor.shimmereffect.activities.MyCreationActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private final File folder =
            new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name);

    @Before
    public void setUp() {
        // The list is static, so without clearing, each open() would add to the paths left by an
        // earlier test.
        Globals.IMAGEALLARY.clear();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Activity open() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    @Test
    public void listsSavedJpegsNewestFirst() throws Exception {
        folder.mkdirs();
        for (String name : Arrays.asList("20240102_101500.jpeg", "20240315_080000.jpeg",
                "20231231_235959.jpeg", "notes.txt")) {
            new File(folder, name).createNewFile();
        }
        Activity activity = open();
        Adapter adapter = ((GridView) activity.findViewById(R.id.photosGridView)).getAdapter();
        // Three .jpeg files are counted; notes.txt is not.
        assertEquals(3, adapter.getCount());
        // The expected order is the names sorted descending, and the adapter items are absolute
        // paths.
        String[] newestFirst = {"20240315_080000", "20240102_101500", "20231231_235959"};
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(folder, newestFirst[i] + ".jpeg").getAbsolutePath(),
                    adapter.getItem(i));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
    }

    @Test
    public void emptyFolderShowsPlaceholder() {
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photosGridView).getVisibility());
    }

    @Test
    public void grantInTheDialogFillsTheGridAndAFinalDenialIsNotAskedAgain() throws Exception {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Denied first, so open() has to ask for the permission rather than read the folder
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(read);
        folder.mkdirs();
        new File(folder, "20240102_101500.jpeg").createNewFile();
        Activity activity = open();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means the denial made no new request.
        assertSame(ask, shadowOf(activity).getLastRequestedPermission());

        // The grant is also made in the shadow application so it matches the result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = activity.findViewById(R.id.photosGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
