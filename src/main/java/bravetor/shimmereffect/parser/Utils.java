/*
 * Holds shared static state for the app-list feature: the two fetched lists, the endpoint pieces,
 * and the links that AppListJSONParser fills from the splash response. It also provides a
 * connectivity check.
 */
package bravetor.shimmereffect.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    public static String APP_ID = "20";
    public static String strURL = "https://apps.example/api/service";
    public static String strURLSplashHalf = "/app_link/app_splash";
    public static String strURLExitHalf = "/app_link/app_exit";

    public static String privacyPolicy = "",accountLink ="";



    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network, the result is false rather than an exception.
     */
    public static Boolean CheckNet(Context _ctx) {
        ConnectivityManager connec = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
