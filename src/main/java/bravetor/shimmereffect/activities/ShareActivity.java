/*
 * Shows the just-saved image, animates a progress bar up to a saved message, and offers share
 * buttons plus a list of other apps. The image path is read from
 * ImageEditingActivity.urlForShareImage, both by Glide for display and by onClick to build the
 * send intent's stream. A connectivity receiver is registered in onResume and removed in onPause.
 * setNetworkdetail chooses between fetching the app list over the network, which arrives in
 * OnAppListReceived, and reading JSON cached in preferences under "splash1_json". Home and back
 * both finish with RESULT_OK.
 */
package bravetor.shimmereffect.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.shimmereffect.Glob.Globals;
import bravetor.shimmereffect.R;
import bravetor.shimmereffect.adapter.AppLIstAdapterSplash;
import bravetor.shimmereffect.parser.AppList;
import bravetor.shimmereffect.parser.AppListJSONParser;
import bravetor.shimmereffect.parser.NetworkChangeReceiver;
import bravetor.shimmereffect.parser.PreferencesUtils;
import bravetor.shimmereffect.parser.Utils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ShareActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener {


    private ImageView ivMore;
    private ImageView ivHome;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivInsta;
    private ImageView ivWhatsapp;
    private ImageView shareImage;
    private ProgressBar progressBar;
    private TextView txtSave;
    /**
     * Counts from 0 to 100 on a worker thread and is read on the UI thread by posted runnables. It
     * is never reset, so the animation runs once per activity instance.
     */
    private int progressStatus = 0;
    /**
     * Created during construction on the main thread, so runnables posted through it run where
     * views may be changed.
     */
    private Handler handler = new Handler();
    /* for splash screen */
    private AppListJSONParser objAppListJSONParser;
    private AppLIstAdapterSplash objAppListAdapter;
    private PreferencesUtils pref;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private void bindView() {

        ivHome = (ImageView) findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.main_share_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtSave = (TextView) findViewById(R.id.txt_save);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
        // Both calls come after all views are found, because they touch shareImage, progressBar
        // and txtSave.
        setImageBitmap();
        setProgressBar();
    }

    private void requestAppList() {
        // Passes this activity, which implements AppListJSONParser.AppListListener, together with
        // the list URL.
        objAppListJSONParser.SelectAllApps(this, Utils.strURLSplashHalf);
    }

    private void setImageBitmap() {
        Glide.with(this)
                .load(ImageEditingActivity.urlForShareImage)
                .into(shareImage);
    }


    private void setProgressBar() {
        // 100 steps of 30 ms take about three seconds. Each step posts its UI update, because
        // views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus++;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            // Posted runnables read the field when they run, not when they were
                            // posted, so more than one of them can see 100 and set the message.
                            if (progressStatus == 100) {
                                txtSave.setText(null);
                                txtSave.setText("Image Has Been Saved.");
                            }
                        }
                    });
                }

            }
        }).start();

    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        // The list is made visible only once there is data to show.
        recyclerView.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppLIstAdapterSplash(ShareActivity.this, appLists);
        recyclerView.setAdapter(objAppListAdapter);
    }

    private void setRecyclerViewLayout() {
        recyclerView.setHasFixedSize(true);
        // Two rows that scroll sideways. A fixed size lets the RecyclerView skip re-measuring
        // itself when the adapter content changes.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showMoreApps() {
        // Uses the JSON cached from an earlier fetch. A missing or empty string leaves the list as
        // it is.
        String applist = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(applist)) {
            try {
                // The expected shape is an object whose "data" key holds an array. Malformed JSON
                // is caught and only logged.
                JSONObject jsonObject = new JSONObject(applist);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty array also leaves the list as it is.
                if (jsonArray.length() == 0) {
                } else {
                    ArrayList<AppList> appLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                    setRecyclerView(appLists);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists) {
        // A null or empty result is ignored, so a list already shown stays. A non-empty result is
        // also kept in Utils.splashAppLists for setNetworkdetail to reuse.
        if (appLists != null && appLists.size() > 0) {
            Utils.splashAppLists = appLists;
            setRecyclerView(appLists);

        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appLists) {

    }

    @Override
    public void onBackPressed() {
        // Same result as the home button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {

        // The intent is built on every click, including home, before the switch. Each share branch
        // then differs only in its target package. The stream is a file Uri of the saved image
        // path.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(android.content.Intent.EXTRA_TEXT, Globals.Edit_Folder_name + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));
        switch (v.getId()) {

            case R.id.icHome:
                setResult(RESULT_OK);
                finish();
                break;


            case R.id.ivMore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;

            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to one app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException and the catch shows a toast
                    // instead. The three branches below follow the same pattern.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivTwitter:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivInsta:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivWhatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_splash_apps);
        setRecyclerViewLayout();
        bindView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which makes a new receiver each time, so each pause unregisters
        // the one registered last.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        {
            mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
            registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void setNetworkdetail() {
        // When online, a fetch always starts. If Utils.splashAppLists already holds a list, it is
        // shown at once while the fetch runs; otherwise a second request is issued. When offline,
        // the cached preference JSON is used instead.
        if (Utils.CheckNet(this)) {
            requestAppList();
            if (Utils.splashAppLists.size() > 0) {
                setRecyclerView(Utils.splashAppLists);
            } else {
                requestAppList();
            }
        } else {
            showMoreApps();
        }
    }
}
