/*
 * Shows the exit screen's promoted app list in a two-row horizontal grid, and closes the app from
 * its exit button. onCreate builds the parser, the preferences wrapper and the grid. onResume
 * registers a NetworkChangeReceiver built with this activity, and onPause unregisters it.
 * setNetworkdetail picks the source of the list. Online, it asks the parser for the exit list,
 * whose result arrives in OnAppListReceivedExit and is cached in Utils.exitAppLists. Offline, it
 * parses the JSON cached in preferences.
 */
package bravetor.shimmereffect.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bravetor.shimmereffect.R;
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
 * Shows the promoted (exit) app list and a button that closes every screen of the app. Back
 * returns home.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener {

    private ImageView ivExit;
    private AppListJSONParser objAppListJSONParser;
    private AppLIstAdapterSplash objAppListAdapter;
    private PreferencesUtils pref;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced on every onResume and unregistered in onPause, so at most one receiver is
     * registered while the screen is in front.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private void setRecyclerView(ArrayList<AppList> appLists) {
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, replacing whatever list was shown before.
        objAppListAdapter = new AppLIstAdapterSplash(ExitActivity.this, appLists);
        recyclerView.setAdapter(objAppListAdapter);
    }

    private void setRecyclerViewLayout() {
        recyclerView.setHasFixedSize(true);
        // Two rows that scroll horizontally.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        // Must be in place before an adapter can lay out items, which is why onCreate calls this
        // before any list can arrive.
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Offline path: shows the "data" array of the JSON stored under "exit_json".
     */
    private void showMoreApps() {
        String applist = pref.getPrefString("exit_json");
        // PreferencesUtils returns "" for a missing key, so nothing is shown when no JSON was
        // cached.
        if (!TextUtils.isEmpty(applist)) {
            try {
                JSONObject jsonObject = new JSONObject(applist);
                // Throws JSONException when "data" is missing or is not an array. The catch below
                // only logs it and leaves the grid as it was.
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
     * The splash list is not used on this screen, so its callback does nothing.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists) {

    }

    /**
     * A non-empty result is kept in Utils.exitAppLists and shown.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appLists) {
        if (appLists != null && appLists.size() > 0) {
            Utils.exitAppLists = appLists;
            setRecyclerView(appLists);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The parser and preferences must exist before setNetworkdetail or showMoreApps run, since
        // both use them.
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_exit_apps);
        setRecyclerViewLayout();
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        ivExit.setOnClickListener(this);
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
            objAppListJSONParser.SelectAllAppsExit(this, Utils.strURLExitHalf);
            if (Utils.exitAppLists.size() > 0) {
                setRecyclerView(Utils.exitAppLists);
            }
        } else {
            showMoreApps();
        }
    }
}
