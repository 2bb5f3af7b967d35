/*
 * Shows the images found in the edit folder on external storage as a grid, in reverse natural sort
 * order, or shows an empty-state image when there are none. bindView drives the whole flow. It
 * asks for read permission where needed, refills the shared static Globals.IMAGEALLARY list
 * through fetchImage, switches between the two views, sorts the list and attaches the adapter. The
 * list is static and shared, so the grid shows whatever it holds. While permission is still
 * pending, the list keeps its earlier contents until onRequestPermissionsResult calls bindView
 * again.
 */
package bravetor.shimmereffect.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import bravetor.shimmereffect.Glob.Globals;
import bravetor.shimmereffect.R;
import bravetor.shimmereffect.adapter.MyPhotoGridAdapter;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    ImageView noVideoImage;
    private GridView photoGrid;
    /**
     * Only results with this code are acted on in onRequestPermissionsResult.
     */
    private static final int MY_REQUEST_CODE = 5;
    private ImageView icBack;

    private void bindView() {
        noVideoImage = (ImageView) findViewById(R.id.novideoimage);
        icBack = (ImageView) findViewById(R.id.icBack);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoGrid = (GridView) findViewById(R.id.photosGridView);

        // Must run before the size check below. It refills the list only when permission is
        // already held; otherwise the check sees whatever the list held before.
        getImage();
        if (Globals.IMAGEALLARY.size() <= 0) {
            noVideoImage.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
        } else {
            noVideoImage.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
        }
        // Sorting and reversing happen in place on the static list, so every later reader of
        // Globals.IMAGEALLARY sees this order too.
        Collections.sort(Globals.IMAGEALLARY);
        Collections.reverse(Globals.IMAGEALLARY);

        MyPhotoGridAdapter adapter = new MyPhotoGridAdapter(this,
                Globals.IMAGEALLARY
        );

        photoGrid.setAdapter(adapter);
    }


    private void fetchImage() {
        // Cleared first so the list holds only what this scan adds, and repeated binds do not
        // stack results.
        Globals.IMAGEALLARY.clear();
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + Globals.Edit_Folder_name+"/");
        Globals.listAllImages(file);
    }

    private void getImage() {
        // Runtime permission checks exist only from API 23. Below that the permission is granted
        // at install, so the folder is read directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so this bind goes on with the current list. A grant
                // later rebinds the screen through onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_REQUEST_CODE);
            }
        } else {
            fetchImage();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Only results carrying MY_REQUEST_CODE are handled. On grant the screen is bound again, which
     * refills the shared list and the grid; on denial the request is repeated only while the
     * system would still show the dialog, so a final denial ends here.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bindView();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
