/*
 * Checks ShareActivity's promoted-app list in three cases. Online, the list comes from the local
 * AppListServer. Offline, it comes from the cached "splash1_json" preference. When the answer has
 * no "data" or fails, the list is left without an adapter. setUp points Utils at the server and
 * resets the shared static lists before each test. The lists load only after connectivityChanged
 * sends the broadcast, and names() then runs the main looper through Wait.until until the expected
 * number of rows is laid out. MainActivityTest reuses setUp and both static helpers.
 */
package bravetor.shimmereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import appserver.AppListServer;
import bravetor.shimmereffect.activities.ShareActivity;
import bravetor.shimmereffect.parser.PreferencesUtils;
import bravetor.shimmereffect.parser.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** ShareActivity's promoted-app list: from the server online, from the cache offline. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void setUp() throws Exception {
        // start() launches the server once per JVM and returns the same base URL on later calls,
        // so every setUp may call it.
        Utils.strURL = AppListServer.start();
        // The online assertions expect the three names served for app id 20;
        // failedAnswerLeavesListAsItWas changes it per case.
        Utils.APP_ID = "20";
        // These lists are static, so fresh ones keep a list loaded by an earlier test from being
        // shown again.
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
    }

    /** Delivers the connectivity broadcast that makes the resumed screens load their lists. */
    static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The app names shown by the list's laid-out items, once there are count of them. */
    static List<String> names(RecyclerView list, int count) throws InterruptedException {
        // Fails the test unless exactly count rows are laid out within about 10 s; only those
        // first count children are read.
        assertTrue(Wait.until(() -> list.getChildCount() == count));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    /**
     * The broadcast is sent after setup, so the activity is already resumed when it arrives.
     */
    private static RecyclerView shareList(ActivityController<ShareActivity> share) {
        connectivityChanged();
        return share.get().findViewById(R.id.rv_splash_apps);
    }

    @Test
    public void onlineShowsServedApps() throws Exception {
        RecyclerView list = shareList(Robolectric.buildActivity(ShareActivity.class).setup());
        assertEquals(Arrays.asList("Photo Frames", "Face Blur", "Neon Text"), names(list, 3));
    }

    @Test
    public void offlineShowsCachedApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, so the list has to come from the
        // cache written next.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreferencesUtils.getInstance(app).setPrefString("splash1_json", "{\"data\":[{\"application_name\":\"Cached\","
                + "\"application_link\":\"market://details?id=c\",\"icon_link\":\"\"}]}");
        RecyclerView list = shareList(Robolectric.buildActivity(ShareActivity.class).setup());
        assertEquals(Arrays.asList("Cached"), names(list, 1));
    }

    /** App id 21 answers without "data", 99 gets a 404; ShareActivity asks twice when it holds no list. */
    @Test
    public void failedAnswerLeavesListAsItWas() throws Exception {
        // Each pair is an app id and the log tag expected to be written twice for it.
        String[][] cases = {{"21", "reponse v splash"}, {"99", "Error"}};
        for (String[] c : cases) {
            Utils.APP_ID = c[0];
            ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
            RecyclerView list = shareList(share);
            // Waits for both requests' log lines first, so the null adapter is checked after the
            // answers arrived, not before.
            assertTrue(Wait.until(() -> ShadowLog.getLogsForTag(c[1]).size() == 2));
            assertNull(list.getAdapter());
            // Tears down each case's activity before the next case builds its own.
            share.pause().stop().destroy();
        }
        // The raw answer is cached before its fields are read.
        JSONObject cached = new JSONObject(PreferencesUtils.getInstance(RuntimeEnvironment.getApplication())
                .getPrefString("splash1_json"));
        // The 404 for app id 99 leaves the cache as app id 21's answer wrote it: it has
        // privacy_link but no data.
        assertTrue(cached.has("privacy_link"));
        assertFalse(cached.has("data"));
    }
}
