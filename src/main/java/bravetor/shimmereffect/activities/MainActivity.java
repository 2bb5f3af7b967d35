/*
 * Runs the start screen. A tap on start opens the system picker. The chosen image is decoded,
 * turned upright by its EXIF rotation and stored in the static bitmap, and then CropActivity
 * starts. A successful crop leads to After_Crop, and each step is chained through onActivityResult
 * by request code. The promoted splash list loads as on the exit screen: online through the
 * parser, whose result arrives in OnAppListReceived and is cached in Utils.splashAppLists, and
 * offline from JSON cached in preferences.
 */
package bravetor.shimmereffect.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bravetor.shimmereffect.R;
import bravetor.shimmereffect.activities.newShimmer.After_Crop;
import bravetor.shimmereffect.activities.newShimmer.ExifUtils;
import bravetor.shimmereffect.adapter.AppLIstAdapterSplash;
import bravetor.shimmereffect.parser.AppList;
import bravetor.shimmereffect.parser.AppListJSONParser;
import bravetor.shimmereffect.parser.NetworkChangeReceiver;
import bravetor.shimmereffect.parser.PreferencesUtils;
import bravetor.shimmereffect.parser.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen: picks a photo from the gallery into MainActivity.bitmap and opens the crop,
 * opens My Creation, and shows the promoted (splash) app list.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener {

    /**
     * Request codes that onActivityResult uses to tell which launched screen returned.
     * REQ_AFTER_CROP matches no case there, so After_Crop's result leads nowhere further.
     */
    private static final int REQ_PICK = 1;
    private static final int REQ_CROP = 2;
    private static final int REQ_AFTER_CROP = 3;
    /**
     * The image is handed between screens through this static field rather than through the
     * intent, and ImageEditingActivity reads it in onCreate.
     */
    public static Bitmap bitmap;
    public static boolean flagForid;

    private ImageView ivStart;
    private ImageView ivMyCreation;
    /* for splash screen */
    private AppListJSONParser objAppListJSONParser;
    private AppLIstAdapterSplash objAppListAdapter;
    private PreferencesUtils pref;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced on every onResume and unregistered in onPause, so only one receiver is registered
     * while the screen is in front.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private void bindView() {
        ivStart = (ImageView) findViewById(R.id.iv_start);
        ivStart.setOnClickListener(this);
        ivMyCreation = (ImageView) findViewById(R.id.iv_my_creation);
        ivMyCreation.setOnClickListener(this);
    }

    /**
     * A "file" Uri carries its path; any other is looked up in its DATA column. Null when the
     * lookup finds nothing.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the picked image, turns it upright by its EXIF rotation and opens the crop.
     */
    private void openCrop(Uri uri) {
        try {
            // Any exception from opening, decoding or rotating is caught below and only logged. In
            // that case bitmap keeps its old value and the crop screen does not open.
            Bitmap picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            int rotation = ExifUtils.getExifRotation(getPath(uri));
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Rotating by 90 or 270 swaps the sides, so a 4000x3000 photo becomes 3000x4000.
                // The true flag filters the pixels while resampling.
                picked = Bitmap.createBitmap(picked, 0, 0, picked.getWidth(), picked.getHeight(), matrix, true);
            }
            // Set before the crop screen starts, since nothing is passed in its intent.
            bitmap = picked;
            startActivityForResult(new Intent(this, CropActivity.class), REQ_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        recyclerView.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppLIstAdapterSplash(MainActivity.this, appLists);
        recyclerView.setAdapter(objAppListAdapter);
    }

    private void setRecyclerViewLayout() {
        recyclerView.setHasFixedSize(true);
        // Two rows that scroll horizontally.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Offline path: shows the "data" array of the JSON stored under "splash1_json".
     */
    private void showMoreApps() {
        String applist = pref.getPrefString("splash1_json");
        // PreferencesUtils returns "" for a missing key, so no cached JSON means nothing is shown.
        if (!TextUtils.isEmpty(applist)) {
            try {
                JSONObject jsonObject = new JSONObject(applist);
                // A missing or non-array "data" throws JSONException, which is only logged.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty result is kept in Utils.splashAppLists and shown.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists) {
        if (appLists != null && appLists.size() > 0) {
            Utils.splashAppLists = appLists;
            setRecyclerView(appLists);
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appLists) {

    }

    /**
     * A picked photo opens the crop, a finished crop opens After_Crop. Any other result stays
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_PICK:
                    // Without a Uri there is nothing to open, so nothing happens.
                    if (data != null && data.getData() != null) {
                        openCrop(data.getData());
                    }
                    break;
                case REQ_CROP:
                    startActivityForResult(new Intent(this, After_Crop.class), REQ_AFTER_CROP);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; ExitActivity is pushed on top
        // of it instead.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                // ACTION_PICK on the external images collection lets the user choose one stored
                // photo. Its Uri comes back in onActivityResult as REQ_PICK.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
                break;
            case R.id.iv_my_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before setNetworkdetail or showMoreApps can run, since both use the parser and
        // preferences.
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_splash_apps);
        setRecyclerViewLayout();
        bindView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online, it requests the list and shows any copy already held. Offline, it falls back to the
     * stored JSON.
     */
    public void setNetworkdetail() {
        if (Utils.CheckNet(this)) {
            // Unlike the exit screen, this requests the splash list, which returns through
            // OnAppListReceived.
            objAppListJSONParser.SelectAllApps(this, Utils.strURLSplashHalf);
            if (Utils.splashAppLists.size() > 0) {
                setRecyclerView(Utils.splashAppLists);
            }
        } else {
            showMoreApps();
        }
    }
}
